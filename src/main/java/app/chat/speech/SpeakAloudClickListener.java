/*
 * Toggles read-aloud on a ChatScreen: a click while it speaks stops everything, and otherwise it
 * starts speaking. The main speak button may update the speech language from preferences, then
 * sets a ConsumerTask as the pending callback and runs the configured result script in the
 * WebView. Any other button speaks pendingText in the preferred translation language.
 */
package app.chat.speech;

import android.view.View;

import app.callbacks.AppUtils;
import app.prompt.RemoteScriptConfig;

import com.dralador.talkgpt.R;

import java.util.Locale;

public final class SpeakAloudClickListener implements View.OnClickListener {
    public final ChatScreen owner;
    @Override
    public final void onClick(View view) {
        if (!owner.isSpeaking()) {
            int speakId = view.getId();

            if (speakId == R.id.btnSpeakAloud) {
                // translate is true when the translateToEnglish preference is set or the speech
                // language contains "en"; for example "fr" with the preference off gives false, so
                // speechLanguage becomes "fr", while "en" leaves speechLanguage unchanged.
                boolean translate = AppUtils.getBoolean(owner.activity, "translateToEnglish", false) ||
                AppUtils.getString(owner.activity, "speechLang", Locale.getDefault().getLanguage()).contains("en");

                if (!translate)
                    owner.speechLanguage =
                    AppUtils.getString(owner.activity, "speechLang", Locale.getDefault().getLanguage());

                // The callback is stored before the script runs, so it is ready to receive what
                // the page returns.
                owner.pendingCallback =
                new ConsumerTask(this, 1);
                owner.webView.evaluateJavascript(
                        RemoteScriptConfig.getInstance().getResultScript, null
                );

            } else {
                String translateLang = AppUtils.getString(owner.activity, "translateLang", Locale.getDefault().getLanguage());
                // Both preference lookups fall back to the device's default language when the key
                // is unset.
                owner.speakAloud(owner.pendingText, translateLang);
            }
        } else {
            owner.stopAll();
        }
    }

    public SpeakAloudClickListener(ChatScreen owner) {
        this.owner = owner;
    }
}
