package app.purchase;

/**
 * Told of each purchase the user owns, with its product: at the start-up check and after a
 * purchase goes through.
 */
public interface ProFinishCallback {
    void onPurchaseResult(boolean success, String sku);
}
