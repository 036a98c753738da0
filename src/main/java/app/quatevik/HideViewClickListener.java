/*
 * Hides the style panel's root view and clears its thumbnail and title references; it does nothing
 * when there is no root.
 */
package app.quatevik;

import android.view.View;

public final class HideViewClickListener implements View.OnClickListener {

	public final StylePanel panel;

	public HideViewClickListener(StylePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		if (panel.root != null) {
			panel.root.setVisibility(View.GONE);

			panel.thumbnailImage = null;
			panel.titleText = null;
		}
	}
}
