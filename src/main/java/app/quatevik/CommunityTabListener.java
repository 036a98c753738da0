/*
 * Switches the gallery screen to the community tab. It shows the community list and the create
 * button, hides the local gallery and the empty view, and moves the tab highlight.
 */
package app.quatevik;

import androidx.core.content.ContextCompat;

import android.view.View;

import com.dralador.basegpt.images.GalleryActivity;
import com.dralador.talkgpt.R;

public final class CommunityTabListener implements View.OnClickListener {
	public final GalleryActivity activity;

	public CommunityTabListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.communityList.setVisibility(View.VISIBLE);
		activity.galleryList.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.GONE);
		activity.createArtButton.setVisibility(View.VISIBLE);
		activity.communityArtsLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_gallery_bar));
		activity.myArtsLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.transparent));

		// Images are fetched only while the community adapter is empty, so coming back to the tab
		// keeps the pages already loaded.
		if (activity.communityAdapter.getItemCount() == 0) {
			GalleryActivity.loadImages(activity);
		}
	}
}
