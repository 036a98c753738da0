/*
 * Two-outcome callback through which the ad loaders report failure or success.
 */
package ads;

public interface AdCallback
{
    void onFailure();
    void onSuccess();
}
