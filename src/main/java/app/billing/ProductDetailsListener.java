package app.billing;

/**
 * What waits for the product details of a billing query (see CreditSettingsListener).
 */
public interface ProductDetailsListener {
}
