/*
 * Runs a voice chat screen in one of two modes. In mode 1, prompts go to a backend through
 * PromptRequester. In mode 2, set by setupWebView, prompts are typed into a chat page in a WebView
 * by injected script, and answers come back through the WebChatBridge JavaScript interface. Speech
 * input flows from startSpeech through the SpeechRecognizerHolder listener into showSpeechText and
 * then TranslateRunnable. Answers reach the pendingCallback, pendingTextCallback and pendingChat
 * fields, and the first two are nulled once fired. Daily and lifetime quotas from
 * RemoteScriptConfig and counters stored through AppUtils gate text and image prompts, and pro
 * status changes the limits. Many view fields stay null until setupWebView or startSpeech looks
 * them up from rootView, so those calls must come before methods that touch the views.
 */
package app.chat.speech;

import com.google.gson.Gson;
import org.json.JSONObject;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.model.Article;
import com.dralador.basegpt.model.Prompt;
import com.dralador.talkgpt.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.BannerInterstitialManager;
import app.quatevik.ArtStylesCallback;
import app.quatevik.HideViewClickListener;
import app.quatevik.RandomStyleListener;
import app.quatevik.StyleToggleListener;
import app.quatevik.StylePanel;
import app.quatevik.UpgradeClickListener;
import app.callbacks.AppUtils;
import app.callbacks.AsyncTaskRunner;
import app.callbacks.Callback;
import app.callbacks.CallbackDispatcher;
import app.callbacks.SpeechChainCallback;
import app.callbacks.DialogHelper;
import app.callbacks.DispatchRunnable;
import app.callbacks.FirestoreManager;
import app.callbacks.HostContext;
import app.callbacks.ImageQualityClickListener;
import app.callbacks.ImageStyleClickListener;
import app.callbacks.MultiClickListener;
import app.callbacks.NavClickListener;
import app.callbacks.PlaybackManager;
import app.callbacks.SettingsClickListener;
import app.callbacks.SignInClickListener;
import app.callbacks.TaskRunner;
import app.callbacks.TextToSpeechManager;
import app.callbacks.ScreenStateRegistry;
import app.callbacks.WebPageClient;
import app.callbacks.WebViewManager;
import app.prompt.AudioFocusHelper;
import app.prompt.PromptRequester;
import app.prompt.PromptResponseCallback;
import app.prompt.RemoteScriptConfig;
import app.ui.FadeOverlay;
import app.ui.SearchPanel;
import app.voice.SpeechListener;
import app.voice.SpeechRecognitionListener;
import app.voice.SpeechRecognizerHolder;

/**
 * All state is public and mutable, and most listener and runnable classes are built with this
 * screen as their first argument.
 */
public final class ChatScreen {

    public static ChatScreen instance;
    /**
     * 1 selects the PromptRequester path and 2 the WebView path; handleBack, sendPrompt and
     * injectArticle branch on it, and only setupWebView sets it to 2.
     */
    public int mode = 1;
    public boolean panelCollapsed;
    public boolean busy;
    public boolean started = false;
    public View rootView;
    public View bottomLayout;
    public View bottomButtonsLayout;
    /**
     * Gives access to the host activity and to findViewById; generateImage binds the StylePanel
     * views through it.
     */
    public HostContext ui;
    public TextView micButton;

    public TextView changeLanguageText;
    public TextView translatedLanguageText;
    public EditText promptInput;
    public ImageView closeSpeechButton;
    public boolean enabled = true;
    /**
     * When true, sendPrompt skips the purchase check and the interstitial ad altogether.
     */
    public boolean proChecked = false;
    public TextView speechLanguageText;
    /**
     * Stays "en" unless updateSpeechLanguage finds a saved non-English speech language with
     * translateToEnglish turned off.
     */
    public String speechLanguage = "en";
    public TextView sendButton;
    /**
     * Holds the latest prompt or recognized text; translateAsync does nothing while it is null or
     * empty.
     */
    public String lastSpeech;
    public Activity activity;
    public ImageView speakAloudTranslatedIcon;
    public TextView shareTranslatedButton;
    /**
     * Set to true when an image request starts; while true, generateImage hides the generate
     * button and returns.
     */
    public boolean generatingImage = false;
    public StringBuilder buffer = new StringBuilder();
    public TextView titleText;
    public TextView expandText;
    public TextView speechText;
    /**
     * Cleared by sendToWeb and set by WebChatBridge.onResult to the plain-text form of the answer.
     */
    public String lastResult;
    public TextView editButton;
    public ConstraintLayout translateLayout;
    public ConstraintLayout speechLayout;
    public ImageView speechMicIcon;
    public WebView webView;
    public String pendingText;
    /**
     * One-shot receiver of a finished answer or translation; translate and onResult each fire it
     * and then null it.
     */
    public Callback pendingCallback;
    public ResultResetListener pendingTextCallback;
    /**
     * Receives streamed answer text from the bridge; it is nulled when the page reports an error
     * text and by stopAll.
     */
    public ChainedSpeechCallback pendingChat;
    public SpeechStateListener pendingHandler;
    /**
     * Set to false on every partial result and to true by onCompleted when a pendingChat exists.
     */
    public boolean resultPending;
    /**
     * The last text passed on by translateAsync; an identical text arriving again is ignored.
     */
    public String lastProcessed = "";
    public ImageView speakAloudButton;
    public ImageView translateButton;
    public ImageView closeButton;
    public LinearLayout translateSpeakLayout;
    public LinearLayout coverLayout;
    public ImageView expandButton;
    public ImageView openCustomLayoutButton;

