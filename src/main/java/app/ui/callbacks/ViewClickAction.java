package app.ui.callbacks;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.dralador.talkgpt.R;
import com.dralador.talkgpt.activities.LanguageActivity;
import com.dralador.talkgpt.activities.SelectModeActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.voice.LanguageAdapter;
import app.voice.PrefsHelper;

/**
 * Click handler for two screens. Kind 0 needs a LanguageActivity owner and two Spinners. Any other
 * kind needs a SelectModeActivity owner and two RadioButtons. Wrong types throw
 * ClassCastException.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final View first;
    public final int kind;
    public final AppCompatActivity owner;
    public final View second;

    public ViewClickAction(AppCompatActivity activityHolder, View view, View view2, int i) {
        this.kind = i;
        this.owner = activityHolder;
        this.first = view;
        this.second = view2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LanguageActivity languageActivity = (LanguageActivity) this.owner;
                Spinner spinner = (Spinner) this.first;
                Spinner spinner2 = (Spinner) this.second;
                int i = LanguageActivity.DEFAULT_VALUE;
                languageActivity.languages = languageActivity.getSupportedLocales();
                // Each spinner gets its own adapter over the same locale list. The
                // loadMoreLanguages flag is written only after both adapters are set.
                spinner.setAdapter(new LanguageAdapter(languageActivity, languageActivity.languages));
                spinner2.setAdapter(new LanguageAdapter(languageActivity, languageActivity.languages));
                Toast.makeText(languageActivity, languageActivity.getResources().getString(R.string.languages_loaded), 0).show();
                PrefsHelper.putBooleanPref(languageActivity, "loadMoreLanguages", true);
                return;
            }
            default: {
                SelectModeActivity selectModeActivity = (SelectModeActivity) this.owner;
                RadioButton radioButton = (RadioButton) this.first;
                RadioButton radioButton2 = (RadioButton) this.second;
                int i = SelectModeActivity.DEFAULT_VALUE;
                selectModeActivity.getClass();
                // Unchecks the first button, checks the second and stores assistant mode at once,
                // matching ChatModeClickListener for the chat side.
                radioButton.setChecked(false);
                radioButton2.setChecked(true);
                PrefsHelper.putStringPref(selectModeActivity, "appMode", "assistant");
                return;
            }
        }
    }
}
