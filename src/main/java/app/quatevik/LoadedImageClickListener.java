/*
 * Opens the bitmap already shown in a gallery item's image view in a full image dialog with the
 * model's caption, using the activity of the holder's adapter.
 */
package app.quatevik;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dralador.basegpt.model.GalleryModel;

import app.callbacks.DialogHelper;

public final class LoadedImageClickListener implements View.OnClickListener {
	public final GalleryAdapter.GalleryViewHolder holder;
	public final ImageView image;
	public final GalleryModel model;

	public LoadedImageClickListener(GalleryAdapter.GalleryViewHolder holder, ImageView image, GalleryModel model) {
		this.holder = holder;
		this.image = image;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until the image has loaded as a bitmap.
		if (!(image.getDrawable() instanceof BitmapDrawable)) return;
		// The bitmap is taken from the view, so nothing is downloaded again; the caption comes
		// from the model captured at bind time.
		DialogHelper.getInstance().showFullImageDialog(holder.outerAdapter().activity, ((BitmapDrawable) image.getDrawable()).getBitmap(), model.Caption);
	}
}
