/*
 * Handles the send action of a SearchPanel. Users who are not pro never reach the search. In
 * packages whose name contains "cargpt", the click first tries AppUtils.openTextToImageApp and
 * falls back to an install dialog; other packages open ProActivity. For pro users the typed text
 * and the translate setting are copied into the panel. ShareActivity is then started with the
 * text, and a new SearchCallback becomes the listener of the shared ArticleCache.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.callbacks.AppUtils;
import app.callbacks.ArticleCache;
import app.callbacks.HostContext;
import app.callbacks.InstallClickListener;
import app.callbacks.SettingsClickListener;
import app.chat.speech.ChatScreen;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.talkgpt.R;

public final class OnSendClick implements View.OnClickListener {

    public final SearchPanel panel;
    public final HostContext host;

    public OnSendClick(SearchPanel panel, HostContext host) {
        this.panel = panel;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (!ChatScreen.instance.isPro()) {
            if (host.activity.getPackageName().contains("cargpt")) {
                boolean appInstalled = AppUtils.openTextToImageApp(host.activity);
                // A true result ends the click, so the dialog appears only when the call returns
                // false.
                if (appInstalled) return;
                Activity activity = host.activity;
                try {
                    Dialog dialog = new Dialog(activity, R.style.BaseDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.install_supergpt_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialog.findViewById(R.id.ok_button_supergpt_dialog).setOnClickListener(new InstallClickListener(dialog, activity));
                    dialog.findViewById(R.id.cancel_button_supergpt_dialog).setOnClickListener(new SettingsClickListener(dialog, 0));
                    dialog.setCancelable(true);
                    // The params copy the window's current attributes and change only width and
                    // height. The dialog is full width and as tall as its content, and these
                    // attributes are applied once show() has run.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(dialog.getWindow().getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.show();
                    dialog.getWindow().setAttributes(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                host.activity.startActivity(new Intent(host.activity, ProActivity.class));
            }
            return;
        }

        panel.queryText = panel.inputText.getText().toString();
        // No trim is done, so empty text stops here but text made only of spaces goes on to a
        // search.
        if (panel.queryText.isEmpty()) return;

        // The setting is read again on every click with a default of false, so a changed
        // preference applies to the next search.
        panel.translateEnabled =
                AppUtils.getBoolean(host.activity, "translateToEnglish", false);

        // The shared cache is created lazily the first time any send reaches this point.
        if (ArticleCache.instance == null) {
            ArticleCache.instance = new ArticleCache();
        }
        ArticleCache cache = ArticleCache.instance;
        Context context = host.activity;
        String query = panel.queryText;
        SearchCallback callback = new SearchCallback(panel, host);
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("textToSearch", query);
        context.startActivity(intent);
        // Each search replaces the listener left by the one before. The assignment comes after
        // startActivity, which only queues the launch.
        cache.listener = callback;
    }
}
