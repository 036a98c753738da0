/*
 * Scroll listener on the community grid that asks for more images once a downward scroll brings
 * the end of the list into view.
 */
package app.quatevik;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralador.basegpt.images.GalleryActivity;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
	public final GalleryActivity activity;

	public InfiniteScrollListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Check if scrolled down and near the end of the list
		if (dy > 0) {
			int visibleItemCount = activity.communityList.getLayoutManager().getChildCount();
			int totalItemCount = activity.communityList.getLayoutManager().getItemCount();
			// The first visible position plus the visible child count reaches the total at the
			// end. For example, first position 18 with 6 children against 24 items gives 24, which
			// triggers a load.
			int lastVisibleItem = visibleItemCount + ((GridLayoutManager) activity.communityList.getLayoutManager()).findFirstVisibleItemPosition();
			if (lastVisibleItem >= totalItemCount) {
				// Load more items
				GalleryActivity.loadImages(activity);
			}
		}
	}
}
