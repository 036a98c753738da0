package app.callbacks;

import android.content.Intent;
import android.view.View;

import app.chat.speech.ChatScreen;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;

/**
 * Click listener whose mode picks the action. The target must match the type cast in that mode,
 * and unknown modes take the default branch.
 */
public final class NavClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public NavClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((ActionCallback) this.target).onConfirm();
                break;
            case 1:
                ChatScreen chatScreen = (ChatScreen) target;
                // The current activity is finished first, then the assistant screen is launched
                // from the same context.
                chatScreen.ui.context.finish();
                try {
                    // The class is resolved by name under the running package, so any package
                    // defining activities.AssistantActivity works. A missing class is only logged.
                    Class<?> assistantClass = Class.forName(chatScreen.ui.context.getPackageName() + ".activities.AssistantActivity");
                    Intent intent = new Intent(chatScreen.ui.context, assistantClass);
                    intent.putExtra("appMode", "assistant");
                    chatScreen.ui.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                ProActivity proActivity = (ProActivity) target;
                proActivity.selectThreeMonths();
                proActivity.updateButtonText("3 Months");
                break;
            case 3:
                ImageGeneratorActivity imageGeneratorActivity = (ImageGeneratorActivity) target;
                // The three quality buttons behave as one group: ultra is checked, the others are
                // cleared, and the choice is saved under "quality".
                imageGeneratorActivity.ultraQualityButton.setChecked(true);
                imageGeneratorActivity.defaultQualityButton.setChecked(false);
                imageGeneratorActivity.highQualityButton.setChecked(false);
                AppUtils.saveString(imageGeneratorActivity, "quality", "ultra");
                imageGeneratorActivity.quality = "ultra";
                break;
            default:
                com.dralador.talkgpt.activities.ProActivity talkProActivity = (com.dralador.talkgpt.activities.ProActivity) target;
                talkProActivity.selectMonthly();
                talkProActivity.updateButtonText("Monthly");
                break;
        }
    }
}
