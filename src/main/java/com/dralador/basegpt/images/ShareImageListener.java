/*
 * When a row's share button is tapped, shares its loaded bitmap through AppUtils.shareImage,
 * reaching the activity through the holder's owning adapter.
 */
package com.dralador.basegpt.images;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dralador.talkgpt.R;

import app.callbacks.AppUtils;

public final class ShareImageListener implements View.OnClickListener {

    public final ImageAdapter.ImageViewHolder holder;

    @Override
    public final void onClick(View view) {
        Activity activity = holder.owner.activity;
        View itemView = holder.itemView;
        // Nothing happens until the image has loaded as a bitmap.
        if (!(((ImageView) itemView.findViewById(R.id.imgItem)).getDrawable() instanceof BitmapDrawable)) return;
        // The bitmap is read from the view at click time, not when the row was bound.
        AppUtils.shareImage(activity, null,
                ((BitmapDrawable) ((ImageView) itemView.findViewById(R.id.imgItem)).getDrawable()).getBitmap()
        );
    }

    public ShareImageListener(ImageAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }
}
