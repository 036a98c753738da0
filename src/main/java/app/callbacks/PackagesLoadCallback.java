package app.callbacks;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PackagesAdapter;
import app.billing.BillingManager;
import app.billing.ProductDetailsListener;

import com.dralador.basegpt.model.InappPackagesModel;

import common.BillingConnection;
import common.ProductQuery;
import json.JsonParser;
import reflect.TypeCapture;

import java.util.ArrayList;
import java.util.Objects;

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
    public final void onResult(String str) {
        // A null or empty result leaves the adapter untouched and queries nothing.
        if (str != null && !str.isEmpty()) {
            // PackageListToken keeps the generic list type that erasure would otherwise hide from
            // the parser.
            ArrayList<InappPackagesModel> modelList = (ArrayList<InappPackagesModel>) new JsonParser().fromJsonOfType(str, new PackageListToken().type);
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
            ProductDetailsListener detailsListener = new ProductDetailsListener() {};
            Objects.requireNonNull(billingManager);
            ArrayList<ProductQuery.Product> products = new ArrayList<>();
            for (String sku : skuList) {
                ProductQuery.Product.Builder productBuilder = new ProductQuery.Product.Builder();
                productBuilder.productId = sku;
                productBuilder.productType = "inapp";
                products.add(productBuilder.build());
            }
            BillingConnection billingConnection = billingManager.billingClient;
            ProductQuery.Builder queryBuilder = new ProductQuery.Builder();
            queryBuilder.setProducts(products);
            // The product details go to CreditSettingsListener, which wraps an empty listener.
            billingConnection.queryProductDetails(new ProductQuery(queryBuilder), new CreditSettingsListener(detailsListener));
        }
    }

    public static final class PackageListToken extends TypeCapture<ArrayList<InappPackagesModel>> {
    }
}
