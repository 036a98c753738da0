/*
 * Adapts AdMob's initialization-complete notification to the app's Callback. Whatever
 * InitializationStatus arrives, it passes the string "success" to onResult, and it does nothing
 * when the callback is null.
 */
package ads;

import app.callbacks.Callback;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitializationListener implements OnInitializationCompleteListener
{
    public final Callback callback;

    public InitializationListener(Callback callback)
    {
        this.callback = callback;
    }
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus)
    {
        reportSuccess();
    }

    public void reportSuccess()
    {

        if (null != callback)
        {
            callback.onResult("success");
        }
    }
}
