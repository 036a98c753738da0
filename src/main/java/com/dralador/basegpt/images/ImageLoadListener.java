/*
 * Glide listener attached to every row image. On the first successful load after the generator
 * arms the adapter's callback, it finishes the generation flow: it charges a credit for the
 * activity's quality, clears the frame background and the preview animation, and scrolls to the
 * newest row. Half a second later it offers the buy dialog.
 */
package com.dralador.basegpt.images;

import com.bumptech.glide.load.engine.GlideException;

import android.os.Handler;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.dralador.talkgpt.R;

import app.callbacks.CreditManager;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final ImageAdapter adapter;

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageAdapter.ImageAdapterCallback imageAdapterCallback = this.adapter.callback;
        // An ImageGeneratorCallback is expected here; any other callback type throws
        // ClassCastException, which the catch below prints.
        if (imageAdapterCallback != null) {
            try {
                CreditManager creditManager = CreditManager.getInstance();
                creditManager.deductCredit(((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback).owner.quality);
                ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback).owner.findViewById(R.id.lnrImageFrame).setBackground((Drawable) null);
                ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback).owner.previewImage.clearAnimation();
                ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback).owner.previewImage.setVisibility(View.GONE);
                RecyclerView recyclerView = ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback).owner.imageList;
                // The last index is the count minus one, so with ten rows this scrolls to position
                // 9.
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                new Handler(Looper.getMainLooper()).postDelayed(new BuyDialogRunnable(), 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared after every successful load, even if it was already null, so later loads charge
        // nothing until the next result arms it again.
        this.adapter.callback = null;
        // Returning false lets Glide place the drawable into the target as usual.
        return false;
    }

    public ImageLoadListener(ImageAdapter imageAdapter) {
        this.adapter = imageAdapter;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed load leaves the callback set, so the next successful load from this adapter
        // runs the steps above.
        return false;
    }
}
