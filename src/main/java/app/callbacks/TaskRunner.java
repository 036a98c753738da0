package app.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import app.chat.speech.ChainedSpeechCallback;
import app.chat.speech.ChatScreen;
import app.prompt.PromptRequester;
import app.prompt.RemoteScriptConfig;
import app.prompt.ScriptResultCallback;
import app.ui.callbacks.AssistantPurchaseListener;
import app.ui.callbacks.GracePeriodCallback;

import com.dralador.basegpt.model.Prompt;
import com.dralador.basegpt.model.UserCreditsModel;
import com.dralador.talkgpt.R;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import installations.InstallationManager;
import json.JsonParser;
import messaging.NotificationDelegation;
import storage.LocalStore;
import storage.DatabaseHolder;

import java.util.Objects;

/**
 * Runnable whose mode selects the work, with the target cast to that mode's type. Any value
 * outside 0 to 6 is handled as a service bind timeout.
 */
public final class TaskRunner implements Runnable {
    public final int mode;
    public final Object target;

    public TaskRunner(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean proxySupported = true;
        switch (this.mode) {
            case 0:
                CreditManager creditManager = (CreditManager) this.target;
                TextView creditsView = creditManager.activity.findViewById(R.id.txvCredits);
                StringBuilder sb = new StringBuilder();
                UserCreditsModel userCreditsModel = creditManager.userCredits;
                // Remaining credits are extra plus this month's allowance; for example, 5 extra
                // and 20 monthly shows 25.
                creditManager.remainingCredits = userCreditsModel.extraCredits + userCreditsModel.totalCreditsThisMonth;
                // Appending to "" turns the int into text. Passing the int to setText directly
                // would be read as a resource id.
                sb.append("");
                sb.append(creditManager.remainingCredits);
                creditsView.setText(sb.toString());
                TextView buyCreditsButton = creditManager.activity.findViewById(R.id.btnBuyCredits);
                creditManager.buyCreditsButton = buyCreditsButton;
                buyCreditsButton.setOnClickListener(new BuyClickListener(creditManager));
                // Only the label depends on pro status: pro users see "buy credits", others see
                // "upgrade". The click listener is the same for both.
                if (AppUtils.isPro(creditManager.activity)) {
                    creditManager.buyCreditsButton.setText(creditManager.activity.getString(R.string.buy_credits));
                    return;
                } else {
                    creditManager.buyCreditsButton.setText(creditManager.activity.getString(R.string.upgrade));
                    return;
                }
            case 1:
                ChatScreen chatScreen = (ChatScreen) this.target;
                // Submits the prompt by running the remotely configured script in the page.
                chatScreen.webView.evaluateJavascript(RemoteScriptConfig.getInstance().submitScript, null);
                // Auto read-aloud defaults to on. The speech state is reset before the
                // partial-result script is started.
                if (AppUtils.getBoolean(chatScreen.activity, "auto_read_aloud", true)) {
                    // The speech callback is created once and then reused.
                    if (chatScreen.pendingChat == null) {
                        chatScreen.pendingChat = new ChainedSpeechCallback(chatScreen);
                    }
                    chatScreen.started = false;
                    chatScreen.buffer = new StringBuilder();
                    chatScreen.webView.evaluateJavascript(RemoteScriptConfig.getInstance().waitForPartialResultScript, null);
                    return;
                }
                return;
            case 2:
                AssistantPurchaseListener assistantPurchaseListener = (AssistantPurchaseListener) this.target;
                // After a purchase, the remove-ads and pro menu entries are hidden and "my
                // subscriptions" is shown.
                assistantPurchaseListener.activity.navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
                assistantPurchaseListener.activity.navigationView.getMenu().findItem(R.id.nav_pro).setVisible(false);
                assistantPurchaseListener.activity.navigationView.getMenu().findItem(R.id.nav_my_subs).setVisible(true);
                String title = " " + assistantPurchaseListener.activity.getString(R.string.pro);
                ((TextView) assistantPurchaseListener.activity.findViewById(R.id.titleNavHeader)).setText(title);
                PromptRequester requester = PromptRequester.getInstance();
                Context context = assistantPurchaseListener.activity;
                GracePeriodCallback callback = new GracePeriodCallback(assistantPurchaseListener);
                Objects.requireNonNull(requester);
                // The device id fills both deviceId and token. The purchase token is "" when none
                // was saved.
                Prompt prompt = new Prompt();
                prompt.deviceId = AppUtils.getDeviceId(context);
                prompt.token = AppUtils.getDeviceId(context);
                prompt.email = AppUtils.getUserEmail(context);
                prompt.app = context.getPackageName();
                prompt.proUserToken = context.getSharedPreferences("purchase_token", 0).getString("purchase_token", "");
                // Asks the server about a grace period or cancellation. The reply reaches
                // GracePeriodCallback through ScriptResultCallback.
                requester.sendRequest(new JsonParser().toJson(prompt), "supergpt/checkGracePeriodOrCancellation", 60, new ScriptResultCallback(callback));
                return;
            case 3:
                LocalStore localStore = (LocalStore) this.target;
                localStore.scheduler.start();
                return;
            case 4:
                DatabaseHolder databaseHolder = (DatabaseHolder) this.target;
                // Plain CREATE TABLE statements, so SQLite throws if these tables already exist on
                // this database.
                databaseHolder.db.execSQL("CREATE TABLE bundles (bundle_id TEXT PRIMARY KEY, create_time_seconds INTEGER, create_time_nanos INTEGER, schema_version INTEGER, total_documents INTEGER, total_bytes INTEGER)");
                databaseHolder.db.execSQL("CREATE TABLE named_queries (name TEXT PRIMARY KEY, read_time_seconds INTEGER, read_time_nanos INTEGER, bundled_query_proto BLOB)");
                return;
            case 5:
                InstallationManager installationManager = (InstallationManager) this.target;
                installationManager.refresh(false);
                return;
            case 6:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                Context messagingContext = firebaseMessaging.context;
                Context applicationContext = messagingContext.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = messagingContext;
                }
                // Runs once per install: once the preference flag is set, every later run returns
                // here.
                boolean initialized = applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false);
                if (initialized) {
                    return;
                }
                // Delegation defaults to on, and a manifest meta-data entry overrides it. Flag 128
                // is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
                boolean delegationEnabled = true;
                try {
                    Context appContext = messagingContext.getApplicationContext();
                    PackageManager packageManager = appContext.getPackageManager();
                    if (packageManager != null) {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                        if (applicationInfo != null) {
                            BaseBundle metaData = applicationInfo.metaData;
                            if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // delegation stays enabled by default
                }
                // Proxy notifications need API 29 or higher. Older devices skip delegation
                // entirely.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    proxySupported = false;
                }
                if (!proxySupported) {
                    Tasks.forResult(null);
                    return;
                } else {
                    NotificationDelegation.apply(messagingContext, delegationEnabled, new TaskCompletionSource<>());
                    return;
                }
        }
    }
}
