/*
 * Click handler with two jobs chosen by mode. Mode 0 translates the chat content from an
 * automatically detected language into the preferred translateLang, passing a ConsumerTask for the
 * result. Any other mode sends a shared Article to AssistantActivity for summarizing: it trims the
 * content to ShareActivity.maxTextLengthSummarize, serializes the article to JSON with Gson,
 * starts the activity and finishes the share screen, or shows a toast when the content is empty.
 */
package app.chat.speech;

import com.google.gson.Gson;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callbacks.AppUtils;
import app.callbacks.HostContext;

import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;

import java.util.Locale;

public final class TranslateAndShareClickListener implements View.OnClickListener {
    public final int mode;

    public final Object owner;

    public final Object payload;
    
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    ChatUiController ui = (ChatUiController) owner;
                    HostContext host = (HostContext) payload;
                    // The preferred translation language falls back to the device's default
                    // language when the preference is unset.
                    String lang = AppUtils.getString(host.activity, "translateLang", Locale.getDefault().getLanguage());
                    ChatScreen.instance.translate(
                            ui.contentView.getText().toString(),
                            "auto",
                            lang,
                            (ConsumerTask) new ConsumerTask(ui, 0)
                    );
                    return;
                }
            default:
                {
                    final ShareActivity activity = (ShareActivity) owner;
                    final Article article = (Article) payload;

                    int maxLength = ShareActivity.maxTextLengthSummarize;

                    // Truncation changes the Article itself; for example with a limit of 1000,
                    // content of 1500 characters keeps its first 1000.
                    if (article.content.length() > maxLength)
                        article.content = article.content.substring(0, maxLength);

                    // The empty check runs after truncation, so it tests exactly what would be
                    // sent.
                    if (article.content.length() > 0) {

                        try {
                            String packageName = activity.getApplicationContext().getPackageName();

                            // AssistantActivity is looked up by name under the app's package. A missing
                            // class is only printed.
                            @SuppressWarnings("rawtypes")
                            Class assistantActivity = Class.forName(packageName + ".activities.AssistantActivity");

                            Intent intent = new Intent(activity.getApplicationContext(), assistantActivity);

                            // The whole article, with the shortened content, is passed as one JSON
                            // string under the key sharedTextToSummarize.
                            intent.putExtra("sharedTextToSummarize", new Gson().toJson(article));
                            activity.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The share activity finishes even when the class lookup failed and
                        // nothing was started.
                        activity.finish();

                    } else
                        Toast.makeText(activity, "Text is empty", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    public TranslateAndShareClickListener(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

}
