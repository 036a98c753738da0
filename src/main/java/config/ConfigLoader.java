package config;

import android.content.Context;
import android.util.Log;

import javax.crypto.SecretKey;

/**
 * Loader of the encrypted config (config_enc.json under the external "app" folder) that
 * TestActivity hands its key and IV to. The config is hidden on purpose and stays undecoded here:
 * load only notes the call and reads nothing.
 */
public final class ConfigLoader {
    public static ConfigLoader instance;

    public final void load(Context context, SecretKey secretKey, byte[] iv) {
        Log.d("ConfigLoader", "encrypted config left unread");
    }
}
