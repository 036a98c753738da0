/*
 * Handles the generate tap. Taps are ignored while a generation is running, then the keyboard is
 * hidden, the user's credits are checked, a style name is stored under "quateVik", and the prompt
 * is checked for length. A valid prompt sets the activity's busy state and runs AsyncTaskRunner,
 * whose output PromptCallback forwards to PromptResultHandler. The generating flag is shared with
 * GenerationFailedRunnable, which clears it on failure.
 */
package app.quatevik;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.ArtStyles;
import com.dralador.basegpt.model.UserCreditsModel;
import com.dralador.talkgpt.R;

import java.util.List;

import app.callbacks.AppUtils;
import app.callbacks.AsyncTaskRunner;
import app.callbacks.CreditManager;
import app.handlers.PromptResultHandler;

public final class GenerateClickListener implements View.OnClickListener {
    public final ImageGeneratorActivity activity;

    public GenerateClickListener(ImageGeneratorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean z;
        // Ignores taps while a generation is running. The flag is set below and cleared by the
        // failure path in GenerationFailedRunnable.
        if (this.activity.generating) {
            return;
        }
        // A failure to hide the keyboard is ignored so that it cannot block generation.
        try {
            ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.promptInput.getWindowToken(), 0);
        }
        catch (Exception e) {
        }
        CreditManager creditManager = CreditManager.getInstance();
        Activity host = this.activity;
        UserCreditsModel credits = creditManager.userCredits;
        // When userCredits is not loaded, z stays false and the tap does nothing, with no message.
        // Either pool is enough: 0 monthly credits and 2 extra credits still allows generation.
        if (credits != null) {
            if (credits.totalCreditsThisMonth > 0 || credits.extraCredits > 0) {
                z = true;
            } else {
                // Out of credits: pro users get the buy dialog and everyone else goes to
                // ProActivity.
                Toast.makeText(host, "You have no credits left", 0).show();
                if (AppUtils.isPro(host)) {
                    creditManager.showBuyDialog();
                } else {
                    host.startActivity(new Intent(host, ProActivity.class));
                }
                z = false;
            }
        } else {
            z = false;
        }
        if (z) {
            ArtStyles.QuateVik style = this.activity.styleAdapter.selectedStyle;
            // With no style selected, "Enhanced" is stored as the style.
            if (style == null) {
                ArtStyles.QuateVik quateVik = new ArtStyles.QuateVik();
                quateVik.setStyle("Enhanced");
                AppUtils.saveString(this.activity.getApplicationContext(), "quateVik", quateVik.getStyle());
            } else if (style.getStyle().equals("Original")) {
                AppUtils.saveString(this.activity.getApplicationContext(), "quateVik", "Original");
            } else {
                // Picks one name at random from the style's list. For a list of 4, Math.random()*4
                // lies in [0,4) and the cast gives an index from 0 to 3.
                List list = style.getList();
                int index = (int) (Math.random() * list.size());
                String styleName = (String) list.get(index);
                AppUtils.saveString(this.activity.getApplicationContext(), "quateVik", styleName);
            }
            ImageGeneratorActivity activity = this.activity;
            activity.currentPrompt = activity.promptInput.getText().toString();
            // The length test alone decides: "ab" is rejected and "abc" is accepted. The style has
            // already been saved by this point even if the prompt is rejected.
            if (!activity.currentPrompt.isEmpty() && this.activity.currentPrompt.length() >= 3) {
                // Visibility changes and the generating flag are reversed by
                // GenerationFailedRunnable if generation fails.
                this.activity.generateButton.setVisibility(8);
                this.activity.generating = true;
                this.activity.progressText.setVisibility(0);
                final Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.jump);
                animation.setRepeatMode(-1);
                this.activity.previewImage.startAnimation(animation);
                String prompt = this.activity.currentPrompt;
                PromptResultHandler resultHandler = new PromptResultHandler(this, 1);
                AsyncTaskRunner runner = new AsyncTaskRunner();
                // PromptCallback hands the processed text to the handler, or the original prompt
                // if the runner reports an error.
                runner.callback = new PromptCallback(resultHandler, prompt);
                runner.execute(new String[]{prompt, "auto", "en"});
                return;
            }
            // Reached only after the credit check has passed, when the prompt is shorter than 3
            // characters.
            Toast.makeText(this.activity.getApplicationContext(), "Please enter a prompt", 0).show();
        }
    }
}
