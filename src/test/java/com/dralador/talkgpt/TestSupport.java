package com.dralador.talkgpt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.callbacks.AppUtils;
import backend.BackendServer;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** What the job tests share: the stand-in backend, a clean start, the signed-in user, waiting for the app. */
public final class TestSupport {
    private static BackendServer backend;

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in backend once, on a free port, and points the app at it; clears the app's stand-in state. */
    public static void reset() throws Exception {
        if (backend == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            backend = BackendServer.start(port);
            System.setProperty("backend.url", "http://localhost:" + port + "/");
        }
        FirebaseAuth.getInstance().signOut();
        BillingClient.testPurchases.clear();
        Field store = FirebaseFirestore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    /** A device that went through onboarding: registered, intro done. */
    public static void onboarded() {
        AppUtils.saveBoolean(context(), "isUserSaved", true);
        AppUtils.saveBoolean(context(), "introCompleted", true);
    }

    /** Signs the local account in through the sign-in stand-ins, as LoginActivity does. */
    public static String signIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("client").requestEmail().build();
        String token = GoogleSignIn.getSignedInAccountFromIntent(
                GoogleSignIn.getClient(context(), options).getSignInIntent()).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getEmail();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the app's readability.js on a page that declares no language; returns what it hands the app's bridge. */
    public static String readPage(String title, String text) throws Exception {
        String script = new String(context().getAssets().open("readability/readability.js").readAllBytes(), "UTF-8");
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            js.setInterpretedMode(true);
            Scriptable page = js.initStandardObjects();
            ScriptableObject.putProperty(page, "pageTitle", title);
            ScriptableObject.putProperty(page, "pageText", text);
            js.evaluateString(page, "var handed; var Android = {onArticleParsed: function (json) { handed = json; }};"
                    + "var document = {title: pageTitle, body: {innerText: pageText}, documentElement: {lang: ''}};", "page", 1, null);
            js.evaluateString(page, script, "readability.js", 1, null);
            return (String) page.get("handed", page);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }
}
