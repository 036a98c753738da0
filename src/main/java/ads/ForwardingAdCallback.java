/*
 * Passes success on to the wrapped callback and drops failure, so the delegate hears only
 * onSuccess.
 */
package ads;

public final class ForwardingAdCallback implements AdCallback
{
    public final AdCallback delegate;

    public ForwardingAdCallback(AdCallback delegate)
    {
        this.delegate = delegate;
    }
    @Override
    public void onFailure() {}

    @Override
    public void onSuccess()
    {
        delegate.onSuccess();
    }
}
