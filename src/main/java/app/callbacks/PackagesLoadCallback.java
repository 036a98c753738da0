package app.callbacks;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PackagesAdapter;
import app.billing.BillingManager;
import app.billing.ProductDetailsListener;

import com.dralador.basegpt.model.InappPackagesModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import json.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fills the package list, then queries billing for details of those same packages.
 */
public final class PackagesLoadCallback implements Callback {
    public final PackagesAdapter adapter;
    public final RecyclerView recyclerView;
    public final Activity activity;

    public PackagesLoadCallback(PackagesAdapter adapter, RecyclerView recyclerView, Activity activity) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    public final void onResult(String json) {
        // A null or empty result leaves the adapter untouched and queries nothing.
        if (json != null && !json.isEmpty()) {
            // PackageListToken keeps the generic list type that erasure would otherwise hide from
            // the parser.
            ArrayList<InappPackagesModel> modelList = new JsonParser().fromJsonOfType(json, new PackageListToken().type);
            adapter.items = modelList;
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(this.adapter);
            // SKUs are collected in list order, and each is queried as an in-app product,
            // duplicates included.
            ArrayList<String> skuList = new ArrayList<>();
            for (InappPackagesModel model : modelList) {
                skuList.add(model.sku);
            }
            BillingManager billingManager = BillingManager.getInstance();
            ProductDetailsListener detailsListener = new PackagesBillingListener(modelList, this);
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String sku : skuList) {
                QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                productBuilder.setProductId(sku);
                productBuilder.setProductType("inapp");
                products.add(productBuilder.build());
            }
            BillingClient billingClient = billingManager.billingClient;
            QueryProductDetailsParams.Builder queryBuilder = QueryProductDetailsParams.newBuilder();
            queryBuilder.setProductList(products);
            // The product details go to CreditSettingsListener, which wraps the packages waiting for prices.
            billingClient.queryProductDetailsAsync(queryBuilder.build(), new CreditSettingsListener(detailsListener));
        }
    }

    public static final class PackageListToken extends TypeToken<ArrayList<InappPackagesModel>> {
        public final Type type = getType();
    }
}