    /**
     * onCompleted calls bindListeners on this panel, so it must be set before the page finishes
     * any answer.
     */
    public SearchPanel searchPanel;

    /**
     * Handles Back in priority order. In mode 1 it only closes an open image style panel while the
     * main panel shows. In mode 2 it closes the speech panel first, then the translate panel, and
     * otherwise steps back in WebView history.
     */
    public final void handleBack() {
        if (mode == 1) {
            ChatUiController overlay = ChatUiController.getInstance();
            if (overlay.mainPanel != null && overlay.mainPanel.getVisibility() != View.GONE) {
                StylePanel stylePanel = StylePanel.getInstance();
                // The style panel counts as open only when its root exists and is VISIBLE;
                // INVISIBLE is treated as closed.
                boolean visible = (stylePanel.root != null) && (stylePanel.root.getVisibility() == View.VISIBLE);
                if (visible) {
                    StylePanel panel = StylePanel.getInstance();
                    if (panel.root != null) {
                        panel.root.setVisibility(View.GONE);
                        // These references are looked up again by generateImage the next time a
                        // titled request opens the panel.
                        panel.thumbnailImage = null;
                        panel.titleText = null;
                    }
                }

            }
        } else if (webView != null) {
            // check speechLayout visibility
            if (speechLayout != null && speechLayout.getVisibility() == View.VISIBLE) {
                stopSpeech();
                return;
            }
            if (translateLayout != null && translateLayout.getVisibility() == View.VISIBLE) {
                hideTranslate();
                return;
            }
            // Goes back only when there is history and the current page is not the chat page
            // loaded by setupWebView, so Back never moves past that page.
            if (webView.canGoBack() && !webView.getUrl().startsWith("https://chat.openai.com/chat")) {
                webView.goBack();
            }
        }
    }

