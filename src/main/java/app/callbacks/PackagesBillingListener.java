package app.callbacks;

import com.dralador.basegpt.model.InappPackagesModel;

import java.util.ArrayList;

import app.billing.ProductDetailsListener;

/**
 * The packages waiting for their prices, and the load callback whose adapter shows them.
 */
public final class PackagesBillingListener implements ProductDetailsListener {
    public final ArrayList<InappPackagesModel> packages;
    public final PackagesLoadCallback loadCallback;

    public PackagesBillingListener(ArrayList<InappPackagesModel> packages, PackagesLoadCallback loadCallback) {
        this.packages = packages;
        this.loadCallback = loadCallback;
    }
}
