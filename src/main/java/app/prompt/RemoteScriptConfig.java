package app.prompt;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.AppUtils;
import app.callbacks.FirestoreManager;
import app.callbacks.RemoteConfigCallback;

import java.util.Locale;
import java.util.Objects;

import json.JsonParser;
import json.OverlayManager;

/**
 * Process-wide holder for page scripts, language prefixes and prompt limits. The limit fields keep
 * their defaults until overwritten, e.g. by applyRemoteConfig.
 */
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
     * Fallback limits: 7 text and 2 image prompts, or 50 text and 30 image prompts for pro.
     */
    public int maxDailyTextPrompt = 7;
    public int maxImagePrompt = 2;
    public int maxDailyTextPromptPro = 50;
    public int maxDailyImagePromptPro = 30;

    public static RemoteScriptConfig getInstance() {
        // The instance is stored before the remote fetch starts, so callers get the defaults at
        // once and later calls do not fetch again.
        if (instance == null) {
            instance = new RemoteScriptConfig();
            FirestoreManager manager = FirestoreManager.getInstance();
            // The id-0 handler receives the result; its applyRemoteConfig writes into instance,
            // which is already set by then.
            ResponseHandler callback = ResponseHandler.LONG_VALUE;
            Objects.requireNonNull(manager);
            FirebaseFirestore.getInstance().collection("RemoteConfig").get().addOnCompleteListener(new RemoteConfigCallback(manager, callback));
        }
        return instance;
    }

    public final void loadLanguagePrefixes(Context context, OverlayManager manager) {
        OverlayManager summarizePrefixes = manager.get("summarize_prefix").getAsObject();
        String defLang = Locale.getDefault().getLanguage();
        String localLang = context.getSharedPreferences("speechLang", 0).getString("speechLang", defLang);
        // Keeps only the first two letters of the code, e.g. "en-US" becomes "en"; values of two
        // letters or fewer stay unchanged.
        speechLang = localLang.length() > 2 ? localLang.substring(0, 2) : localLang;
        // Falls back to the "en" entry when no prefix exists for this language. A missing "en"
        // entry throws, and loadScripts catches that.
        if (summarizePrefixes.get(speechLang) != null) {
            summarizePrefix = summarizePrefixes.get(speechLang).getAsString();
        } else {
            summarizePrefix = summarizePrefixes.get("en").getAsString();
        }
        defaultSummarizePrefix = summarizePrefixes.get("en").getAsString();

        OverlayManager askGooglePrefixes = manager.get("ask_google_prefix").getAsObject();
        if (askGooglePrefixes.get(speechLang) != null) {
            askGooglePrefix = askGooglePrefixes.get(speechLang).getAsString();
        } else {
            askGooglePrefix = askGooglePrefixes.get("en").getAsString();
        }
        defaultAskGooglePrefix = askGooglePrefixes.get("en").getAsString();
    }

    public final void loadScripts(Context context, String result) {
        try {
            // Any missing key or wrong type stops the rest of the load. Fields assigned before the
            // failure keep their new values, and later fields keep their old ones.
            OverlayManager scriptManager = new JsonParser().fromJson(result, OverlayManager.class);
            setTextScript = scriptManager.get("setText").getAsString();
            submitScript = scriptManager.get("submit").getAsString();
            getResultScript = scriptManager.get("getResult").getAsString();
            waitForResultScript = scriptManager.get("waitForResult").getAsString();
            waitForPartialResultScript = scriptManager.get("waitForPartialResult").getAsString();
            // These values are not kept, but an absent key still stops the load here.
            scriptManager.get("addTopMargin").getAsString();
            scriptManager.get("checkChallenge").getAsString();
            chatReadyScript = scriptManager.get("chatReady").getAsString();
            scriptManager.get("darkMode").getAsString();
            scriptManager.get("lightMode").getAsString();
            scriptManager.get("getTheme").getAsString();
            identifyCapacityScript = scriptManager.get("identifyCapacity").getAsString();
            // These three settings are stored through AppUtils under these keys rather than kept
            // in fields.
            AppUtils.saveString(context,"google_result_script",scriptManager.get("getGoogleResults").getAsString());
            AppUtils.saveInt(context,"max_text_length_summarize",scriptManager.get("max_text_length_summarize").getAsInt());
            AppUtils.saveInt(context,"max_text_length_search",scriptManager.get("max_text_length_search").getAsInt());
            loadLanguagePrefixes(context,scriptManager);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
