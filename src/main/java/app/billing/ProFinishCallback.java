package app.billing;

/**
 * Told whether a launched purchase went through, with the product it was for.
 */
public interface ProFinishCallback {
    void onResult(boolean success, String sku);
}
