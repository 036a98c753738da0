/*
 * Persists a switch's checked state, with kind choosing the target's type, the key and the
 * preference helper. Kind 0 writes autoTranslate through AppUtils for a LanguageActivity. Kind 1
 * writes auto_read_aloud through PrefsHelper for the talkgpt VoiceSettingsActivity.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.callbacks.AppUtils;
import app.voice.PrefsHelper;
import com.dralador.basegpt.activities.LanguageActivity;
import com.dralador.talkgpt.activities.VoiceSettingsActivity;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Must match the type its kind casts to, or onCheckedChanged throws.
     */
    public final Object target;

    public SwitchCheckedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kinds 0 and 1 save the new state as a preference. Any other kind does nothing.
        switch (kind) {
            case 0:
                LanguageActivity languageActivity = (LanguageActivity) target;
                AppUtils.saveBoolean(languageActivity, "autoTranslate", isChecked);
                break;
            case 1:
                VoiceSettingsActivity voiceSettings = (VoiceSettingsActivity) target;
                PrefsHelper.putBooleanPref(voiceSettings, "auto_read_aloud", isChecked);
                break;
        }
    }
}
