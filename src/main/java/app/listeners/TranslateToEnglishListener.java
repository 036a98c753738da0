/*
 * Writes the switch's new state under the preference key "translateToEnglish" on each change,
 * including changes made through setChecked in code, so the stored value follows the switch.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.callbacks.AppUtils;
import com.dralador.basegpt.activities.LanguageActivity;

/**
 * Saves each change of the translate-to-English switch to its preference.
 */
public final class TranslateToEnglishListener implements CompoundButton.OnCheckedChangeListener {
    public final LanguageActivity activity;

    public TranslateToEnglishListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppUtils.saveBoolean(activity, "translateToEnglish", isChecked);
    }
}
