/*
 * Callback with two outcomes, reported by this package's dialog listeners: onConfirm for
 * acceptance and onCancel for refusal.
 */
package app.callbacks;

public interface ActionCallback {
    void onConfirm();

    void onCancel();
}
