/*
 * Each time the switch changes, its new state is saved under the "autoTranslate" boolean
 * preference through PrefsHelper, with the LanguageActivity as context; the listener keeps no
 * state of its own.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import com.dralador.talkgpt.activities.LanguageActivity;

import app.voice.PrefsHelper;

public final class AutoTranslateCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LanguageActivity activity;

    public AutoTranslateCheckListener(LanguageActivity languageActivity) {
        this.activity = languageActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LanguageActivity languageActivity = this.activity;
        PrefsHelper.putBooleanPref(languageActivity, "autoTranslate", isChecked);
    }
}
