/*
 * Holds the style panel's views and a thumbnail loader as a single shared instance. Its view
 * fields, adapter and handler are assigned outside this class and must be set before updateText or
 * loadImage dereferences them. updateText posts a DispatchRunnable through the handler when the
 * root is visible. loadImage loads a URL into the thumbnail and hides the progress bar when
 * loading ends or the input is unusable.
 */
package app.quatevik;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.callbacks.HostContext;
import app.chat.speech.DispatchRunnable;
import app.imageengine.LoadException;
import app.imagerequest.LoadListener;

public final class StylePanel {
    public static StylePanel instance;
    public View root;
    public ImageView thumbnailImage;
    public RelativeLayout container;
    public ProgressBar progressBar;
    public Button actionButton;
    public TextView titleText;
    public TextView statusText;
    public ImageView previewImage;
    public LinearLayout stylePanelLayout;
    public RecyclerView styleList;
    public ArrayList styles;
    public QuateVikAdapter adapter;
    public Handler handler;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static StylePanel getInstance() {
        if (instance == null) {
            instance = new StylePanel();
        }
        return instance;
    }

    public final void updateText(String text) {
        View rootView = this.root;
        if (rootView == null) return;
        // Text updates are skipped while the root's visibility is 8.
        if (rootView.getVisibility() == 8) return;
        Handler handler = this.handler;
        // Posting through handler runs the update on that handler's thread rather than the
        // caller's.
        DispatchRunnable update = new DispatchRunnable(this, text, 1);
        handler.post(update);
    }

    public final void loadImage(final HostContext host, final String url, String waitSeconds) {
        // With a null host or an empty URL nothing is loaded, and only the progress bar is hidden.
        if (host == null || TextUtils.isEmpty(url)) {
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        Activity activity = host.context;
        // A finishing activity gets no load, and the progress bar is left unchanged.
        if (activity instanceof Activity && activity.isFinishing()) return;
        // Any wait value other than empty or "0" delays the load by a fixed 11000 ms, whatever the
        // number is. With "5", the method runs again after 11 seconds with null and then loads at
        // once. The Handler uses the calling thread's looper.
        if (!TextUtils.isEmpty(waitSeconds) && !waitSeconds.equals("0")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    StylePanel.this.loadImage(host, url, null);
                }
            }, 11000L);
            return;
        }
        try {
            // Both success and failure hide the progress bar.
            Glide.with(host.context).load(url).listener(new LoadListener<Drawable>() {
                @Override
                public final void onLoaded(Object resource) {
                    StylePanel.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public final void onFailed(LoadException e) {
                    StylePanel.this.progressBar.setVisibility(View.GONE);
                }
            }).into(this.thumbnailImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
