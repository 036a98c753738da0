/*
 * When a row's image is tapped, opens a full-image dialog with its loaded bitmap and its prompt.
 * The holder supplies the owning adapter's activity, while the image view and prompt are fixed
 * when the row is bound.
 */
package com.dralador.basegpt.images;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.callbacks.DialogHelper;

public final class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter.ImageViewHolder holder;
    public final ImageView imageView;
    public final String prompt;

    public ImageClickListener(ImageAdapter.ImageViewHolder holder, ImageView imageView, String prompt) {
        this.holder = holder;
        this.imageView = imageView;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens until the image has loaded as a bitmap.
        if (!(this.imageView.getDrawable() instanceof BitmapDrawable)) return;
        // The bitmap is read at click time, so the dialog shows whatever the view holds at that
        // moment.
        DialogHelper.getInstance().showFullImageDialog(
                this.holder.owner.activity,
                ((BitmapDrawable) this.imageView.getDrawable()).getBitmap(),
                this.prompt
        );
    }
}
