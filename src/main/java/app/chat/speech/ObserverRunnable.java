/*
 * Delivers delayed text to a ChatScreen for ChatStateListener, which posts it three seconds after
 * the Chat state is reached.
 */
package app.chat.speech;

/**
 * Mode 0: owner is a ChatStateListener and payload is text. Any other mode does nothing.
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
                    // The ChatScreen is reached through the listener's owner field; this runs on
                    // the main looper, where ChatStateListener posts it.
                    listener.owner.injectArticle(text);
                    return;
                }
        }
    }

    /**
     * The mode comes last, after owner and payload.
     */
    public ObserverRunnable(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

}
