package app.callbacks;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.quatevik.StylePanel;
import app.billing.BillingManager;
import app.chat.speech.ChatScreen;
import app.chat.speech.ChatUiController;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.talkgpt.activities.AssistantActivity;

import java.util.Objects;

/**
 * Shared click listener whose mode picks the action. The target must be the type that mode casts
 * to, or the click throws ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public MultiClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 3 have fixed actions. Every other value falls to the default branch, which
        // expects the talkgpt ProActivity.
        switch (mode) {
            case 0:
                ((Dialog) target).dismiss();
                break;
            case 1:
                ((ChatScreen) target).stopSpeech();
                break;
            case 2:
                ProActivity proActivity = (ProActivity) target;
                Objects.requireNonNull(proActivity);
                // Starts the yearly purchase through the shared BillingManager, using the
                // activity's own payment manager.
                BillingManager.getInstance().launchPurchase(proActivity, "pro_yearly", proActivity.paymentManager);
                break;
            case 3:
                AssistantActivity assistantActivity = (AssistantActivity) target;
                ChatScreen chatScreen = assistantActivity.mainController;
                HostContext hostContext = assistantActivity.viewFinder;
                boolean panelVisible = true;
                // In mode 1 the on-screen title and content are shared. Nothing is shared when the
                // content view is null or empty.
                if (chatScreen.mode == 1) {
                    ChatUiController uiController = ChatUiController.getInstance();
                    TextView textView = uiController.contentView;
                    if (textView != null && !textView.getText().toString().isEmpty()) {
                        View panelRoot = StylePanel.getInstance().root;
                        // Visibility 0 is View.VISIBLE. A missing or hidden panel means the share
                        // is text only.
                        if (panelRoot == null || panelRoot.getVisibility() != 0) {
                            panelVisible = false;
                        }
                        if (panelVisible) {
                            StylePanel stylePanel = StylePanel.getInstance();
                            Objects.requireNonNull(stylePanel);
                            Bitmap thumbnailBitmap = null;
                            // A failure while capturing the thumbnail is only logged, and the
                            // share falls back to text.
                            try {
                                View thumbnail = stylePanel.thumbnailImage;
                                if (thumbnail != null) {
                                    thumbnail.setDrawingCacheEnabled(true);
                                    stylePanel.thumbnailImage.buildDrawingCache();
                                    thumbnailBitmap = stylePanel.thumbnailImage.getDrawingCache();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When an image is shared, only the content text goes with it, without
                            // the title.
                            if (thumbnailBitmap != null) {
                                AppUtils.shareImage(hostContext.context, uiController.contentView.getText().toString(), thumbnailBitmap);
                                return;
                            }
                            AppUtils.shareText(hostContext.context, uiController.titleText.getText().toString() + "\n\n" + uiController.contentView.getText().toString());
                            return;
                        }
                        AppUtils.shareText(hostContext.context, uiController.titleText.getText().toString() + "\n\n" + uiController.contentView.getText().toString());
                        return;
                    }
                    return;
                }
                // Outside mode 1, the last spoken prompt and its result are shared, separated by a
                // blank line.
                if (chatScreen.lastResult != null) {
                    String text = chatScreen.lastSpeech + "\n\n" + chatScreen.lastResult;
                    AppUtils.shareText(hostContext.context, text);
                    return;
                }
                // With no result yet, the user gets a toast instead of an empty share.
                Toast.makeText(hostContext.context, "No result to share", Toast.LENGTH_SHORT).show();
                return;
            default:
                com.dralador.talkgpt.activities.ProActivity talkProActivity = (com.dralador.talkgpt.activities.ProActivity) target;
                talkProActivity.select3Months();
                talkProActivity.updateButtonText("3 Months");
                break;
        }
    }
}
