/*
 * Binds the credit packages to two-line RecyclerView rows: the first line shows the package's
 * credit count followed by the localized credits label, the second its price string. Building the
 * adapter connects the shared BillingManager with no follow-up action. Tapping a row starts an
 * in-app purchase of that package's sku, and a PurchaseHandler built with CreditManager and this
 * same package list receives the outcome.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralador.basegpt.model.InappPackagesModel;
import com.dralador.talkgpt.R;

import java.util.ArrayList;

import app.billing.BillingManager;
import app.callbacks.CreditManager;
import app.callbacks.PurchaseHandler;

/**
 * The credit packages of the buy-credits dialog: one row each (credits, price); a tap buys the
 * package, and PurchaseHandler adds its credits once the purchase goes through.
 */
public final class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.PackageViewHolder> {
    public final Activity activity;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    public ArrayList<InappPackagesModel> items;

    public PackagesAdapter(Activity activity, ArrayList<InappPackagesModel> items) {
        this.activity = activity;
        this.items = items;
        // The package list queries billing for its prices, so billing is connected here.
        BillingManager.getInstance().connect(activity, null);
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's two-line list layout supplies text1 and text2, which onBindViewHolder
        // fills.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        final InappPackagesModel model = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(model.totalImages + " " + activity.getString(R.string.credits));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(model.price);
        // The click listener is set again on every bind, so a recycled row buys the package it now
        // shows, not the one bound before.
        holder.itemView.setOnClickListener(view -> BillingManager.getInstance().buyPackage(activity, model.sku, new PurchaseHandler(CreditManager.getInstance(), items)));
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static final class PackageViewHolder extends RecyclerView.ViewHolder {
        public PackageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
