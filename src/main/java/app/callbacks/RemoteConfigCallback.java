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
 * FirestoreManager and Callback, onPurchasesUpdated to a purchase flow and an Activity.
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
        FirestoreManager mContext = (FirestoreManager) context;
        Callback fetchCallback = (Callback) callback;
        // A failed task, no documents, or an exception while mapping all fall back to
        // defaultRemoteConfigJson, so fetchCallback receives a result in each case.
        try {
            if (task.isSuccessful()) {
                List<RemoteConfigModel> configModels = new ArrayList<>();
                for (QueryDocumentSnapshot doc : (QuerySnapshot)task.getResult()) {
                    RemoteConfigModel model = doc.toObject(RemoteConfigModel.class);
                    configModels.add(model);
                }
                if(configModels.size()==0) {
                    fetchCallback.onResult(mContext.defaultRemoteConfigJson());
                }
                else {
                    JsonConverter jsonParser = new JsonConverter();
                    // When several documents exist, only the first is sent.
                    String parsedData = jsonParser.toJson(configModels.get(0)); // get the first remote config
                    fetchCallback.onResult(parsedData);
                }
            } else {
                fetchCallback.onResult(mContext.defaultRemoteConfigJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchCallback.onResult(mContext.defaultRemoteConfigJson());
        }
    };

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List purchases) {
        BillingManager.PurchaseFlow purchaseFlow = (BillingManager.PurchaseFlow) context;
        Activity activity = (Activity) callback;
        Objects.requireNonNull(purchaseFlow);

        // Runs only when responseCode is 0. Because of the break, only the first purchase in the
        // list launches a flow. An empty list launches nothing.
        if (billingResult.getResponseCode() == 0) {
            for (Object object : purchases) {
                ProductDetails purchase = (ProductDetails) object;
                BillingFlowParams.ProductDetailsParams.Builder builder1 = BillingFlowParams.ProductDetailsParams.newBuilder();
                builder1.setProductDetails(purchase);
                List immutableList = Collections.singletonList(builder1.build());
                BillingFlowParams.Builder builder2 = BillingFlowParams.newBuilder();
                builder2.setProductDetailsParamsList(immutableList);
                BillingFlowParams billingFlowParams = builder2.build();
                purchaseFlow.outer.billingClient.launchBillingFlow(activity, billingFlowParams);
                break;
            }
        }
    }

}
