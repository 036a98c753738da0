/*
 * Wraps another callback, relaying each success to it while ignoring failures entirely.
 */
package ads;

public final class HistoryBannerCallback implements AdCallback
{
    public final AdCallback delegate;

    public HistoryBannerCallback(AdCallback delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess()
    {
        delegate.onSuccess();
    }
}
