/*
 * Turns a completed billing purchase into stored credits. It finds the package whose sku matches
 * the purchased product, adds that package's image count to extraCredits, records the order id,
 * saves the record and shows a toast. The save result goes to a TaskResultHandler wrapping this
 * object, which asks the manager to show the buy dialog once both credit models are loaded.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.dralador.basegpt.model.InappPackagesModel;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import billing.PurchaseListener;

public final class PurchaseHandler implements PurchaseListener {
    public final CreditManager owner;
    public final List packages;

    public final void onPurchased(Purchase purchase) {
        // Only the first product id counts. packages must be non-empty because its first entry is
        // read before matching.
        String sku = purchase.getProducts().get(0);
        Objects.requireNonNull(this.owner);
        // Falls back to the first package when no SKU matches
        InappPackagesModel purchasedPackage = (InappPackagesModel) this.packages.get(0);
        Iterator iterator = this.packages.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            InappPackagesModel candidate = (InappPackagesModel) iterator.next();
            if (candidate.sku.equals(sku)) {
                purchasedPackage = candidate;
                break;
            }
        }
        CreditManager creditManager = this.owner;
        creditManager.userCredits.extraCredits += purchasedPackage.totalImages;
        creditManager.userCredits.purchasedOrderId = purchase.getOrderId();
        FirestoreManager.getInstance().saveUserCredits(this.owner.userCredits, new TaskResultHandler(this));
        Toast.makeText(this.owner.activity, "Credits added successfully", Toast.LENGTH_LONG).show();
    }

    public PurchaseHandler(CreditManager creditManager, List packages) {
        this.owner = creditManager;
        this.packages = packages;
    }
}
