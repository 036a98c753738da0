/*
 * Runs a deferred action chosen by mode: 0 clicks the translate button of the ChatScreen behind a
 * ResultResetListener, and any other mode clears AssistantActivity's exitPending flag.
 */
package app.chat.speech;

import com.dralador.talkgpt.activities.AssistantActivity;

public final class DeferredActionRunnable implements Runnable {
    public final int mode;

    public final Object owner;
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((ResultResetListener) owner).owner.translateButton.performClick();
                break;
            default:
                ((AssistantActivity) owner).exitPending = false;
        }
    }

    public DeferredActionRunnable(final Object owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

}
