/*
 * Implements two unrelated callbacks. onComplete reduces a Firestore query to one remote-config
 * JSON string, and falls back to the manager's default JSON when the query fails, is empty or
 * throws. onProductDetailsResponse starts a Play Billing purchase flow for the first product it
 * receives. The constructor takes context first and callback second.
 */
package app.callbacks;

import android.app.Activity;

import com.dralador.basegpt.model.RemoteConfigModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import java.util.Collections;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import json.JsonConverter;
import app.billing.BillingManager;

/**
 * What callback and context hold depends on the interface in use. onComplete casts them to
 * FirestoreManager and Callback, onProductDetailsResponse to a purchase flow and an Activity.
 */
public final class RemoteConfigCallback implements OnCompleteListener, ProductDetailsResponseListener {
    public final Object callback;
    public final Object context;

    public RemoteConfigCallback(Object context, Object callback) {
        this.context= context;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task task) {
        FirestoreManager firestoreManager = (FirestoreManager) context;
        Callback fetchCallback = (Callback) callback;
        // An exception thrown by fetchCallback.onResult itself is also caught here, so the
        // callback then runs a second time with the default JSON.
        try {
            if (task.isSuccessful()) {
                List<RemoteConfigModel> configModels = new ArrayList<>();
                for (QueryDocumentSnapshot doc : (QuerySnapshot)task.getResult()) {
                    RemoteConfigModel model = doc.toObject(RemoteConfigModel.class);
                    configModels.add(model);
                }
                // A query that succeeds but returns no documents is handled the same as a failed
                // query.
                if(configModels.size()==0) {
                    fetchCallback.onResult(firestoreManager.defaultRemoteConfigJson());
                }
                else {
                    // Only the first mapped model is serialized. Any later documents are mapped
                    // but then ignored.
                    JsonConverter jsonConverter = new JsonConverter();
                    String json = jsonConverter.toJson(configModels.get(0)); // get the first remote config
                    fetchCallback.onResult(json);
                }
            } else {
                fetchCallback.onResult(firestoreManager.defaultRemoteConfigJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchCallback.onResult(firestoreManager.defaultRemoteConfigJson());
        }
    };

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        BillingManager.PurchaseFlow purchaseFlow = (BillingManager.PurchaseFlow) context;
        Activity activity = (Activity) callback;
        // Only the purchase flow is null-checked; activity is passed on unchecked.
        Objects.requireNonNull(purchaseFlow);

        // Runs only when responseCode is 0. Because of the break, only the first product in the
        // list launches a flow. An empty list launches nothing.
        if (billingResult.getResponseCode() == 0) {
            for (Object item : productDetailsList) {
                ProductDetails productDetails = (ProductDetails) item;
                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                paramsBuilder.setProductDetails(productDetails);
                // The flow is built for exactly one product.
                List paramsList = Collections.singletonList(paramsBuilder.build());
                BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                flowBuilder.setProductDetailsParamsList(paramsList);
                BillingFlowParams billingFlowParams = flowBuilder.build();
                // Launches on the billing client of the purchase flow's outer object. The returned
                // BillingResult is not checked.
                purchaseFlow.outer.billingClient.launchBillingFlow(activity, billingFlowParams);
                break;
            }
        }
    }

}
