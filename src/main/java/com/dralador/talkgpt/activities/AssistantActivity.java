/*
 * Main screen. onCreate runs a chain of entry checks (first-run device record, intro, external
 * link, login), picks the chat or assistant layout, builds a ChatScreen controller, copies the
 * bundled config to external storage so scripts can load, and then wires the drawer, toolbar
 * buttons and delayed tasks. Ads depend on three flags: adRequested, adShown and showAd. An
 * interstitial is loaded when an appMode extra is present. Otherwise purchasers get adRequested
 * set, so showAdIfNotPro does nothing, and everyone else starts ads SDK initialisation. Back needs
 * two presses to exit, onStop stops the controller, and onDestroy cancels the registry timer if
 * one exists.
 */
package com.dralador.talkgpt.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ads.AdCallback;
import ads.AdMobInterstitialManager;
import ads.AdMobLoadCallback;
import ads.BannerInterstitialManager;
import ads.InitializationListener;

import app.callbacks.AppUtils;
import app.callbacks.FirestoreManager;
import app.callbacks.HostContext;
import app.callbacks.MultiClickListener;
import app.callbacks.ScreenStateRegistry;
import app.callbacks.SettingsClickListener;
import app.callbacks.UserSavedListener2;
import app.callbacks.VoiceSettingsClickListener;
import app.chat.speech.AssistantRunnable;
import app.chat.speech.ChainedSpeechCallback;
import app.chat.speech.ChatScreen;
import app.chat.speech.ChatStateListener;
import app.chat.speech.ChatUiController;
import app.chat.speech.DeferredActionRunnable;
import app.chat.speech.ActionRunnable;
import app.chat.speech.MenuClickListener;
import androidx.appcompat.app.AppCompatActivity;
import app.voice.SaveFailureListener;
import app.prompt.RemoteScriptConfig;
import app.voice.SaveSuccessListener;
import app.ui.SearchPanel;
import app.ui.callbacks.AppOpenAdLoader;
import app.ui.callbacks.AssistantPurchaseListener;
import app.billing.BillingManager;

