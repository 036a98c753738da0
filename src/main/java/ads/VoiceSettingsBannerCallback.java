/*
 * Wraps another callback, forwarding each success to it and discarding every failure.
 */
package ads;

public final class VoiceSettingsBannerCallback implements AdCallback
{
    public final AdCallback delegate;

    public VoiceSettingsBannerCallback(AdCallback delegate)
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
