/*
 * Handles a click in one of three ways chosen by the kind set at construction, casting the target
 * to the type that kind expects. Kind 0 plays a fixed video in a ReadMoreActivity. Kind 1 shows a
 * SearchPanel's idle layout in place of its bar. Any other kind marks the intro as completed,
 * opens LanguageActivity and closes the intro.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.ui.SearchPanel;
import app.voice.PrefsHelper;
import com.dralador.basegpt.activities.ReadMoreActivity;
import com.dralador.talkgpt.activities.IntroActivity;
import com.dralador.talkgpt.activities.LanguageActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // A target of the wrong type for its kind fails at the cast with a ClassCastException.
        switch (kind) {
            case 0:
                ReadMoreActivity activity = (ReadMoreActivity) target;
                activity.playVideo("https://media.example/video/clip-b/1080p/mp4/file.mp4");
                break;
            case 1:
                SearchPanel panel = (SearchPanel) target;
                panel.layoutIdle.setVisibility(View.VISIBLE);
                panel.layoutBar.setVisibility(View.GONE);
                break;
            default:
                IntroActivity intro = (IntroActivity) target;
                PrefsHelper.putBooleanPref(intro, "introCompleted", true);
                intro.startActivity(new Intent(intro, LanguageActivity.class));
                // Finishing removes the intro from the back stack, so Back from the language
                // screen does not return to it.
                intro.finish();
                break;
        }
    }
}
