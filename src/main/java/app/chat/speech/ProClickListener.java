/*
 * Routes four unrelated button clicks by kind. Kind 0 generates an image from the chat content,
 * and kind 1 logs an analytics event and shares the screen's title text. Kind 2 selects the
 * three-month plan and relabels the button. Any other kind opens the read-more screen with a
 * fromPro flag.
 */
package app.chat.speech;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.talkgpt.activities.ReadMoreActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.callbacks.AppUtils;

import java.util.Objects;

public final class ProClickListener
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    // This branch casts to the fully qualified ProActivity, while kind 2 uses the
                    // imported one, a different class.
                    com.dralador.talkgpt.activities.ProActivity proActivity = (com.dralador.talkgpt.activities.ProActivity)this.target;
                    Objects.requireNonNull(proActivity);
                    proActivity.startActivity(new Intent((Context)proActivity, ReadMoreActivity.class).putExtra("fromPro", true));
                    return;
                }
                ProActivity proActivity = (ProActivity)this.target;
                proActivity.selectThreeMonths();
                proActivity.updateButtonText("3 Months");
                return;
            }
            ChatScreen chatScreen = (ChatScreen)this.target;
            // The event is logged with no parameters before the share starts.
            FirebaseAnalytics.getInstance(chatScreen.activity).logEvent("share_translated", null);
            String text = chatScreen.titleText.getText().toString();
            AppUtils.shareText(chatScreen.activity, text);
            return;
        }
        ChatUiController chatUiController = (ChatUiController)this.target;
        String text = chatUiController.contentView.getText().toString();
        ChatScreen.instance.generateImage(text, null);
    }
}
