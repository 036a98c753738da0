/*
 * Receives streamed answer text and turns it into speech and on-screen updates through state
 * shared on a ChatScreen. The first non-empty piece prepares a session: it sets started, refreshes
 * the speech language, requests audio focus, clears lastResult and shows the generate button. Each
 * piece is added to both buffer and lastResult and mirrored into the main panel while that panel
 * is visible. Whenever TextToSpeechManager is idle, the whole buffer is spoken and then emptied,
 * and pieces that arrive during playback wait in buffer. onCompleted only sets resultPending,
 * which SpeechStateListener.onStart checks before it reloads the chat.
 */
package app.chat.speech;

import android.util.Log;
import android.view.View;

import app.quatevik.StylePanel;
import app.callbacks.SpeechChainCallback;
import app.callbacks.TextToSpeechManager;
import app.prompt.AudioFocusHelper;

public final class ChainedSpeechCallback implements SpeechChainCallback {
    public final ChatScreen owner;
    public final SpeechChainCallback next;

    public final void onCompleted() {
        Log.e("onCompleted11", "onCompleted11");
        // resultPending marks that the stream has finished; SpeechStateListener.onStart reloads
        // the chat only while this flag is false.
        owner.resultPending = true;
        SpeechChainCallback next = this.next;
        if (next != null)
            ((ChainedSpeechCallback) next).onCompleted();
    }

    public final void onSpeechText(String text) {
        try {
            // An empty piece skips all the work below and is only passed on to next.
            if (text.length() > 0) {
                // started makes the setup below run once per session; it is not reset here.
                if (!owner.started) {
                    owner.started = true;

                    owner.updateSpeechLanguage();

                    // AudioFocusHelper is created on first use and shared through its static
                    // instance field.
                    if (AudioFocusHelper.instance == null)
                        AudioFocusHelper.instance = new AudioFocusHelper();

                    AudioFocusHelper.instance.requestFocus(owner.activity, null);

                    // lastResult is cleared before the first piece is appended, so it holds only
                    // the current answer.
                    owner.lastResult = "";

                    ChatUiController.getInstance().showGenerateButton();
                }

                if (owner.buffer == null)
                    owner.buffer = new StringBuilder();

                owner.buffer.append(text);
                owner.lastResult += text;

                ChatUiController ui = ChatUiController.getInstance();
                View panel = ui.mainPanel;
                if (panel != null && panel.getVisibility() != View.GONE) {
                    ui.handler.post(new ShareRunnable(ui, text, 0));
                    StylePanel.getInstance().updateText(text);
                }

                // While speech is playing, the text stays in buffer; for example, if "Hel" and
                // "lo" arrive during playback, "Hello" is spoken as one utterance by the next call
                // that finds the engine idle. Any later non-empty call, even a single space, is
                // enough to flush it.
                if (TextToSpeechManager.getInstance().isSpeaking())
                    return;

                // A single SpeechStateListener is created lazily and reused for every utterance.
                if (owner.pendingHandler == null)
                    owner.pendingHandler = new SpeechStateListener(owner);

                TextToSpeechManager.getInstance().speak(
                        owner.activity,
                        owner.speechLanguage,
                        owner.buffer.toString(),
                        owner.pendingHandler
                );
                // A fresh builder replaces the one just handed to speak, so spoken text is never
                // repeated.
                owner.buffer = new StringBuilder();
            }

            SpeechChainCallback next = this.next;
            if (next != null)
                ((ChainedSpeechCallback) next).onSpeechText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor always sets next to null, so objects built here never forward to a following
     * callback.
     */
    public ChainedSpeechCallback(ChatScreen owner) {
        this.owner = owner;
        this.next = null;
    }
}
