/*
 * Click listener whose behavior depends on kind, with owner, first and second cast to match. Kind
 * 0 serves LanguageActivity with two Spinners, and every other kind serves SelectModeActivity with
 * the chat and assistant radio buttons.
 */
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

public final class ViewClickAction implements View.OnClickListener {
    public final View first;
    public final int kind;
    public final AppCompatActivity owner;
    public final View second;

    public ViewClickAction(AppCompatActivity owner, View first, View second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LanguageActivity languageActivity = (LanguageActivity) this.owner;
                Spinner translateSpinner = (Spinner) this.first;
                Spinner speechSpinner = (Spinner) this.second;
                // The activity's language list is reloaded from getSupportedLocales, and each
                // spinner gets its own new LanguageAdapter over that same list. The action then
                // confirms with a short toast and stores "loadMoreLanguages" as true.
                languageActivity.languages = languageActivity.getSupportedLocales();
                translateSpinner.setAdapter(new LanguageAdapter(languageActivity, languageActivity.languages));
                speechSpinner.setAdapter(new LanguageAdapter(languageActivity, languageActivity.languages));
                Toast.makeText(languageActivity, languageActivity.getResources().getString(R.string.languages_loaded), 0).show();
                PrefsHelper.putBooleanPref(languageActivity, "loadMoreLanguages", true);
                return;
            }
            default: {
                SelectModeActivity selectModeActivity = (SelectModeActivity) this.owner;
                RadioButton chatButton = (RadioButton) this.first;
                RadioButton assistantButton = (RadioButton) this.second;
                // Mirror image of ChatModeClickListener: it checks assistant, unchecks chat and
                // saves "assistant" under "appMode".
                chatButton.setChecked(false);
                assistantButton.setChecked(true);
                PrefsHelper.putStringPref(selectModeActivity, "appMode", "assistant");
                return;
            }
        }
    }
}
