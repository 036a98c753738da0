package com.dralador.talkgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;

import app.callbacks.AppUtils;
import app.callbacks.TextToSpeechManager;
import app.callbacks.WebViewManager;
import app.chat.speech.ChatScreen;
import app.prompt.RemoteScriptConfig;

import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Locale;

/** The main screen in web-chat mode (pref appMode "chat"): the chat page, its bridge, reading aloud. */
@RunWith(RobolectricTestRunner.class)
public class WebChatTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TextToSpeechManager.instance = null; // a new process has no speech engine nor chat page yet
        WebViewManager.instance = null;
    }

    /** The launcher in chat mode for an onboarded, signed-in user. */
    private static AssistantActivity start(Intent intent) {
        TestSupport.onboarded();
        AppUtils.saveString(TestSupport.context(), "appMode", "chat");
        AppUtils.saveString(TestSupport.context(), "userEmail", TestSupport.signIn());
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** Runs the main looper's tasks due within ms, one by one (idling never ends while the mic pulse animates). */
    private static void later(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        while (looper.getNextScheduledTaskTime().toMillis() != 0 && looper.getNextScheduledTaskTime().toMillis() <= end) {
            looper.runOneTask();
        }
        SystemClock.setCurrentTimeMillis(end);
    }

    /** The page's side of the bridge: Robolectric runs no JavaScript, so the test calls what the page would. */
    private static ChatScreen.WebChatBridge bridge(WebView page) {
        return (ChatScreen.WebChatBridge) shadowOf(page).getJavascriptInterface("Android");
    }

    @Test
    public void pageAnswersAreReadAloudAndSaved() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf((Application) TestSupport.context()).grantPermissions("android.permission.RECORD_AUDIO");
        AssistantActivity activity = start(new Intent(TestSupport.context(), AssistantActivity.class));
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        RemoteScriptConfig scripts = RemoteScriptConfig.getInstance();
        assertEquals("https://chat.openai.com/chat", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertEquals(scripts.chatReadyScript, page.getLastEvaluatedJavascript());
        bridge(webView).onChatReady();
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAskGoogle).getVisibility());
        // A spoken prompt is typed into the page and submitted.
        activity.findViewById(R.id.btnMic).performClick();
        Bundle results = new Bundle();
        ArrayList<String> heard = new ArrayList<>();
        heard.add("how far is the moon");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        later(1500);
        assertEquals(scripts.setTextScript + "\"how far is the moon\";", page.getLastEvaluatedJavascript());
        later(1000);
        assertEquals(scripts.waitForPartialResultScript, page.getLastEvaluatedJavascript());
        // The page streams the answer: it is read aloud as it comes, then saved under the prompt.
        bridge(webView).onPartialResult("About 384,400 km. ");
        TextToSpeech engine = TextToSpeechManager.getInstance().engine;
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("About 384,400 km. ", shadowOf(engine).getLastSpokenText());
        bridge(webView).onCompleted("About 384,400 km. ");
        assertTrue(TestSupport.waitFor(() -> AppUtils.getHistory(activity).size() == 1));
        assertEquals("how far is the moon", AppUtils.getHistory(activity).get(0).prompt);
        bridge(webView).onResult("<p>About 384,400 km:</p><ul><li>at perigee less</li></ul>");
        assertTrue(ChatScreen.instance.lastResult.contains("  • at perigee less"));
    }

    @Test
    public void busyOrFailingPageIsRetried() {
        AssistantActivity activity = start(new Intent(TestSupport.context(), AssistantActivity.class));
        WebView webView = activity.findViewById(R.id.webView);
        WebViewManager manager = WebViewManager.getInstance();
        for (int retry = 1; retry <= 5; retry++) {
            bridge(webView).onChatInCapacity();
            TestSupport.idle();
            assertEquals(View.GONE, activity.findViewById(R.id.coverView).getVisibility());
            later(2500);
            assertEquals(retry, manager.state);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        // After five retries the count starts again.
        bridge(webView).onChatInCapacity();
        later(2500);
        assertEquals(0, manager.state);
        // An error in the streamed answer reloads the page.
        bridge(webView).onPartialResult("An error occurred. Try again.");
        TestSupport.idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void sharedArticleIsSummarisedOnceTheChatIsReady() throws Exception {
        Intent intent = new Intent(TestSupport.context(), AssistantActivity.class).putExtra("sharedTextToSummarize",
                TestSupport.readPage("Bees", "Bees make \"honey\" from nectar.\nThey store it in C:\\hives."));
        AssistantActivity activity = start(intent);
        WebView webView = activity.findViewById(R.id.webView);
        bridge(webView).onChatReady();
        later(3000);
        // The page's text box gets the article as written: quotes, line break and backslash kept.
        assertEquals("Summarize the following text: Bees make \"honey\" from nectar.\nThey store it in C:\\hives.",
                typedIntoPage(shadowOf(webView).getLastEvaluatedJavascript()));
    }

    /** Runs the app's script on a page whose text box is the only thing it finds; returns the box's value. */
    private static String typedIntoPage(String script) {
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            js.setInterpretedMode(true);
            org.mozilla.javascript.Scriptable page = js.initStandardObjects();
            js.evaluateString(page, "var box = {}; var document = {querySelector: function () { return box; }};", "page", 1, null);
            js.evaluateString(page, script, "app", 1, null);
            return org.mozilla.javascript.Context.toString(js.evaluateString(page, "box.value", "page", 1, null));
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }
}
