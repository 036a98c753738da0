package com.dralador.basegpt.images;

import a3.t_2;

import android.os.Handler;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralador.talkgpt.R;

import app.callbacks.CreditManager;

/**
 * Image load listener for adapter rows. On a successful load it tears down the generator's preview
 * and progress UI once per attached callback.
 */
public final class ImageLoadListener implements q3.f_2<Drawable> {
    public final ImageAdapter adapter;

    /**
     * Only the first successful load after a callback is set does the work. The callback is
     * cleared afterwards, so other rows loading or rebinding skip it. The cast assumes an
     * ImageGeneratorCallback; any exception is caught and printed.
     */
    @Override
    public final void a(Object obj) {
        ImageAdapter.ImageAdapterCallback imageAdapterCallback = this.adapter.callback;
        if (imageAdapterCallback != null) {
            ImageAdapter.ImageAdapterCallback imageAdapterCallback2 = imageAdapterCallback;
            try {
                CreditManager instance = CreditManager.getInstance();
                instance.setCurrentQuality(((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback2).owner.quality);
                ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback2).owner.findViewById(R.id.lnrImageFrame).setBackground((Drawable) null);
                ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback2).owner.previewImage.clearAnimation();
                ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback2).owner.previewImage.setVisibility(View.GONE);
                RecyclerView recyclerView = ((ImageGeneratorActivity.ImageGeneratorCallback) imageAdapterCallback2).owner.imageList;
                recyclerView.scrollTo(0, recyclerView.getBottom());
                // The buy-dialog check runs 500 ms later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new CreditsRefreshRunnable(), 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.adapter.callback = null;
    }

    public ImageLoadListener(ImageAdapter imageAdapter) {
        this.adapter = imageAdapter;
    }

    /**
     * A failed load does nothing and leaves the callback set.
     */
    @Override
    public final void b(t_2 glideException) {
    }
}
