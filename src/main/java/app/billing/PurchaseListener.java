package app.billing;

/**
 * Told whether the purchase launched from the talkgpt pro screen went through.
 */
public interface PurchaseListener {
    void onPurchaseFinished(boolean success);
}
