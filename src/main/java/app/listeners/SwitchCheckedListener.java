package app.listeners;

import android.widget.CompoundButton;

import app.callbacks.AppUtils;
import app.voice.PrefsHelper;
import com.dralador.basegpt.activities.LanguageActivity;
import com.dralador.talkgpt.activities.VoiceSettingsActivity;
import com.google.android.material.chip.Chip;

/**
 * One checked-change listener shared by several screens. kind decides how target is cast, so a
 * mismatched pair throws ClassCastException.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchCheckedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kinds 0 and 1 save the new state as a preference. Any other kind forwards to a Chip.
        switch (kind) {
            case 0:
                LanguageActivity activity = (LanguageActivity) target;
                AppUtils.saveBoolean(activity, "autoTranslate", isChecked);
                break;
            case 1:
                VoiceSettingsActivity activity1 = (VoiceSettingsActivity) target;
                PrefsHelper.putBooleanPref(activity1, "auto_read_aloud", isChecked);
                break;
        }
    }
}
