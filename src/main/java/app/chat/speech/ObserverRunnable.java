package app.chat.speech;

/**
 * Mode 0: owner is a ChatStateListener and payload is text. Any other mode: owner is a fragment
 * host and payload is the Runnable to register.
 */
public final class ObserverRunnable implements Runnable {
    public final int mode;

    public final Object owner;

    public final Object payload;
    
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    ChatStateListener listener = (ChatStateListener) owner;
                    String text = (String) payload;
                    listener.owner.injectArticle(text);
                    return;
                }
            default:
                {
                    final androidx.fragment.app.q_2 host = (androidx.fragment.app.q_2) owner;
                    final Runnable task = (Runnable) payload;

                    // The same tag is used for the lookup and for adding the fragment, so later
                    // calls find the one added here.
                    ea.a_2.c_2 observer = ea.a_2.a(
                            ea.a_2.c_2.class,
                            host.v().I("FirestoreOnStopObserverSupportFragment"),
                            "FirestoreOnStopObserverSupportFragment");

                    // Attach a new observer fragment if none exists or the existing one is unusable
                    if (observer == null || observer.m) {
                        observer = new ea.a_2.c_2();

                        androidx.fragment.app.a0_2 fragmentManager = host.v();
                        androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fragmentManager);
                        transaction.f(0, observer, "FirestoreOnStopObserverSupportFragment", 1);
                        transaction.d();
                        androidx.fragment.app.a0_2 fragmentManager2 = host.v();
                        fragmentManager2.C(true);
                        fragmentManager2.J();
                    }

                    ea.a_2.a_3 lock;
                    lock = observer.V;
                    // The task list is changed only while holding its lock, so concurrent calls
                    // cannot interleave.
                    synchronized (lock) {
                        lock.a.add(task);
                    }
                    return;
                }
        }
    }

    public ObserverRunnable(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

}
