/*
 * Applies a single UI change carried in a kind, target and argument: showing the translate bar
 * with new text, appending a suffix to a style panel title, or filling the share screen from a
 * fetched article. ResultCallbackAdapter posts kind 0 through the main looper, so in that path
 * these view changes run on the UI thread.
 */
package app.chat.speech;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quatevik.StylePanel;
import app.callbacks.AppUtils;
import app.ui.callbacks.ShareArticleClickListener;
import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;
import com.dralador.talkgpt.R;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Objects;

/**
 * Runs one of several actions chosen by kind. The types of target and argument depend on kind, and a
 * mismatch fails with ClassCastException. Kind 0 expects a ChatScreen and a String, 1 a StylePanel
 * and a String, and 2 a ShareActivity and a JSON String; any other kind does nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatScreen chatScreen = (ChatScreen) this.target;
                String text = (String) this.argument;

                // The bar is faded in only while it is hidden, so a second result arriving while
                // it shows just replaces the title and pendingText without restarting the
                // animation.
                if (chatScreen.translateLayout.getVisibility() == View.GONE) {
                    String translateLang = AppUtils.getString(chatScreen.activity, "translateLang", Locale.getDefault().getLanguage());
                    // translateLang falls back to the device language, and the stored code is
                    // shown by its display name in the device locale, so "fr" reads as "French" on
                    // an English device.
                    chatScreen.translatedLanguageText.setText(new Locale(translateLang).getDisplayLanguage());
                    chatScreen.translateLayout.setVisibility(View.VISIBLE);
                    // Alpha is set to 0 before animating to 1 over 300 ms, and setListener(null)
                    // drops any listener an earlier animation left on this view's animator.
                    chatScreen.translateLayout.setAlpha(0f);
                    chatScreen.translateLayout.animate().translationY(0).alpha(1f).setDuration(300).setListener(null);
                }

                chatScreen.titleText.setText(text);
                chatScreen.pendingText = text;

                return;

            case 1:
                StylePanel stylePanel = (StylePanel) this.target;
                String suffix = (String) this.argument;
                stylePanel.titleText.append(suffix);
                return;

            case 2:
                ShareActivity shareActivity = (ShareActivity) this.target;
                String json = (String) this.argument;
                Objects.requireNonNull(shareActivity);

                try {
                    // Any failure from parsing onward, such as malformed JSON or a null article or
                    // content, is caught below, printed and reported through showLoadError; the
                    // word count splits content on runs of whitespace, so "a  b\nc" counts 3
                    // words.
                    Article article = new Gson().fromJson(json, Article.class);
                    ((TextView) shareActivity.findViewById(R.id.title)).setText(article.title + " (" + article.content.split("\\s+").length + " words)");
                    ((TextView) shareActivity.findViewById(com.dralador.talkgpt.R.id.content)).setText(article.content);
                    shareActivity.findViewById(com.dralador.talkgpt.R.id.lnrLoader).setVisibility(View.GONE);
                    shareActivity.findViewById(com.dralador.talkgpt.R.id.btn_summarize).setVisibility(View.VISIBLE);
                    shareActivity.findViewById(com.dralador.talkgpt.R.id.btn_summarize).setOnClickListener(new ShareArticleClickListener(shareActivity, article));
                    RelativeLayout relativeLayout = shareActivity.findViewById(com.dralador.talkgpt.R.id.rltMain);
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the main layout fills its
                    // parent once the web view is hidden.
                    relativeLayout.getLayoutParams().height = -1;
                    relativeLayout.getLayoutParams().width = -1;
                    shareActivity.webView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    shareActivity.showLoadError();
                }

                return;

        }
    }

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
