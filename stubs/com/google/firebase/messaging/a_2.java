// Stand-in for a Firebase Messaging internal: its token Store (obfuscated name a_2), kept in SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {
    public final SharedPreferences a;

    public a_2(Context context) {
        this.a = context.getSharedPreferences("com.google.android.gms.appid", 0);
    }

    /** The preference key of the token for a subtype and the entity it was issued to. */
    public final String a(String subtype, String authorizedEntity) {
        return subtype + "|T|" + authorizedEntity + "|*";
    }

    /** A stored token. */
    public static final class a_3 {
        public String a;

        /** The stored form of a token: JSON with the token, app version and time; null if it cannot be built. */
        public static String a(String token, String appVersion, long timestamp) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", token);
                json.put("appVersion", appVersion);
                json.put("timestamp", timestamp);
                return json.toString();
            } catch (JSONException e) {
                Log.w("FirebaseMessaging", "Failed to encode token: " + e);
                return null;
            }
        }
    }
}