import com.dralador.basegpt.activities.LoginActivity;
import com.dralador.basegpt.history.HistoryActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.User;
import com.dralador.talkgpt.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AssistantActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Once adRequested is true, showAdIfNotPro makes no request. It is set by a request, by
     * showing a loaded ad, or on purchase. A true adShown stops a loaded interstitial from being
     * shown. showAd says whether a loaded interstitial should be displayed at all.
     */
    public boolean adRequested = false, adShown = false, showAd = false;
    /**
     * Built late in onCreate and stays null when onCreate returns early, which is why
     * onBackPressed and onStop check it.
     */
    public ChatScreen mainController;
    /**
     * Set by the first back press. While it is still true, the next back press finishes the
     * activity.
     */
    public boolean exitPending;
    /**
     * Holds this activity as both its activity and its context. It is handed to ChatScreen and
     * used for view lookups.
     */
    public HostContext viewFinder;
    public NavigationView navigationView;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Loads an interstitial and shows it only when showAd is set and adShown is not. With useAdMob
     * the ad is loaded directly and showAd is forced true; otherwise the interstitial manager does
     * the load. On failure both paths fall back to the banner-interstitial manager with the same
     * showAd.
     */
    public final void loadInterstitial(boolean useAdMob) {
        // Read from the launching intent before the callback exists. The callback reads the field
        // when it fires, so the useAdMob branch's override to true is what it sees.
        showAd = viewFinder.activity.getIntent().getBooleanExtra("showAd", false);
        AdCallback callback = new AdCallback() {
            @Override
            public final void onFailure() {
                BannerInterstitialManager.getInstance().loadInterstitial(viewFinder.activity, false, null, showAd);
            }

            @Override
            public final void onSuccess() {
                // Showing marks adRequested, so a later showAdIfNotPro call makes no second
                // request.
                if (showAd && !adShown) {
                    AdMobInterstitialManager.getInstance().showInterstitial(viewFinder.activity);
                    adRequested = true;
                }
            }
        };
        if (useAdMob) {
            showAd = true;
            AdMobInterstitialManager manager = AdMobInterstitialManager.getInstance();
            Activity activity = viewFinder.activity;
            AdRequest.Builder builder = new AdRequest.Builder();
            // The load result goes to AdMobLoadCallback along with the manager and the callback
            // above.
            InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", builder.build(), new AdMobLoadCallback(manager, callback, activity));
        } else {
            AdMobInterstitialManager.getInstance().loadInterstitial(viewFinder.activity, false, callback);
        }
    }

    /**
     * Requests an interstitial at most once per activity instance, and only when nothing has been
     * purchased. The flag is set before the load starts, so repeated calls return at once. On
     * failure it retries through the banner-interstitial manager, which gets a no-op callback.
     */
    public final void showAdIfNotPro() {
        if (!adRequested && !AppUtils.isPurchased(this)) {
            adRequested = true;
            AdMobInterstitialManager.getInstance().loadInterstitial(this, true, new AdCallback() {
                @Override
                public final void onFailure() {
                    BannerInterstitialManager.getInstance().loadInterstitial(AssistantActivity.this, true, new EmptyAdCallback(), true);
                }

                @Override
                public final void onSuccess() {
                }
            });
        }
    }

    /**
     * Back is always passed to the controller first. The first press sets exitPending, shows a
     * toast and posts a runnable for 2000 ms later. A press while exitPending is still true
     * finishes the activity. With no controller, back does nothing.
     */
    @Override
    public final void onBackPressed() {
        ChatScreen chatScreen = this.mainController;
        if (chatScreen != null) {
            chatScreen.handleBack();
            if (this.exitPending) {
                finish();
                return;
            }
            this.exitPending = true;
            Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new DeferredActionRunnable(this, 1), 2000L);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //check if user saved or not in database
        if(!getSharedPreferences("isUserSaved", MODE_PRIVATE).getBoolean("isUserSaved", false)) {
            // Runs only while the isUserSaved preference is false. The document id is the device
            // id, so repeated runs target the same document rather than adding new ones.
            // Exceptions are printed and startup carries on.
            FirestoreManager.getInstance();
            Context applicationContext = getApplicationContext();
            String appVersion = AppUtils.getAppVersion(this);
            try {
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                User user = new User();
                user.createDate = new Date();
                user.deviceId = AppUtils.getDeviceId(applicationContext);
                user.language = Locale.getDefault().getLanguage();
                user.country_code = AppUtils.getCountryCode(applicationContext);
                user.lastDateActive = new Date();
                user.app_version = appVersion;
                user.deviceType = Build.MODEL;
                // set without merge replaces any existing document with this id entirely.
                // UserSavedListener2 receives the application context on success.
                firestore.collection("GptUsers").document(user.deviceId).set(user).addOnSuccessListener(new UserSavedListener2(applicationContext)).addOnFailureListener(new SaveFailureListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //check if intro shown
        if(!getSharedPreferences("introCompleted", MODE_PRIVATE).getBoolean("introCompleted", false)){
            // Intro not completed: hand off to IntroActivity and return, so none of the setup
            // below runs.
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }

        // Cleared when a link extra redirects away, so onCreate returns before any layout is set.
        boolean staysOpen = true;

        //check if any link is opened
        if(getIntent().hasExtra("link")){
            //open given link
            String link = getIntent().getStringExtra("link");
            // The link opens in whatever handles ACTION_VIEW for it, and this screen finishes.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            finish();
            staysOpen = false;
        }else{
            // openProAA is a one-shot flag. It is cleared before the other app opens, so it acts
            // on this launch only.
            if(getSharedPreferences("openProAA", MODE_PRIVATE).getBoolean("openProAA", false)){
                AppUtils.saveBoolean(this, "openProAA", false);
                AppUtils.openTextToImageApp(this);
            }
        }

        if(!staysOpen) return;

        //check if logged in
        if(FirebaseAuth.getInstance().getCurrentUser() == null) {
            // Not signed in: LoginActivity gets this class name as callbackActivity, and this
            // activity finishes before any layout or ad work.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("callbackActivity", getClass().getName());
            startActivity(intent);
            finish();
            return;
        }

        // Coming from the intro opens ProActivity on top, but onCreate keeps building this screen
        // underneath.
        if(getIntent().getBooleanExtra("fromIntro", false)){
            Intent intent = new Intent(this, com.dralador.basegpt.activities.ProActivity.class);
            intent.putExtra("fromIntro", true);
            startActivity(intent);
        }

        // An appMode extra takes precedence over the stored preference, which defaults to
        // assistant. For example, extra chat with stored assistant gives activity_drawer. An extra
        // other than chat or assistant sets no content view.
        String modeExtra = getIntent().getStringExtra("appMode");
        String savedMode = getSharedPreferences("appMode", MODE_PRIVATE)
                .getString("appMode", "assistant");
        if (modeExtra != null) {
            if (modeExtra.equals("chat")) {
                setContentView(R.layout.activity_drawer);
            } else if (modeExtra.equals("assistant")) {
                setContentView(R.layout.activity_assistant);
            }
        } else if (savedMode.equals("chat")) {
            setContentView(R.layout.activity_drawer);
        } else if (savedMode.equals("assistant")) {
            setContentView(R.layout.activity_assistant);
        }
        (this.viewFinder = new HostContext()).activity = this;
        this.viewFinder.context = this;
        // Without an appMode extra, purchasers only get adRequested set, and everyone else starts
        // SDK initialisation with an AppOpenAdLoader behind the listener. With the extra, an
        // interstitial is loaded directly.
        if (!getIntent().hasExtra("appMode")) {
            if (AppUtils.isPurchased(this.viewFinder.activity)) {
                this.adRequested = true;
            } else {
                AdMobInterstitialManager.getInstance();
                Activity activity = this.viewFinder.activity;
                AppOpenAdLoader loader = new AppOpenAdLoader(this);
                InitializationListener listener = new InitializationListener(loader);
                //initialize the mobile ads sdk, or queue the listener if initialization already started
                MobileAds.initialize(activity, listener);
            }
        } else {
            loadInterstitial(true);
        }
        // The controller gets the host, the activity and the drawer root view, and is published as
        // ChatScreen.instance for static access.
        ChatScreen chatScreen = new ChatScreen();
        this.mainController = chatScreen;
        HostContext host = this.viewFinder;
        View view = findViewById(R.id.drawer_layout);
        Intent intent = getIntent();
        chatScreen.ui = host;
        chatScreen.activity = host.activity;
        chatScreen.rootView = view;
        ChatScreen.instance = chatScreen;
        RemoteScriptConfig config = RemoteScriptConfig.getInstance();
        Context context = chatScreen.activity;
        try {
            // On every launch the raw config resource is copied to app/config.json under external
            // files, overwriting the last copy. The copy is then read back whole and handed to
            // loadScripts.
            if (!context.getExternalFilesDir("app").exists()) {
                context.getExternalFilesDir("app").mkdirs();
            }
            File file = new File(context.getExternalFilesDir("app"), "config.json");
            try (InputStream configResource = context.getResources().openRawResource(R.raw.config);
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // Copies in 1024-byte chunks. A read of 0 or -1 ends the loop.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = configResource.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String configJson = null;
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                // The buffer is sized from the file length, so readFully takes the whole file. An
                // IOException leaves configJson null, and loadScripts still receives it.
                byte[] content = new byte[(int) file.length()];
                new DataInputStream(fileInputStream).readFully(content);
                configJson = new String(content, "UTF-8");
            } catch (IOException e) {
                configJson = null;
            }
            config.loadScripts(context, configJson);
        } catch (Exception e) {
            // Any other exception in the config step is rethrown unchecked, which stops onCreate.
            throw new RuntimeException(e);
        }
        chatScreen.updateSpeechLanguage();
        // Same precedence as the layout choice. Chat sets up the web view; assistant sets mode 1
        // and binds ChatUiController to the host. Mode has to be settled here because the
        // summarize and search panel steps branch on mode 1.
        String intentMode = intent.getStringExtra("appMode");
        String storedMode = chatScreen.activity.getSharedPreferences("appMode", MODE_PRIVATE)
                .getString("appMode", "assistant");
        if (intentMode != null) {
            if (intentMode.equals("chat")) {
                chatScreen.setupWebView();
            } else if (intentMode.equals("assistant")) {
                chatScreen.mode = 1;
                ChatUiController.getInstance().bind(chatScreen.ui);
            }
        } else if (storedMode.equals("chat")) {
            chatScreen.setupWebView();
        } else if (storedMode.equals("assistant")) {
            chatScreen.mode = 1;
            ChatUiController.getInstance().bind(chatScreen.ui);
        }
        // auto_read_aloud defaults to true, so the chained speech callback is installed unless it
        // was turned off.
        if (AppUtils.getBoolean(chatScreen.activity, "auto_read_aloud", true)) {
            chatScreen.pendingChat = new ChainedSpeechCallback(chatScreen);
        }
        // Null or empty shared text is ignored and shows no toast. In assistant mode the text is
        // injected at once. Otherwise a ChatStateListener carrying the text is added to
        // ScreenStateRegistry's listeners.
        if (intent.hasExtra("sharedTextToSummarize")) {
            String textToSummarize = intent.getStringExtra("sharedTextToSummarize");
            if (textToSummarize != null && !textToSummarize.isEmpty()) {
                if (chatScreen.mode == 1) {
                    chatScreen.injectArticle(textToSummarize);
                } else {
                    ScreenStateRegistry.getInstance();
                    ChatStateListener stateListener = new ChatStateListener(chatScreen, textToSummarize);
                    ScreenStateRegistry.listeners.add(stateListener);
                    Log.d("PageEvents", "registerListener: " + stateListener.toString());
                }
                Toast.makeText(chatScreen.activity, "Summarizing in progress please wait...", Toast.LENGTH_SHORT).show();
            }
        }
        // The panel's views are found through the host, but their listeners are bound only in
        // assistant mode.
        chatScreen.searchPanel = new SearchPanel();
        HostContext hostContext = chatScreen.ui;
        chatScreen.searchPanel.rootView = hostContext.findView(R.id.layoutAskGoogle);
        chatScreen.searchPanel.layoutIdle = (LinearLayout) hostContext.findView(R.id.googleLnr1);
        chatScreen.searchPanel.layoutActive = (LinearLayout) hostContext.findView(R.id.googleLnr2);
        chatScreen.searchPanel.layoutBar = (LinearLayout) hostContext.findView(R.id.googleLnr3);
        chatScreen.searchPanel.inputText = (EditText) hostContext.findView(R.id.edtTextGoogle);
        chatScreen.searchPanel.sendButton = (ImageView) hostContext.findView(R.id.sendToGoogle);
        chatScreen.searchPanel.searchButton = (ImageView) hostContext.findView(R.id.closeEditGoogle);
        chatScreen.searchPanel.clearButton = (ImageView) hostContext.findView(R.id.closeEditGoogle1);
        chatScreen.searchPanel.statusText = (TextView) hostContext.findView(R.id.txtGoogleResult);
        if (chatScreen.mode == 1) {
            chatScreen.searchPanel.bindListeners(chatScreen.ui);
        }

        FirebaseAnalytics.getInstance(chatScreen.activity).logEvent("app_open", null);

        //update last active date and open count in database
        FirestoreManager.getInstance();
        Context openContext = chatScreen.activity;
        try {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            User user = new User();
            user.lastDateActive = new Date();
            // The local totalOpen count is incremented first and then read back, so Firestore
            // receives the new value. For example, stored 4 becomes 5 and 5 is written. update
            // changes only these two fields. If the device document does not exist, the update
            // fails and SaveFailureListener is called.
            AppUtils.saveInt(openContext, "totalOpen", openContext.getSharedPreferences("totalOpen", Context.MODE_PRIVATE).getInt("totalOpen", 0) + 1);
            firestore.collection("GptUsers").document(AppUtils.getDeviceId(openContext))
                    .update("lastDateActive", user.lastDateActive, "totalOpen",
                    openContext.getSharedPreferences("totalOpen", Context.MODE_PRIVATE).getInt("totalOpen", 0)).addOnSuccessListener(new SaveSuccessListener()).addOnFailureListener(new SaveFailureListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.isPurchased(this);

        // The toolbar becomes the support action bar, the toggle keeps the drawer icon in step
        // with the drawer state, and item taps go to onNavigationItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours.
        this.navigationView.setItemIconTintList(null);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        this.navigationView.setNavigationItemSelectedListener(this);
        new Handler().postDelayed(new AssistantRunnable(this, 2), 1000);

        // The refresh button exists only in some layouts, so it is looked up and null-checked
        // first. The other bar buttons are used unchecked.
        if(findViewById(R.id.refresh) != null) findViewById(R.id.refresh).setOnClickListener(new VoiceSettingsClickListener(this, 3));
        findViewById(R.id.shareBar).setOnClickListener(new MultiClickListener(this, 3));
        findViewById(R.id.copyBar).setOnClickListener(new MenuClickListener(this, 1));
        findViewById(R.id.getProBar).setOnClickListener(new SettingsClickListener(this, 2));
        // Pro users do not see the Get Pro button.
        if(AppUtils.isPro(this.viewFinder.activity)) viewFinder.findView(R.id.getProBar).setVisibility(View.GONE);
        else viewFinder.findView(R.id.getProBar).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new ActionRunnable(this, 1), 3500);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdMobInterstitialManager.getInstance();
        CountDownTimer countDownTimer = ScreenStateRegistry.getInstance().timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ChatScreen chatScreen = this.mainController;
        if (chatScreen != null) {
            chatScreen.stopAll();
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_pro) {
            startActivity(new Intent(this, ProActivity.class));
        } else if (id == R.id.nav_remove_ads) {
            BillingManager.getInstance().launchPurchase(this, "sku_no_ads_talkgpt", new AssistantPurchaseListener(this)::onPurchaseResult);
        } else if (id == R.id.nav_my_subs) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        } else if (id == R.id.nav_voice_settings) {
            startActivity(new Intent(this, VoiceSettingsActivity.class));
        } else if (id == R.id.nav_image_generator) {
            startActivity(new Intent(this, ImageGeneratorActivity.class));
        } else if (id == R.id.nav_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }
}
