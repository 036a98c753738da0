package ads;

/**
 * Relays success to the delegate. Failure notifications stop here, unforwarded.
 */
public final class ForwardingAdCallbackSecond implements AdCallback
{
    public final AdCallback delegate;

    public ForwardingAdCallbackSecond(AdCallback delegate)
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
