/*
 * Static helpers over SharedPreferences and device info, where each value lives in its own
 * preferences file named after its key. getDeviceId caches the Android ID under imei1, so later
 * calls return the same value. That id keys Firestore writes and goes into the broadcast that
 * sendProUserVerified sends to one named receiver, along with the stored purchase token and the
 * is_pro flag.
 */
package app.voice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dralador.basegpt.model.History;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reporting.ErrorReporter;

public final class PrefsHelper {

    public final static void putBooleanPref(Context context, String pref, boolean value) {
        // The file name and the key are both pref, so each boolean gets a preferences file of its
        // own; apply writes to disk asynchronously.
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(pref, value);
        editor.apply();
    }

    public final static void putStringPref(Context context, String pref, String value) {
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pref, value);
        editor.apply();
    }

    public final static String getCountryCode(Context context) {
        String countryCode = "";
        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Prefers the SIM's country. When that is empty, it falls back to the country of the
            // first configured locale, using getLocales on API 24 and later and the older locale
            // field before that.
            countryCode = tm.getSimCountryIso();

            if (TextUtils.isEmpty(countryCode)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
                } else {
                    countryCode = context.getResources().getConfiguration().locale.getCountry();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields an empty string rather than a partial result.
            return "";
        }

        return countryCode;
    }

    public final static String getDeviceId(Context activityContext) {
        // Load existing id if possible
        try {
            String id = activityContext.getSharedPreferences("imei1", Context.MODE_PRIVATE)
                    .getString("imei1", null);

            // A cached id wins, so the returned value stays the same even if the system ID changes
            // later.
            if (id != null) {
                return id;
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().recordException(e);
        }

        // Try at least generating a stable id
        try {

            String id = Settings.Secure.getString(activityContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(id)) {
                // Caching the Android ID means later calls return early from the first block.
                putStringPref(activityContext, "imei1", id);
                return id;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no id is cached and ANDROID_ID is empty or unreadable; this fixed value is
        // not cached, so the next call tries again.
        return "111111111111111";
    }

    public final static List<History> getHistory(Context context) {
        List<History> histories = new ArrayList<>();

        // init history from pref
        SharedPreferences prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        // An empty default makes Gson return null, which the null check below turns into an empty
        // list; malformed JSON would throw from fromJson.
        String json = prefs.getString("history", "");

        History[] tempHistories = new Gson().fromJson(json, History[].class);

        if (tempHistories != null) {
            histories.addAll(Arrays.asList(tempHistories));
        }
        return histories;
    }

    public final static int getVoiceIndex(Context context, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences("voiceIndex", Context.MODE_PRIVATE);
        return prefs.getInt("voiceIndex", defValue);
    }

    public static void sendProUserVerified(Context context) {
        try {
            Intent intent = new Intent("com.dralador.supergpt.PRO_USER_VERIFIED");

            // إضافة معلومات إضافية
            String token = context.getSharedPreferences("purchase_token", Context.MODE_PRIVATE).getString("purchase_token", null);
            // The token is null if none was stored, and the extra is then sent as null.
            intent.putExtra("token", token);
            String userId = PrefsHelper.getDeviceId(context);  // استخدم الـ AndroidID كـ userId
            intent.putExtra("userId", userId);
            intent.putExtra("isProUser", context.getSharedPreferences("is_pro", Context.MODE_PRIVATE).getBoolean("is_pro", false));
            // Lets the broadcast reach the receiver even while its app is in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // An explicit component sends this broadcast to one receiver class in another package.
            intent.setComponent(new ComponentName("com.dralador.cargpt", "com.oncar.storeaa.verification.AppVerificationReceiver"));
            context.sendBroadcast(intent);
            Log.e("sendProUserVerified", "sent");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sendProUserVerified", "error: " + e.getMessage());
        }
    }
}
