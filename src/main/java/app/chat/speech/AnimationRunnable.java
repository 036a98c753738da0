/*
 * Drives one step of a pulsing mic animation, or hides the translate layout when kind is 0.
 */
package app.chat.speech;

public final class AnimationRunnable
implements Runnable {
    public final int kind;
    public final ChatScreen screen;

    public AnimationRunnable(ChatScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            ChatScreen chatScreen = this.screen;
            // Grows the mic icon to 1.2 times its size over 300 ms and then starts
            // AssistantRunnable kind 0, which shrinks it and starts this kind again, so the two
            // runnables repeat the pulse.
            chatScreen.speechMicIcon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300L).withEndAction(new AssistantRunnable(chatScreen, 0));
            return;
        }
        // 8 is View.GONE, so the layout also stops taking space.
        this.screen.translateLayout.setVisibility(8);
    }
}
