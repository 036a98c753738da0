/*
 * Switches the gallery screen to the local arts tab, the reverse of the community tab listener. It
 * shows the gallery list, hides the community list and the create button, and moves the tab
 * highlight.
 */
package app.quatevik;

import androidx.core.content.ContextCompat;

import android.view.View;

import com.dralador.basegpt.images.GalleryActivity;
import com.dralador.talkgpt.R;

public final class MyArtsTabListener implements View.OnClickListener {

	public final GalleryActivity activity;

	public MyArtsTabListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.communityList.setVisibility(View.GONE);
		activity.galleryList.setVisibility(View.VISIBLE);
		activity.communityArtsLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.transparent));
		activity.myArtsLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_gallery_bar));
		activity.createArtButton.setVisibility(View.GONE);

		// Local images load only while the gallery adapter is empty.
		if (activity.galleryAdapter.getItemCount() == 0)
			activity.loadLocalImages();
	}
}
