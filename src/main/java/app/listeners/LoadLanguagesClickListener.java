/*
 * On click, rebuilds the activity's language list and gives each of the two spinners its own
 * adapter over that list. It then confirms with a short toast and saves the loadMoreLanguages flag
 * as true.
 */
package app.listeners;

import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import app.callbacks.AppUtils;
import app.callbacks.LanguageSpinnerAdapter;
import com.dralador.basegpt.activities.LanguageActivity;
import com.dralador.talkgpt.R;

public final class LoadLanguagesClickListener implements View.OnClickListener {
    public final LanguageActivity activity;
    public final Spinner spinnerFrom;
    public final Spinner spinnerTo;

    public LoadLanguagesClickListener(LanguageActivity activity, Spinner spinnerFrom, Spinner spinnerTo) {
        this.activity = activity;
        this.spinnerFrom = spinnerFrom;
        this.spinnerTo = spinnerTo;
    }

    @Override
    public void onClick(View v) {
        // Stored on the activity so both adapters share this same list instance.
        activity.languages = activity.buildLanguageList();

        // Separate adapter objects per spinner, since one adapter cannot serve two spinners.
        spinnerFrom.setAdapter(new LanguageSpinnerAdapter(activity, activity.languages));
        spinnerTo.setAdapter(new LanguageSpinnerAdapter(activity, activity.languages));

        String loadedMessage = activity.getResources().getString(R.string.languages_loaded);
        Toast.makeText(activity, loadedMessage, Toast.LENGTH_SHORT).show();

        AppUtils.saveBoolean(activity, "loadMoreLanguages", true);
    }
}
