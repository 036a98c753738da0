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
        String sku = (String) purchase.getProducts().get(0);
        Objects.requireNonNull(this.owner);
        // Falls back to the first package when no SKU matches
        InappPackagesModel inappPackagesModel = (InappPackagesModel) this.packages.get(0);
        Iterator iterator = this.packages.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            InappPackagesModel inappPackagesModel2 = (InappPackagesModel) iterator.next();
            if (inappPackagesModel2.sku.equals(sku)) {
                inappPackagesModel = inappPackagesModel2;
                break;
            }
        }
        CreditManager creditManager = this.owner;
        creditManager.userCredits.extraCredits += inappPackagesModel.totalImages;
        creditManager.userCredits.purchasedOrderId = purchase.getOrderId();
        FirestoreManager.getInstance().saveUserCredits(this.owner.userCredits, new TaskResultHandler(this));
        Toast.makeText(this.owner.activity, "Credits added successfully", 1).show();
    }

    public PurchaseHandler(CreditManager creditManager, List list) {
        this.owner = creditManager;
        this.packages = list;
    }
}
