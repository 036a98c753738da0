// Stand-in for a Firebase Messaging internal: its token Store, kept in SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    public final SharedPreferences store;

    public Store(Context context) {
        this.store = context.getSharedPreferences("com.google.android.gms.appid", 0);
    }

    /** The preference key of the token for a subtype and the entity it was issued to. */
    public final String createTokenKey(String subtype, String authorizedEntity) {
        return subtype + "|T|" + authorizedEntity + "|*";
    }

    /** A stored token. */
    public static final class Token {
        public String token;

        /** The stored form of a token: JSON with the token, app version and time; null if it cannot be built. */
        public static String encode(String token, String appVersion, long timestamp) {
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
