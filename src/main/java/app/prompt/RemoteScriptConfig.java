/*
 * Holds page scripts, language prefixes and prompt limits in a lazily created singleton. Creating
 * the instance starts a Firestore read of the RemoteConfig collection and hands
 * ResponseHandler.REMOTE_CONFIG to its callback; that handler overwrites the four limits, and the
 * defaults hold until then. loadScripts fills the script fields from a JSON string, stores a few
 * values in preferences, and then calls loadLanguagePrefixes to pick prefixes for the speech
 * language.
 */
package app.prompt;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.AppUtils;
import app.callbacks.FirestoreManager;
import app.callbacks.RemoteConfigCallback;

import java.util.Locale;

import com.google.gson.JsonObject;
import json.JsonParser;

public final class RemoteScriptConfig {
    public static RemoteScriptConfig instance;
    public String setTextScript;
    public String submitScript;
    public String getResultScript;
    public String waitForResultScript;
    public String waitForPartialResultScript;
    public String chatReadyScript;
    public String identifyCapacityScript;
    public String summarizePrefix;
    public String speechLang;
    public String defaultSummarizePrefix;
    public String askGooglePrefix;
    public String defaultAskGooglePrefix;
    /**
     * These defaults are used until the remote config read completes and replaces them.
     */
    public int maxDailyTextPrompt = 7;
    public int maxImagePrompt = 2;
    public int maxDailyTextPromptPro = 50;
    public int maxDailyImagePromptPro = 30;

    public static RemoteScriptConfig getInstance() {
        if (instance == null) {
            instance = new RemoteScriptConfig();
            FirestoreManager manager = FirestoreManager.getInstance();
            // The fetch runs only when the instance is first created; later calls return the same
            // object without fetching again.
            FirebaseFirestore.getInstance().collection("RemoteConfig").get().addOnCompleteListener(new RemoteConfigCallback(manager, ResponseHandler.REMOTE_CONFIG));
        }
        return instance;
    }

    public final void loadLanguagePrefixes(Context context, JsonObject scripts) {
        JsonObject summarizePrefixes = scripts.get("summarize_prefix").getAsJsonObject();
        String defaultLanguage = Locale.getDefault().getLanguage();
        String savedLanguage = context.getSharedPreferences("speechLang", 0).getString("speechLang", defaultLanguage);
        // Only the first two characters are kept, so a saved value such as "en-US" becomes "en"
        // before the lookup.
        speechLang = savedLanguage.length() > 2 ? savedLanguage.substring(0, 2) : savedLanguage;
        // A language with no entry falls back to the "en" prefix; the default fields always hold
        // the "en" text.
        if (summarizePrefixes.get(speechLang) != null) {
            summarizePrefix = summarizePrefixes.get(speechLang).getAsString();
        } else {
            summarizePrefix = summarizePrefixes.get("en").getAsString();
        }
        defaultSummarizePrefix = summarizePrefixes.get("en").getAsString();

        JsonObject askGooglePrefixes = scripts.get("ask_google_prefix").getAsJsonObject();
        if (askGooglePrefixes.get(speechLang) != null) {
            askGooglePrefix = askGooglePrefixes.get(speechLang).getAsString();
        } else {
            askGooglePrefix = askGooglePrefixes.get("en").getAsString();
        }
        defaultAskGooglePrefix = askGooglePrefixes.get("en").getAsString();
    }

    public final void loadScripts(Context context, String result) {
        try {
            // Keys are read in order. A missing key makes get return null, and the next call on
            // that null throws. Fields assigned before that point keep their new values and later
            // ones keep their old values.
            JsonObject scripts = new JsonParser().fromJson(result, JsonObject.class);
            setTextScript = scripts.get("setText").getAsString();
            submitScript = scripts.get("submit").getAsString();
            getResultScript = scripts.get("getResult").getAsString();
            waitForResultScript = scripts.get("waitForResult").getAsString();
            waitForPartialResultScript = scripts.get("waitForPartialResult").getAsString();
            scripts.get("addTopMargin").getAsString();
            scripts.get("checkChallenge").getAsString();
            chatReadyScript = scripts.get("chatReady").getAsString();
            scripts.get("darkMode").getAsString();
            scripts.get("lightMode").getAsString();
            scripts.get("getTheme").getAsString();
            identifyCapacityScript = scripts.get("identifyCapacity").getAsString();
            AppUtils.saveString(context,"google_result_script",scripts.get("getGoogleResults").getAsString());
            AppUtils.saveInt(context,"max_text_length_summarize",scripts.get("max_text_length_summarize").getAsInt());
            AppUtils.saveInt(context,"max_text_length_search",scripts.get("max_text_length_search").getAsInt());
            loadLanguagePrefixes(context,scripts);
        } catch (Exception exception) {
            // Failures are only logged, and no caller is told the load was incomplete.
            exception.printStackTrace();
        }
    }
}