    /**
     * Rejects a request only when both title and prompt are empty. Otherwise it hides the generate
     * button, guards against re-entry, checks quotas and marks a request in progress, then sends
     * it through PromptRequester and prepares the StylePanel that shows progress.
     */
    public final void generateImage(String title, String prompt) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(prompt)) {
            Toast.makeText(activity, "Ask something to generate image", Toast.LENGTH_SHORT).show();
            return;
        }
        ChatUiController overlay = ChatUiController.getInstance();
        if (overlay.mainPanel != null && overlay.mainPanel.getVisibility() != View.GONE) {
            // The hide step is posted to the overlay's own handler and happens even when the
            // re-entry check below returns.
            overlay.handler.post(new HideGenerateButtonRunnable(overlay));
        }
        if (generatingImage) {
            return;
        }
        if (!isPro()) {
            // Free users are limited by a lifetime counter. For example, with maxImagePrompt 3 and
            // imageCount 3, the pro purchase screen opens and the generate button comes back. This
            // method only reads imageCount.
            int imageCount = AppUtils.getInt(activity, "imageCount", 0);
            if (imageCount >= RemoteScriptConfig.getInstance().maxImagePrompt) {
                ui.activity.startActivity(new Intent(ui.activity, ProActivity.class));
                Toast.makeText(activity, "You have reached your limit of image prompts", Toast.LENGTH_LONG).show();
                generatingImage = false;
                ChatUiController.getInstance().showGenerateButton();
                return;
            }
        } else {
            // Pro users are limited per day. The daily counter goes up here, before the request is
            // made, so every attempt that passes this check counts.
            int dailyImageUsage = AppUtils.getDailyImageUsage(activity);
            if (dailyImageUsage >= RemoteScriptConfig.getInstance().maxDailyImagePromptPro) {
                Toast.makeText(activity, "You have reached your daily limit of image prompts", Toast.LENGTH_SHORT).show();
                generatingImage = false;
                return;
            }
            Context context = activity;
            AppUtils.saveInt(context, "totalDailyImageUsage", AppUtils.getDailyImageUsage(context) + 1);
        }
        generatingImage = true;
        // The stored "quateVik" choice is passed as the style, defaulting to "Original".
        String quateVik = AppUtils.getString(activity, "quateVik", "Original");

        PromptRequester promptRequester = PromptRequester.getInstance();

        Context context = activity;
        // The result arrives later through CallbackDispatcher with code 2, while the panel setup
        // below runs at once.
        promptRequester.generateImage(context, title, prompt, quateVik, "default", new CallbackDispatcher(this, 2));
        // With a title, the panel is rebuilt: views are rebound, a horizontal style list is set
        // up, art styles are fetched, listeners are attached, and the panel shows with a spinner
        // and the title. Without a title, only the spinner is shown, so StylePanel.progressBar
        // must already be bound by an earlier titled call.
        if (!TextUtils.isEmpty(title)) {

            StylePanel panel = StylePanel.getInstance();
            HostContext host = ui;

            panel.root = host.findViewById(R.id.layoutGenerateImage);
            panel.previewImage = (ImageView) host.findViewById(R.id.close_image);
            panel.thumbnailImage = (ImageView) host.findViewById(R.id.generatedImage);
            panel.titleText = (TextView) host.findViewById(R.id.contentCustom1);
            panel.progressBar = (ProgressBar) host.findViewById(R.id.progressBarImg);
            panel.container = (RelativeLayout) host.findViewById(R.id.pro_layout_aa);
            panel.actionButton = (Button) host.findViewById(R.id.btnGetProAA);
            panel.statusText = (TextView) host.findViewById(R.id.txtErrorProAA);
            panel.stylePanelLayout = (LinearLayout) host.findViewById(R.id.image_generated_styles);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            panel.styleList = (RecyclerView) host.findViewById(R.id.rvStyle);
            panel.styleList.setLayoutManager(layoutManager);
            FirestoreManager.getInstance().fetchArtStyles(new ArtStylesCallback(panel, host));
            ((Button) host.findViewById(R.id.btn_save)).setOnClickListener(new RandomStyleListener(panel, host));
            panel.handler = new Handler(Looper.getMainLooper());
            // The upgrade block starts hidden each time the panel is rebuilt.
            panel.container.setVisibility(View.GONE);
            panel.previewImage.setOnClickListener(new HideViewClickListener(panel));
            panel.actionButton.setOnClickListener(new UpgradeClickListener(panel, host));
            panel.thumbnailImage.setOnClickListener(new StyleToggleListener(panel, host));
            panel.progressBar.setVisibility(View.VISIBLE);
            panel.root.setVisibility(View.VISIBLE);
            panel.titleText.setText(title);
        } else {
            StylePanel.getInstance().progressBar.setVisibility(View.VISIBLE);
        }
        FirebaseAnalytics.getInstance(activity).logEvent("generate_image", null);
    }

    /**
     * Stops and destroys any running recognizer and drops the listener, then slides the speech
     * panel down by its own height over 300 ms, after which SpeechPanelResetRunnable runs.
     * speechMicIcon and speechLayout must have been bound by startSpeech, or this throws.
     */
    public final void stopSpeech() {
        if (SpeechRecognizerHolder.instance == null) {
            // The holder is created lazily so that stopping works even if listening never started.
            SpeechRecognizerHolder.instance = new SpeechRecognizerHolder();
        }
        SpeechRecognizerHolder holder = SpeechRecognizerHolder.instance;
        try {
            SpeechRecognizer recognizer = holder.recognizer;
            if (recognizer != null) {
                recognizer.stopListening();
                // Destroying and nulling the recognizer means the next startSpeech creates a new
                // one instead of reusing this one.
                holder.recognizer.destroy();
                holder.recognizer = null;
            }
            holder.listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        speechMicIcon.clearAnimation();
        speechMicIcon.animate().cancel();
        speechLayout.animate().translationY(speechLayout.getHeight()).setDuration(300).withEndAction(new SpeechPanelResetRunnable(this));
    }

    public final void hideTranslate() {
        // Slides the translate panel down out of view; AnimationRunnable is posted after the same
        // 300 ms, so it runs once the slide ends.
        translateLayout.animate().translationY(translateLayout.getHeight()).setDuration(300);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new AnimationRunnable(this, 0), 300L);
    }

    /**
     * Fills the page's input by running the configured setTextScript followed by the text as a
     * quoted literal. For example, He said "hi" becomes the prefix followed by "He said \"hi\""
     * and a semicolon.
     */
    public final void sendToWeb(String text, boolean showLoading) {
        lastSpeech = text;
        // Cleared so that once onResult sets it again, it holds only the answer to this prompt.
        lastResult = "";
        // The quote swap applies only to the text shown in the result view; the script uses the
        // JSON-quoted original.
        String safeWebText = text.replace("\"", "\'");
        StringBuilder script = new StringBuilder();
        script.append(RemoteScriptConfig.getInstance().setTextScript);
        // JSONObject.quote gives a valid string literal: quotes, backslashes and line breaks escaped.
        script.append(JSONObject.quote(text));
        script.append(";");
        // Escaped line breaks inside the quoted text are two-character sequences, so this removal
        // only strips raw line breaks that come from the configured script prefix.
        webView.evaluateJavascript(script.toString().replace("\n", ""), null);
        // TaskRunner with code 1 runs 1000 ms after the script is queued.
        new Handler().postDelayed(new TaskRunner(this, 1), 1000L);
        if (showLoading) {
            ChatUiController.getInstance().showResult(safeWebText);
            ChatUiController.getInstance().showLoading(ui);
        }
    }

    /**
     * Returns true if either the shared MediaPlayer is playing or text-to-speech is speaking; a
     * null player counts as not playing.
     */
    public final boolean isSpeaking() {
        PlaybackManager.getInstance();
        MediaPlayer player = PlaybackManager.player;
        return (player != null ? player.isPlaying() : false) || TextToSpeechManager.getInstance().isSpeaking();
    }

    public final boolean isPro() {
        // Any package name containing this marker is never pro, whatever purchase state AppUtils
        // holds.
        if (ui.activity.getPackageName().contains("cargpt")) {
            return false;
        }
        return AppUtils.isPro(activity);
    }

    /**
     * Switches to mode 2, binds the bottom bar views and their listeners, and configures the
     * WebView through WebViewManager. It then loads the chat page and exposes WebChatBridge to
     * page scripts. sendToWeb and the mode 2 branch of handleBack depend on the webView bound
     * here.
     */
    public final void setupWebView() {
        mode = 2;
        micButton = rootView.findViewById(R.id.btnMic);
        speakAloudButton = rootView.findViewById(R.id.btnSpeakAloud);
        translateSpeakLayout = rootView.findViewById(R.id.btnSpeakAloudTranslated);
        webView = rootView.findViewById(R.id.webView);
        translateButton = rootView.findViewById(R.id.btnTranslate);
        closeButton = rootView.findViewById(R.id.btnClose);
        titleText = rootView.findViewById(R.id.txtTitle);
        expandButton = rootView.findViewById(R.id.btnExpend);

        bottomLayout = rootView.findViewById(R.id.lnrBottom);
        bottomButtonsLayout = rootView.findViewById(R.id.lnrBottomButtons);

        expandText = rootView.findViewById(R.id.txtExpend);
        translateLayout = rootView.findViewById(R.id.layoutTranslate);
        speakAloudTranslatedIcon = rootView.findViewById(R.id.btnSpeakAloudTranslatedIcon);
        shareTranslatedButton = rootView.findViewById(R.id.btnShareTranslated);
        translatedLanguageText = rootView.findViewById(R.id.txtLangTranslated);
        coverLayout = rootView.findViewById(R.id.coverView);
        openCustomLayoutButton = rootView.findViewById(R.id.btnOpenCustomLayout);
        // One listener instance serves both the speak-aloud button and the translated speak-aloud
        // layout.
        SpeakAloudClickListener listener = new SpeakAloudClickListener(this);
        speakAloudButton.setOnClickListener(listener);
        translateSpeakLayout.setOnClickListener(listener);
        micButton.setOnClickListener(new FinishClickListener(this, 0));
        translateButton.setOnClickListener(new ShareClickListener(this, 0));
        closeButton.setOnClickListener(new ActionClickListener(this, 0));
        shareTranslatedButton.setOnClickListener(new ProClickListener(this, 1));
        expandButton.setOnClickListener(new ImageStyleClickListener(this, 1));
        expandText.setOnClickListener(new ImageQualityClickListener(this, 1));
        openCustomLayoutButton.setOnClickListener(new NavClickListener(this, 1));

        // Configure the chat WebView
        WebViewManager webViewManager = WebViewManager.getInstance();
        Activity hostActivity = activity;
        WebView chatWebView = webView;
        LinearLayout cover = coverLayout;
        // The same WebView is registered as both the page view and the cookie view of the manager.
        webViewManager.webView = chatWebView;
        webViewManager.cookieWebView = chatWebView;
        // This plain client is only temporary; it is replaced by WebPageClient further down.
        chatWebView.setWebViewClient(new WebViewClient());
        webViewManager.anchorView = cover;
        WebView.setWebContentsDebuggingEnabled(false);
        webViewManager.anchorView.setVisibility(View.GONE);
        webViewManager.webView.loadUrl("https://chat.openai.com/chat");
        WebSettings settings = webViewManager.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The user agent is the system http.agent property with " Android" appended.
        webViewManager.userAgent = System.getProperty("http.agent");
        settings.setUserAgentString(webViewManager.userAgent + " Android");
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webViewManager.webView, true);
        // Together with the multiple-window and script-window settings below, pages can open
        // popups, which go to the manager's PopupChromeClient.
        webViewManager.webView.setWebChromeClient(webViewManager.new PopupChromeClient());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        webViewManager.context = hostActivity;
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        webViewManager.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webViewManager.webView.setWebViewClient(new WebPageClient(webViewManager, chatWebView));
        // Page scripts reach the bridge methods under the name "Android". WebView calls these
        // methods on a background thread, not the main thread.
        webView.addJavascriptInterface(new WebChatBridge(), "Android");
        // WebViewRunnable with code 0 runs one second after configuration.
        new Handler().postDelayed(new WebViewRunnable(this, 0), 1000L);
    }


    /**
     * Null or empty text is ignored. Otherwise the text is shown at once, and after delay ms
     * TranslateRunnable runs with the saved speech language, which defaults to the device
     * language; onFinalSpeech passes 1500.
     */
    public final void showSpeechText(String speechText, int delay) {
        if (speechText == null || speechText.isEmpty()) {
            return;
        }
        lastSpeech = speechText;
        this.speechText.setText(speechText);
        String language = AppUtils.getString(activity, "speechLang", Locale.getDefault().getLanguage());
        new Handler().postDelayed(new TranslateRunnable(this, language, speechText), delay);
    }

    /**
     * Passes text on only when both text and lastSpeech are non-empty and text differs from
     * lastProcessed. It then records the text and runs HistorySaveRunnable on a new thread, off
     * the caller's thread.
     */
    public final void translateAsync(String text) {
        if (text == null || text.equals("")) {
            return;
        }
        String lastSpeech = this.lastSpeech;
        if (lastSpeech == null || lastSpeech.equals("")) {
            return;
        }
        if (lastProcessed.equals(text)) {
            return;
        }
        lastProcessed = text;
        new Thread(new HistorySaveRunnable(this, text, 0)).start();
    }

    /**
     * Mode 2 goes straight to sendToWeb. Mode 1 fades the overlay and shows the text with a
     * loading state, then enforces the daily text limit. It then sends a JSON Prompt through
     * PromptRequester and may show an interstitial ad.
     */
    public final void sendPrompt(String text, boolean showLoading) {
        if (mode == 2) {
            sendToWeb(text, showLoading);
            return;
        }
        lastSpeech = text;
        // FadeOverlay is created lazily on first use.
        if (FadeOverlay.instance == null) {
            FadeOverlay.instance = new FadeOverlay();
        }
        FadeOverlay.instance.fadeOut();
        ChatUiController.getInstance().showResult(text);
        ChatUiController.getInstance().showLoading(ui);
        int dailyUsage = AppUtils.getDailyUsage(activity);
        RemoteScriptConfig config = RemoteScriptConfig.getInstance();
        // Pro users get maxDailyTextPromptPro and others get maxDailyTextPrompt. For example, with
        // a limit of 10 and a usage of 10, the promo dialog opens and nothing is sent or counted.
        int dailyLimit = isPro() ? config.maxDailyTextPromptPro : config.maxDailyTextPrompt;
        if (dailyUsage >= dailyLimit) {
            String dailyLimitMessage = activity.getString(R.string.daily_limit_reached);
            DialogHelper.getInstance().showPromoDialog(ui.activity, dailyLimitMessage);
            ChatUiController overlay = ChatUiController.getInstance();
            if (overlay.mainPanel != null && overlay.mainPanel.getVisibility() != View.GONE) {
                // The overlay cleanup runnable is posted only while the main panel is shown.
                overlay.handler.post(new MultiTaskRunnable(overlay, 0));
            }
            return;
        }
        Activity activity = this.activity;
        // The counter goes up before the request is made, so it counts every attempt that passes
        // the limit.
        AppUtils.saveInt(activity, "totalDailyUsage", AppUtils.getDailyUsage(activity) + 1);
        PromptRequester promptRequester = PromptRequester.getInstance();
        Context context = activity;
        TranslateErrorCallback errorCallback = new TranslateErrorCallback(this);
        String userEmail = AppUtils.getUserEmail(context);
        // A stored non-empty email is required; without one the error callback gets a login
        // message and no request is sent.
        if (userEmail != null && !userEmail.isEmpty()) {
            Prompt prompt = new Prompt();
            prompt.deviceId = AppUtils.getDeviceId(context);
            prompt.text = text;
            // Both deviceId and token carry the device id.
            prompt.token = AppUtils.getDeviceId(context);
            prompt.email = AppUtils.getUserEmail(context);
            // The purchase token, pro user id and premium flag each come from their own
            // SharedPreferences file, keyed by the same name; missing values become "" or false.
            prompt.proUserToken = context.getSharedPreferences("purchase_token", Context.MODE_PRIVATE).getString("purchase_token", "");
            prompt.proUserId = context.getSharedPreferences("proUserId", Context.MODE_PRIVATE).getString("proUserId", "");
            prompt.app = context.getPackageName();
            prompt.isPremiumUser = context.getSharedPreferences("is_premium", Context.MODE_PRIVATE).getBoolean("is_premium", false);
            // The numeric argument is 90 for premium users and 60 for others.
            promptRequester.sendRequest(new Gson().toJson(prompt), "cargpt/sendPrompt", prompt.isPremiumUser ? 90 : 60, new PromptResponseCallback(errorCallback, context));
        } else {
            errorCallback.onResponse("Error. Please login again", null);
        }
        // Show ad
        if (!proChecked) {
            // The ad is skipped when proChecked is true or the purchase check passes;
            // ReadyStateListener receives the ad outcome.
            if (!AppUtils.isPurchased(ui.activity)) {
                Activity hostActivity = this.ui.activity;
                BannerInterstitialManager.getInstance().showInterstitial(hostActivity, false, new ReadyStateListener(this));
            }
        }
        if (showLoading) {
            ChatUiController.getInstance().showResult(text);
            ChatUiController.getInstance().showLoading(ui);
        }
    }

    public final void updateSpeechLanguage() {
        // speechLanguage changes only when translateToEnglish is off and the saved code does not
        // contain "en". For example, a saved "fr" sets speechLanguage to "fr", while a saved "en"
        // leaves the previous value.
        if (!AppUtils.getBoolean(activity, "translateToEnglish", false)
                && !AppUtils.getString(activity, "speechLang", Locale.getDefault().getLanguage()).contains("en")) {
            speechLanguage = AppUtils.getString(activity, "speechLang", Locale.getDefault().getLanguage());
        }
    }

    // speak aloud
    public final void speakAloud(String text, String language) {
        // Only the empty string is rejected; a null text goes on to the speaker.
        if ("".equals(text)) {
            return;
        }
        if (AudioFocusHelper.instance == null) {
            AudioFocusHelper.instance = new AudioFocusHelper();
        }
        // Audio focus is requested before speaking. TtsChunkListener gets the same language and
        // text that are passed to the speaker.
        AudioFocusHelper.instance.requestFocus(activity, new AudioFocusListener(this));
        TextToSpeechManager.getInstance().speak(activity, language, text, new TtsChunkListener(this, language, text));
        FirebaseAnalytics.getInstance(activity).logEvent("speak_aloud", null);
    }

    public final void startSpeech() {
        // Without microphone permission, it asks for RECORD_AUDIO with request code 1 and returns;
        // the grant result goes to the activity, and this call does nothing more.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 1);
            return;
        }
        // A null speechLayout marks a first call; the speech panel views and their listeners are
        // bound only once.
        if (speechLayout == null) {
            speechLayout = rootView.findViewById(R.id.layoutSpeech);
            speechMicIcon = rootView.findViewById(R.id.btnSpeech);
            speechText = rootView.findViewById(R.id.txtSpeech);
            closeSpeechButton = rootView.findViewById(R.id.btnCloseSpeech);
            speechLanguageText = rootView.findViewById(R.id.txtSpeechLanguage);
            changeLanguageText = rootView.findViewById(R.id.txtChangeSpeechLanguage);
            editButton = rootView.findViewById(R.id.editBtn);
            promptInput = rootView.findViewById(R.id.edtSpeech);
            sendButton = rootView.findViewById(R.id.btnSend);
            closeSpeechButton.setOnClickListener(new MultiClickListener(this, 1));
            speechMicIcon.setOnClickListener(new MenuClickListener(this, 0));
            changeLanguageText.setOnClickListener(new SettingsClickListener(this, 1));
            editButton.setOnClickListener(new EditClickListener(this, 0));
            sendButton.setOnClickListener(new SignInClickListener(this, 1));
            editButton.setVisibility(View.VISIBLE);
        }

        String yourLanguage = activity.getResources().getString(R.string.your_language);
        // Shows the your_language label followed by the display name of the saved code in the
        // default locale; for example, "fr" shows as French on an English device.
        speechLanguageText.setText(new StringBuilder(yourLanguage).append(new Locale(activity.getSharedPreferences("speechLang", Context.MODE_PRIVATE).getString("speechLang", Locale.getDefault().getLanguage())).getDisplayLanguage()).toString());
        speechLayout.setVisibility(View.VISIBLE);
        // Slides the panel to translationY 0 over 300 ms, which undoes the offset stopSpeech
        // applies.
        speechLayout.animate().translationY(0.0f).setDuration(300);
        FirebaseAnalytics.getInstance(activity).logEvent("speech_to_text", null);

        String language = AppUtils.getString(activity, "speechLang", Locale.getDefault().getLanguage());
        if (SpeechRecognizerHolder.instance == null) {
            SpeechRecognizerHolder.instance = new SpeechRecognizerHolder();
        }
        SpeechRecognizerHolder holder = SpeechRecognizerHolder.instance;
        Activity hostActivity = activity;
        SpeechListener speechListener = new SpeechListener() {
            @Override
            public final void onPartialSpeech(String text) {
                speechText.setText(text);
                sendButton.setVisibility(View.VISIBLE);
                speechMicIcon.setVisibility(View.GONE);
            }

            @Override
            public final void onFinalSpeech(String finalText) {
                // Final text is shown and translated after 1500 ms, and the stored speechCount
                // goes up by one.
                showSpeechText(finalText, 1500);
                Activity activity = ChatScreen.this.activity;
                AppUtils.saveInt(activity, "speechCount", AppUtils.getInt(activity, "speechCount", 0) + 1);
            }

        };
        try {
            holder.listener = speechListener;
            SpeechRecognizer.isRecognitionAvailable(hostActivity);
            // A fresh recognizer is created on every call; stopSpeech destroys it.
            holder.recognizer = SpeechRecognizer.createSpeechRecognizer(hostActivity);
            holder.recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            // The intent asks for free-form dictation with partial results in the saved language,
            // a 4000 ms minimum input length and a 2000 ms silence window to finish.
            holder.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            holder.recognizerIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
            holder.recognizerIntent.putExtra("android.speech.extra.LANGUAGE", language);
            holder.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 4000);
            holder.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 2000);
            holder.recognizer.setRecognitionListener(new SpeechRecognitionListener(holder));
            holder.recognizer.startListening(holder.recognizerIntent);
            // AnimationRunnable with code 1 runs synchronously here, unlike the delayed code 0 run
            // in hideTranslate.
            new AnimationRunnable(this, 1).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the shared MediaPlayer and nulls it, stops text-to-speech, schedules
     * reloadChat and drops pendingChat. All steps share one try block, so if an earlier step
     * throws, the later ones are skipped.
     */
    public final void stopAll() {
        try {
            PlaybackManager.getInstance();
            MediaPlayer player = PlaybackManager.player;
            if (player != null) {
                player.stop();
                PlaybackManager.player.release();
                PlaybackManager.player = null;
            }
            TextToSpeechManager.getInstance().stop();
            reloadChat();
            pendingChat = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an Article from JSON and sends summarizePrefix plus its content as a prompt: through
     * sendPrompt in mode 1, or through sendToWeb with the loading view in mode 2. Malformed JSON
     * or a missing lang ends in the catch and is only logged.
     */
    public final void injectArticle(String json) {
        try {
            Article article = new Gson().fromJson(json, Article.class);
            Toast.makeText(activity, "Injecting", Toast.LENGTH_SHORT).show();
            // When the article language does not match the configured speech language,
            // summarizePrefix is overwritten in the shared config, so later calls keep the default
            // prefix.
            if (!article.lang.contains(RemoteScriptConfig.getInstance().speechLang)) {
                RemoteScriptConfig.getInstance().summarizePrefix = RemoteScriptConfig.getInstance().defaultSummarizePrefix;
            }
            if (mode == 1) {
                sendPrompt(RemoteScriptConfig.getInstance().summarizePrefix + article.content, false);
                return;
            }
            sendToWeb(RemoteScriptConfig.getInstance().summarizePrefix + article.content, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the empty string returns early; a null text throws at the formatting step.
     */
    public final void translate(String text, String sourceLang, final String targetLang, final Callback callback) {
        if ("".equals(text)) {
            return;
        }
        // Puts a line break after every period, then collapses doubled breaks in one pass. For
        // example, "A.\nB" becomes "A.\n\nB" and then "A.\nB".
        String formatted = text.replaceAll("\\.", ".\n").replaceAll("\n\n", "\n");
        // With equal languages, no translation runs: the formatted text goes synchronously to
        // callback, then to pendingCallback, which is then cleared.
        if (sourceLang.equals(targetLang)) {
            callback.onResult(formatted);
            Callback pendingCallback = this.pendingCallback;
            if (pendingCallback != null) {
                pendingCallback.onResult(formatted);
            }
            this.pendingCallback = null;
            return;
        }
        AsyncTaskRunner taskRunner = new AsyncTaskRunner();
        taskRunner.callback = new AsyncTaskRunner.VoiceTextCallback() {


            @Override
            public final void onStart() {
            }

            @Override
            public final void onError() {
            }

            @Override
            public final void onResult(String result) {
                callback.onResult(result);
                // This reads the screen's field when the result arrives, not when translate was
                // called, so a callback set in between also fires.
                if (pendingCallback != null) {
                    pendingCallback.onResult(result);
                }
                pendingCallback = null;
            }
        };
        // The task receives the formatted text, source language and target language in that order.
        taskRunner.execute(new String[]{formatted, sourceLang, targetLang});
    }

    public final void reloadChat() {
        // Posts SpeakStateRunnable to the main looper after 500 ms, so the caller may be on any
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new SpeakStateRunnable(this), 500);
    }

    /**
     * Receives calls from page scripts on the WebView background thread. Calls that touch the UI
     * directly are posted to the main looper, while the rest run on the calling thread.
     */
    public final class WebChatBridge {
        /**
         * Both fields refer to the enclosing ChatScreen.
         */
        public final ChatScreen owner = ChatScreen.this;
        public final ChatScreen chat = ChatScreen.this;

        @JavascriptInterface
        public void onChatInCapacity() {
            Log.d("onChatInCapacity", "onChatInCapacity");

            WebViewManager webViewManager = WebViewManager.getInstance();
            Activity hostActivity = activity;
            // Retry a limited number of times, then reset the counter
            if (webViewManager.state > 4) {
                webViewManager.state = 0;
            } else {
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(webViewManager, hostActivity, 0));
            }
        }

        @JavascriptInterface
        public void onChatReady() {
            Log.d("onChatReady", "onChatReady");

            // Any running timer is cancelled before the registry starts the Chat state.
            if (ScreenStateRegistry.getInstance().timer != null) {
                ScreenStateRegistry.getInstance().timer.cancel();
            }
            ScreenStateRegistry.getInstance().start(ScreenStateRegistry.ScreenState.Chat);
            // ActionRunnable with code 0 runs on the main thread once the page reports ready.
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, 0));
        }

        @JavascriptInterface
        public void onPartialResult(String result) {
            Log.d("onPartialResult", result);
            resultPending = false;
            // Error answers are recognized only by these two prefixes; on a match,
            // AssistantRunnable runs on the main thread and pendingChat is dropped, so later
            // partials for that answer reach no one.
            boolean error = result.startsWith("An error occurred") || result.startsWith("Hmm..");
            if (error) {
                new Handler(Looper.getMainLooper()).post(new AssistantRunnable(this, 1));
                pendingChat = null;
                return;
            }
            // The field is read once into a local, so a null set by another thread between the
            // check and the call cannot cause a NullPointerException.
            ChainedSpeechCallback chat = pendingChat;
            if (chat != null) {
                Log.d("onPartialResult", result);
                chat.onSpeechText(result);
            }
        }

        @JavascriptInterface
        public void onCompleted(String result) {
            Log.d("onPartialResultCompleted", result);
            ChainedSpeechCallback chat = pendingChat;
            if (chat != null) {
                Log.e("onCompleted11", "onCompleted11");
                // Marks the owner as done and passes completion to the next link, which is cast to
                // ChainedSpeechCallback; any other SpeechChainCallback type there throws
                // ClassCastException.
                chat.owner.resultPending = true;
                SpeechChainCallback next = chat.next;
                if (next != null) {
                    ((ChainedSpeechCallback) next).onCompleted();
                }
            }
            if (!AppUtils.getBoolean(activity, "translateToEnglish", false)) {
                translateAsync(result);
            }
            // searchPanel must be non-null here, because this runs on every completion.
            searchPanel.bindListeners(ui);
        }

        @JavascriptInterface
        public void onResult(String htmlResult) {
            // Turn the HTML answer into plain text with bullet and numbered lists
            String stripped = htmlResult.replaceAll("<p>", "");
            String text = stripped.replaceAll("</p>", "\n").replaceAll("<br>", "\n").replaceAll("<br/>", "\n");
            // Lists are rewritten as text. For example, "<ul><li>a</li><li>b</li></ul>" becomes
            // "\n  • a\n  • b\n\n". Each item is replaced first, then the leftover ul tags become
            // line breaks. The lazy pattern does not cross line breaks, so a list containing a
            // converted <br> is not matched and only loses its tags below.
            Matcher matcher = Pattern.compile("<ul>(.*?)</ul>").matcher(text);
            // The matcher scans the text as it was before the loop, so replacing parts of text
            // inside the loop does not disturb iteration.
            while (matcher.find()) {
                String html = matcher.group(1);
                Matcher innerMatcher = Pattern.compile("<li>(.*?)</li>").matcher(html);
                while (innerMatcher.find()) {
                    String content = innerMatcher.group(1);
                    text = text.replace("<li>" + content + "</li>", "  • " + content + "\n");
                }
                text = text.replace("<ul>" + html + "</ul>", "");
                text = text.replace("<ul>", "\n").replace("</ul>", "\n");
            }
            Matcher orderedMatcher = Pattern.compile("<ol>(.*?)</ol>").matcher(text);
            while (orderedMatcher.find()) {
                String orderedHtml = orderedMatcher.group(1);
                // Numbering restarts at 1 for each ordered list. For example,
                // "<ol><li>x</li><li>y</li></ol>" yields "  1. x" and "  2. y" lines.
                int number = 1;
                Matcher orderedItemMatcher = Pattern.compile("<li>(.*?)</li>").matcher(orderedHtml);
                while (orderedItemMatcher.find()) {
                    String item = orderedItemMatcher.group(1);
                    text = text.replace("<li>" + item + "</li>", "  " + number + ". " + item + "\n");
                    number++;
                }
                text = text.replace("<ol>" + orderedHtml + "</ol>", "");
                text = text.replace("<ol>", "\n").replace("</ol>", "\n");
            }
            // Every remaining tag is removed.
            String plain = text.replaceAll("<[^>]*>", "");
            // Each pending callback fires once with the plain text and is then cleared, so a later
            // answer does not reach it.
            lastResult = plain;
            if (pendingCallback != null) {
                pendingCallback.onResult(plain);
            }
            pendingCallback = null;
            if (pendingTextCallback != null) {
                pendingTextCallback.onResult(plain);
            }
            pendingTextCallback = null;
            // lastProcessed makes translateAsync ignore this text if onCompleted already passed
            // the same text.
            if (!AppUtils.getBoolean(activity, "translateToEnglish", false)) {
                translateAsync(plain);
            }


        }

        @JavascriptInterface
        public void onCaptcha() {
            // In case of Captcha...
            Log.d("onCaptcha", "onCaptcha");


        }
    }

}
