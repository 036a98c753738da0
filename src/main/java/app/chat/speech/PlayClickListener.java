/*
 * Toggles playback of the chat content. A click while the shared media player or text-to-speech is
 * busy stops all audio. Otherwise the content text is spoken in a language chosen from the saved
 * settings.
 */
package app.chat.speech;

import android.media.MediaPlayer;
import android.view.View;

import com.dralador.basegpt.activities.ProActivity;

import app.callbacks.AppUtils;
import app.callbacks.HostContext;
import app.callbacks.PlaybackManager;
import app.callbacks.TextToSpeechManager;

import java.util.Locale;
import java.util.Objects;

public final class PlayClickListener
implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PlayClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            Objects.requireNonNull((ProActivity)this.target);
            throw null;
        }
        ChatUiController chatUiController = (ChatUiController)this.target;
        HostContext hostContext = (HostContext)this.argument;
        Objects.requireNonNull(chatUiController);
        Objects.requireNonNull(PlaybackManager.getInstance());
        MediaPlayer mediaPlayer = PlaybackManager.player;
        boolean playing = (mediaPlayer != null && mediaPlayer.isPlaying()) || TextToSpeechManager.getInstance().isSpeaking();
        // A click while audio is playing stops it.
        if (playing) {
            ChatScreen.instance.stopAll();
            return;
        }
        // The saved speech language, defaulting to the device language, becomes the code only when
        // translate-to-English is off and that language does not contain 'en'. Otherwise the
        // controller's existing code stays.
        if (!AppUtils.getBoolean(hostContext.context, "translateToEnglish", false) && !AppUtils.getString(hostContext.context, "speechLang", Locale.getDefault().getLanguage()).contains("en")) {
            chatUiController.languageCode = AppUtils.getString(hostContext.context, "speechLang", Locale.getDefault().getLanguage());
        }
        // A pending result set by ConsumerTask kind 0 takes priority: the translate language,
        // again defaulting to the device language, replaces whatever was chosen above.
        if (chatUiController.pendingResult) {
            chatUiController.languageCode = AppUtils.getString(hostContext.context, "translateLang", Locale.getDefault().getLanguage());
        }
        String text = chatUiController.contentView.getText().toString();
        String languageCode = chatUiController.languageCode;
        // For example, with translate-to-English off, speechLang 'fr' and no pending result, the
        // text is spoken with 'fr'; with speechLang 'en-US' the earlier code is kept.
        ChatScreen.instance.speakAloud(text, languageCode);
    }
}
