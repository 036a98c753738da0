package app.callbacks;

import android.app.Activity;

import com.dralador.basegpt.model.RemoteConfigModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import billing.BillingOutcome;
import billing.FlowParams;
import billing.ProductInfo;
import billing.PurchaseListener;
import collect.FixedList;
import documents.DocumentResults;
import documents.StoredDocument;
import json.JsonConverter;
import purchase.BillingManager;

/**
 * What callback and context hold depends on the interface in use. onComplete casts them to
 * FirestoreManager and Callback, onPurchasesUpdated to a purchase flow and an Activity.
 */
public final class RemoteConfigCallback implements OnCompleteListener, PurchaseListener {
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
                for (StoredDocument doc : (DocumentResults)task.getResult()) {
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
    public void onPurchasesUpdated(BillingOutcome billingResult, List purchases) {
        BillingManager.PurchaseFlow purchaseFlow = (BillingManager.PurchaseFlow) context;
        Activity activity = (Activity) callback;
        Objects.requireNonNull(purchaseFlow);

        // Runs only when responseCode is 0. Because of the break, only the first purchase in the
        // list launches a flow. An empty list launches nothing.
        if (billingResult.responseCode == 0) {
            for (Object object : purchases) {
                ProductInfo purchase = (ProductInfo) object;
                FlowParams.ItemParams.Builder builder1 = new FlowParams.ItemParams.Builder();
                builder1.setItem(purchase);
                FixedList immutableList = FixedList.of(builder1.build());
                FlowParams.Builder builder2 = new FlowParams.Builder();
                builder2.setItemParamsList(immutableList);
                FlowParams billingFlowParams = builder2.build();
                purchaseFlow.outer.connection.client.launchFlow(activity, billingFlowParams);
                break;
            }
        }
    }

}
