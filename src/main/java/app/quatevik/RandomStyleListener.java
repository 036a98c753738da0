/*
 * Closes the style panel, stores the chosen style, and regenerates an image from the last text
 * prompt. The selected style is stored as "Original" or as a random entry from its list. The
 * prompt's imagePrompt comes from PromptCache, which is filled from the "lastTextPrompt"
 * preference when empty, and is sent to ChatScreen.instance.generateImage. The method returns
 * early with no selection, no cached response, or a null imagePrompt.
 */
package app.quatevik;

import android.content.Context;
import android.view.View;

import com.dralador.basegpt.model.PromptResponse;

import java.util.List;

import app.callbacks.AppUtils;
import app.callbacks.HostContext;
import app.chat.speech.ChatScreen;
import app.json.JsonParser;
import app.prompt.PromptCache;

public final class RandomStyleListener implements View.OnClickListener {
    public final StylePanel stylePanel;
    public final HostContext host;

    public RandomStyleListener(StylePanel panel, HostContext host) {
        this.stylePanel = panel;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        StylePanel panel = stylePanel;
        // The panel is hidden before any check, so it closes even when no style is selected.
        panel.stylePanelLayout.setVisibility(8);
        QuateVikAdapter adapter = panel.adapter;
        if (adapter.selectedStyle == null) return;
        String name = adapter.selectedStyle.getStyle();
        if (name.equals("Original")) {
            AppUtils.saveString(host.context, "quateVik", "Original");
        } else {
            List list = adapter.selectedStyle.getList();
            int idx = (int) (Math.random() * list.size());
            AppUtils.saveString(host.context, "quateVik", (String) list.get(idx));
        }
        PromptCache cache = PromptCache.getInstance();
        Context ctx = host.context;
        // The cache is filled lazily, and the parsed response is kept for later clicks.
        if (cache.cachedResponse == null) {
            String saved = ctx.getSharedPreferences("lastTextPrompt", 0).getString("lastTextPrompt", "");
            if (saved != null && !saved.isEmpty()) {
                cache.cachedResponse = new JsonParser().parse(saved, PromptResponse.class);
            }
        }
        PromptResponse resp = cache.cachedResponse;
        if (resp == null) return;
        String prompt = resp.imagePrompt;
        if (prompt == null) return;
        // ChatScreen.instance must already exist. The first argument is passed as null.
        ChatScreen.instance.generateImage(null, prompt);
    }
}
