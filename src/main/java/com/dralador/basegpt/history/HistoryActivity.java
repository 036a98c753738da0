/*
 * Shows the stored chat history as a vertical list and, for users without a purchase, loads a
 * banner ad below it. onCreate reads the entries from AppUtils.getHistory and passes them to a
 * HistoryAdapter. It then asks BannerInterstitialManager to fill the ad_view_container view,
 * reporting back through a HistoryBannerCallback that wraps a HistoryAdListener.
 */
package com.dralador.basegpt.history;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdMobInterstitialManager;
import ads.BannerInterstitialManager;
import ads.HistoryBannerCallback;

import com.dralador.basegpt.model.History;
import com.dralador.talkgpt.R;

import app.history.HistoryAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Objects;

import app.callbacks.AppUtils;

public class HistoryActivity extends AppCompatActivity {

    public RecyclerView historyList;
    /**
     * Layout manager state captured right after the layout manager is attached, before the user
     * has scrolled.
     */
    public Parcelable listState;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history);
        historyList = findViewById(R.id.recyclerView);
        List<History> entries = AppUtils.getHistory(this);
        HistoryAdapter historyAdapter = new HistoryAdapter(this, entries);
        historyList.setAdapter(historyAdapter);
        historyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The state is saved and restored back to back on the same layout manager, so the list
        // opens at its initial position.
        this.listState = historyList.getLayoutManager().onSaveInstanceState(); // Saving state
        historyList.getLayoutManager().onRestoreInstanceState(listState);   //Restore state
        HistoryAdListener historyAdListener = new HistoryAdListener();

        if (!AppUtils.isPurchased(this)) {
            AdMobInterstitialManager interstitialManager = AdMobInterstitialManager.getInstance();
            HistoryBannerCallback adCallback = new HistoryBannerCallback(historyAdListener);
            // If getInstance returned null, this throws NullPointerException and onCreate ends
            // before the banner loads.
            Objects.requireNonNull(interstitialManager);
            BannerInterstitialManager.getInstance().loadBanner(this, (ViewGroup) findViewById(R.id.ad_view_container), adCallback);
        }
    }
}
