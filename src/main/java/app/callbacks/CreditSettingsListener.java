/*
 * One object serves as three different callbacks, and each method casts the shared target to a
 * different type: a CreditManager in onResult, a PackagesBillingListener in
 * onProductDetailsResponse, and a Callback in onComplete. onComplete turns the first document of a
 * Firestore query into CreditSettingsModel JSON, or null. onProductDetailsResponse copies billing
 * prices onto the stored packages, publishes that list to the CreditManager singleton and
 * refreshes the adapter. The caller must pass a target that matches the interface the object is
 * registered for, or the cast throws ClassCastException.
 */
package app.callbacks;

import com.google.gson.Gson;
import android.database.Cursor;
import android.util.Log;

import com.dralador.basegpt.model.CreditSettingsModel;
import com.dralador.basegpt.model.InappPackagesModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.adapters.PackagesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CreditSettingsListener implements Callback, OnCompleteListener,
		ProductDetailsResponseListener {
	public final Object target;

	public CreditSettingsListener(Object target) {
		this.target = target;
	}

	@Override
	public void onResult(String result) {
		CreditManager creditManager = (CreditManager) target;
		creditManager.showBuyDialogIfReady();
	}

	@Override
	public void onProductDetailsResponse(BillingResult billingResult, List querySkuDetails) {
		// Response code 0 is the billing library's OK code; on any other code nothing changes and
		// the packages keep their earlier prices.
		if (billingResult.getResponseCode() == 0) {
			HashMap skuDetailsMap = new HashMap<>();
			for (ProductDetails skuDetails : (List<ProductDetails>) querySkuDetails) {
				skuDetailsMap.put(skuDetails.getProductId(), skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
			}
			PackagesBillingListener listener = (PackagesBillingListener) target;
			for (InappPackagesModel model : (ArrayList<InappPackagesModel>) listener.packages) {
				// A package whose sku has no matching product id keeps the price it already had.
				if (skuDetailsMap.containsKey(model.sku)) {
					model.price = (String) skuDetailsMap.get(model.sku);
				}
			}
			// The chained assignment makes the singleton and the adapter hold the same list
			// object, so later changes to it show in both.
			ArrayList packages = CreditManager.getInstance().inappPackages = listener.packages;
			PackagesAdapter adapter = listener.loadCallback.adapter;
			adapter.items = packages;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onComplete(Task task) {
		Callback callback = (Callback) target;
		if (task.isSuccessful()) {
			QuerySnapshot querySnapshot = (QuerySnapshot) task.getResult();
			ArrayList<CreditSettingsModel> creditSettings = new ArrayList<>();
			Iterator documents = querySnapshot.iterator();
			// Only the first document is used and any others are ignored.
			if (documents.hasNext()) {
				creditSettings.add(((QueryDocumentSnapshot) documents.next()).toObject(CreditSettingsModel.class));
				Gson gson = new Gson();
				callback.onResult(gson.toJson(creditSettings.get(0)));
			} else {
				// An empty collection and a failed query (below) both give null, so the callback
				// cannot tell them apart.
				callback.onResult(null);
			}
		} else {
			Log.e("FirestoreManager", "Error getting documents.", task.getException());
			callback.onResult(null);
		}
	}
}
