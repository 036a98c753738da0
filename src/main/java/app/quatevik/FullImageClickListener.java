/*
 * Opens a full-width dialog for a text-to-image community item, loading the model's URL with Glide
 * and showing its caption. The save button is hidden and the close button gets its own listener.
 * Any exception while building the dialog is printed and swallowed, so a failed tap shows nothing.
 */
package app.quatevik;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralador.basegpt.model.GalleryModel;
import com.dralador.talkgpt.R;

import java.util.Objects;

import app.callbacks.DialogHelper;
import app.callbacks.ImageQualityClickListener;

public final class FullImageClickListener implements View.OnClickListener {

	public final GalleryAdapter.GalleryViewHolder holder;

	public final GalleryModel model;

	public FullImageClickListener(GalleryAdapter.GalleryViewHolder holder, GalleryModel model) {
		this.holder = holder;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		Activity activity = holder.outerAdapter().activity;
		String url = model.url;
		String caption = model.Caption;
		try {
			Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.full_image_dialog);
			dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
			ImageView imageView = dialog.findViewById(R.id.imgFull);
			// The image is fetched from the URL again, so the dialog works even before the item's
			// thumbnail has loaded.
			Glide.with(activity).load(url).into(imageView);
			((TextView) dialog.findViewById(R.id.txtTitle)).setText(caption);
			dialog.findViewById(R.id.btnSave).setVisibility(View.GONE);
			dialog.findViewById(R.id.btnClose).setOnClickListener(new ImageQualityClickListener(dialog, 0));
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			// Copying the window's current attributes before changing the size keeps the rest of
			// the theme's settings; MATCH_PARENT width makes the dialog span the screen.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(dialog.getWindow().getAttributes());
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
