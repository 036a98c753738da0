package app.listeners;

import com.dralador.basegpt.activities.ShareActivity;

import app.billing.TaskRunner;

import com.inmobi.media.eo;

/**
 * One Runnable for several posted tasks. kind decides how target is cast; a mismatch throws
 * ClassCastException.
 */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ShareActivity activity = (ShareActivity) target;
                // Uses the entry at retryCount, then advances it. The index is not checked here,
                // so callers must ensure it is in range.
                activity.loadArticle(activity.pendingArgs[activity.retryCount]);
                activity.retryCount++;
                break;
            case 1:
                com.dralador.talkgpt.activities.ShareActivity activity1 = (com.dralador.talkgpt.activities.ShareActivity) target;
                activity1.loadReadabilityScript();
                break;
            case 2:
                ga.w_2.a_2 taskState = (ga.w_2.a_2) target;
                ga.s_2 task = taskState.b;
                ga.w_2 owner = taskState.this$0;
                ga.w_2.c_2 result = (ga.w_2.c_2) task.a.V("Collect garbage", new TaskRunner(task, owner));
                // c is set before a() runs, so a() already sees it set.
                taskState.c = true;
                taskState.a();
                break;
            case 3:
                la.b_2.a_2 gcState = (la.b_2.a_2) target;
                gcState.this$0.e();
                if (gcState.b != null) {
                    gcState.b();
                    gcState.a.run();
                }
                break;
            default:
                eo.f((eo) target);
                break;
        }
    }
}
