package app.chat.speech;

import app.callbacks.TextToSpeechManager;

/**
 * onResult reloads only on success. onError always reloads, after first sending a single space to
 * pendingChat when text waits in its buffer (onError also comes when an utterance is done).
 */
public final class SpeechStateListener implements TextToSpeechManager.SpeechCallback {
    public final ChatScreen owner;
    @Override
    public final void onResult(boolean success) {
        if (success) {
            owner.reloadChat();
        }
    }

    @Override
    public final void onError() {
        if (owner.pendingChat != null && owner.buffer.length() > 0)
            owner.pendingChat.onSpeechText(" ");

        owner.reloadChat();
    }

    @Override
    public final void onStart() {
        // Reloads only when no result is pending.
        if (!owner.resultPending)
            owner.reloadChat();
    }

    public SpeechStateListener(final ChatScreen owner) {
        super();
        this.owner = owner;
    }

}
