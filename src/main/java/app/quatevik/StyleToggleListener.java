/*
 * Toggles the style panel open or closed. When opening, it reads the saved "quateVik" style name,
 * defaulting to "Original", and highlights the first style whose list contains that name and whose
 * row is laid out.
 */
package app.quatevik;

import android.view.View;

import com.dralador.basegpt.model.ArtStyles;
import com.dralador.talkgpt.R;

import app.callbacks.AppUtils;
import app.callbacks.HostContext;

public final class StyleToggleListener implements View.OnClickListener {
    public final StylePanel stylePanel;
    public final HostContext host;

    public StyleToggleListener(StylePanel panel, HostContext host) {
        this.stylePanel = panel;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        StylePanel panel = stylePanel;
        if (panel.stylePanelLayout.getVisibility() == 0) {
            panel.stylePanelLayout.setVisibility(8);
            return;
        }
        panel.stylePanelLayout.setVisibility(0);
        // Without an adapter the panel still opens, but no row is highlighted.
        if (panel.adapter == null) return;
        // The default "Original" is matched only if some style's list contains "Original".
        String saved = AppUtils.getString(host.context, "quateVik", "Original");
        if (panel.styleList != null && panel.styles != null) {
            int i = 0;
            while (i < panel.styles.size()) {
                // findViewByPosition returns null for rows that are not laid out, so the search
                // moves on. If the matching style sits at position 2 off screen, later matching
                // styles are tried and otherwise nothing is highlighted.
                if (((ArtStyles.QuateVik) panel.styles.get(i)).getList().contains(saved) && panel.styleList.getLayoutManager().findViewByPosition(i) != null) {
                    panel.styleList.getLayoutManager().findViewByPosition(i).setBackgroundResource(R.drawable.bg_selected);
                    return;
                }
                i++;
            }
        }
    }
}
