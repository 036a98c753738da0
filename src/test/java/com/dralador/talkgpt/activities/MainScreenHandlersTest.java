/*
 * Drives the main screen of AssistantActivity in both of its layouts, the assistant layout and the
 * web chat, by clicking views, feeding speech-recognizer results and calling the page bridge
 * directly. It then checks visibility, texts, started intents, spoken text and the prompts logged
 * to Firestore. Every test starts onboarded and signed in, with the speech and text-to-speech
 * singletons cleared and microphone permission granted. Delayed steps and animations are advanced
 * with later, which runs main-looper tasks up to a time limit. Replies that arrive on another
 * thread are polled with TestSupport.waitFor.
 */
package com.dralador.talkgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.AppUtils;
import app.callbacks.TextToSpeechManager;
import app.chat.speech.ChatScreen;
import app.prompt.RemoteScriptConfig;
import app.voice.SpeechRecognizerHolder;

import com.dralador.basegpt.activities.LanguageActivity;
import com.dralador.basegpt.model.Prompt;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenHandlersTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.onboarded();
        // signIn only returns the account email, so storing it under userEmail is a separate step.
        AppUtils.saveString(TestSupport.context(), "userEmail", TestSupport.signIn());
        // Both static singletons are cleared so each test creates its own engine and recognizer,
        // and getLastTextToSpeechInstance and getLatestSpeechRecognizer then return this test's
        // objects rather than ones left over from an earlier test.
        TextToSpeechManager.instance = null;
        SpeechRecognizerHolder.instance = null;
        // The grant is made up front, so tests that click a mic button run with the permission
        // already held.
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static AssistantActivity launch() {
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        // setup runs create, start and resume, and this idle runs the tasks they posted before a
        // test reads any view.
        TestSupport.idle();
        return activity;
    }

    /** The launcher after the mode screen chose the web chat. */
    private static AssistantActivity launchChat() {
        // The mode is saved before the build because launch reads it; chat gives the layout that
        // has the WebView.
        AppUtils.saveString(TestSupport.context(), "appMode", "chat");
        return launch();
    }

    /** Runs the main looper's tasks due in the next millis, task by task: the mic pulse never stops, so idle() would not return. */
    private static void later(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        // A next-task time of zero means the queue is empty, which ends the loop. Otherwise only
        // tasks due by end run, so a task that keeps rescheduling itself stops the loop once its
        // next run falls past end. For example, later(600) from uptime 1000 runs tasks due up to
        // 1600 and leaves one due at 1620.
        while (looper.getNextScheduledTaskTime().toMillis() != 0 && looper.getNextScheduledTaskTime().toMillis() <= end) {
            looper.runOneTask();
        }
    }

    private static String text(AssistantActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(AssistantActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The page's script calling the bridge the screen registered as "Android". */
    private static ChatScreen.WebChatBridge page(AssistantActivity activity) {
        // getJavascriptInterface returns the object registered under that name. Casting it lets a
        // test call onResult exactly as the page script would, without running any page.
        return (ChatScreen.WebChatBridge) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("Android");
    }

    private static void recognise(String text) {
        Bundle results = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        list.add(text);
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, list);
        // A single hypothesis is packed under RESULTS_RECOGNITION and delivered to the most
        // recently created recognizer, so a mic click has to come first to create that recognizer.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    private static List<Prompt> loggedPrompts() {
        List<Prompt> prompts = new ArrayList<>();
        // Every document in TalkGPTPrompts is read back as a Prompt; tests compare the count and
        // fields against each prompt they sent.
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection("TalkGPTPrompts").get().getResult()) {
            prompts.add(document.toObject(Prompt.class));
        }
        return prompts;
    }

    @Test
    public void feedShowsTheSeedPostsAndCloseFadesItOut() {
        AssistantActivity activity = launch();
        LinearLayout items = activity.findViewById(R.id.lnrFeedItems);
        // The three seed posts are added after launch, so the child count is polled instead of
        // read at once.
        assertTrue(TestSupport.waitFor(() -> items.getChildCount() == 3));
        assertEquals("Talk instead of typing", ((TextView) items.getChildAt(0).findViewById(R.id.txtFeedTitle)).getText().toString());
        activity.findViewById(R.id.closeFeed).performClick();
        // 600 ms of queued tasks lets the fade run to its end before the visibility check.
        later(600);
        assertEquals(View.GONE, visibility(activity, R.id.feed));
    }

    @Test
    public void spokenPromptIsSentLoggedAndFadesTheFeed() {
        AppUtils.saveString(TestSupport.context(), "translateLang", "fr");
        AppUtils.saveBoolean(TestSupport.context(), "autoTranslate", true);
        AssistantActivity activity = launch();
        activity.findViewById(R.id.btnCustomMic).performClick();
        recognise("how far is the moon");
        // Two passes: 1600 ms for the recognised text to go out, then 600 ms more for the feed to
        // fade.
        later(1600);
        later(600);
        assertEquals("how far is the moon", text(activity, R.id.titleCustom));
        assertEquals(View.GONE, visibility(activity, R.id.feed));
        // A null pendingTextCallback shows that no send is still waiting once the prompt has gone
        // out.
        assertNull(activity.mainController.pendingTextCallback);
        List<Prompt> prompts = loggedPrompts();
        assertEquals(1, prompts.size());
        Prompt prompt = prompts.get(0);
        assertEquals("how far is the moon", prompt.text);
        // With autoTranslate on but translateToEnglish off, translatedText equals the spoken text.
        // language is the default locale's because no speechLang was saved.
        assertEquals("how far is the moon", prompt.translatedText);
        assertEquals(Locale.getDefault().getLanguage(), prompt.language);
        assertEquals(AppUtils.getDeviceId(activity), prompt.deviceId);
        assertNotNull(prompt.date);
    }

    @Test
    public void promptTranslatedToEnglishIsSentAndLoggedWithBothTexts() {
        AppUtils.saveString(TestSupport.context(), "speechLang", "de");
        AppUtils.saveBoolean(TestSupport.context(), "translateToEnglish", true);
        AssistantActivity activity = launch();
        activity.findViewById(R.id.btnCustomMic).performClick();
        recognise("wie weit ist der Mond");
        later(1600);
        // The prompt is logged after a reply from another thread, so the test polls until exactly
        // one prompt exists.
        assertTrue(TestSupport.waitFor(() -> loggedPrompts().size() == 1));
        Prompt prompt = loggedPrompts().get(0);
        assertEquals("wie weit ist der Mond", prompt.text);
        // The expected text shows how translation behaves here: the target code in brackets is
        // placed before the source. So "wie weit ist der Mond" becomes "[en] wie weit ist der
        // Mond", the title shows that result, and language keeps the saved "de".
        assertEquals("[en] wie weit ist der Mond", prompt.translatedText);
        assertEquals("de", prompt.language);
        assertEquals("[en] wie weit ist der Mond", text(activity, R.id.titleCustom));
    }

    @Test
    public void translationPanelTranslatesSpeaksSharesAndCloses() {
        AppUtils.saveString(TestSupport.context(), "translateLang", "de");
        // German is registered as available so the engine can switch to it when it speaks the
        // translation.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        AssistantActivity activity = launchChat();
        WebView webView = activity.findViewById(R.id.webView);
        activity.findViewById(R.id.btnTranslate).performClick();
        // A translate click first asks the page for its answer by evaluating getResultScript; the
        // test then plays the page's reply through the bridge.
        assertEquals(RemoteScriptConfig.getInstance().getResultScript, shadowOf(webView).getLastEvaluatedJavascript());
        page(activity).onResult("<p>Good morning</p>");
        assertTrue(TestSupport.waitFor(() -> visibility(activity, R.id.layoutTranslate) == View.VISIBLE));
        // 300 ms lets the panel finish appearing before its text is read.
        later(300);
        assertEquals("[de] Good morning", text(activity, R.id.txtTitle).trim());
        // The label shows the display name of the saved translateLang "de", not the code.
        assertEquals("German", text(activity, R.id.txtLangTranslated));

        activity.findViewById(R.id.btnSpeakAloudTranslated).performClick();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not run onInit by itself, so SUCCESS is fired by hand before the
        // spoken text and language are checked.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(engine.getLastSpokenText().startsWith("[de] Good morning"));
        assertEquals("de", engine.getCurrentLanguage().getLanguage());

        activity.findViewById(R.id.btnShareTranslated).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent under EXTRA_INTENT, so the text is read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("[de] Good morning"));

        activity.findViewById(R.id.btnClose).performClick();
        // 350 ms covers the panel's closing before GONE is checked.
        later(350);
        assertEquals(View.GONE, visibility(activity, R.id.layoutTranslate));
    }

    @Test
    public void voicePromptIsTranslatedAutomaticallyWhenAsked() {
        AppUtils.saveString(TestSupport.context(), "speechLang", "en");
        AppUtils.saveString(TestSupport.context(), "translateLang", "fr");
        AppUtils.saveBoolean(TestSupport.context(), "autoTranslate", true);
        AssistantActivity activity = launchChat();
        WebView webView = activity.findViewById(R.id.webView);
        activity.findViewById(R.id.btnMic).performClick();
        recognise("tell me a joke");
        // 1600 ms for the recognised text to be sent, then 1100 ms more until the screen starts
        // waiting for the answer with waitForResultScript.
        later(1600);
        later(1100);
        assertEquals(RemoteScriptConfig.getInstance().waitForResultScript, shadowOf(webView).getLastEvaluatedJavascript());
        // The first onResult answers the waiting script, and the screen then asks again with
        // getResultScript. The second onResult delivers the answer, which is translated to the
        // saved "fr" and opens the panel without a translate click.
        page(activity).onResult("<p>A joke</p>");
        TestSupport.idle();
        assertEquals(RemoteScriptConfig.getInstance().getResultScript, shadowOf(webView).getLastEvaluatedJavascript());
        page(activity).onResult("<p>A joke</p>");
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.txtTitle).trim().equals("[fr] A joke")));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutTranslate));
    }

    @Test
    public void bottomBarCollapsesAndExpands() {
        AssistantActivity activity = launchChat();
        View bottom = activity.findViewById(R.id.lnrBottom);
        activity.findViewById(R.id.btnExpend).performClick();
        // The collapsed height is 35 dp in pixels: 35 px at density 1.0, or Math.round(70.0) = 70
        // at density 2.0.
        assertEquals(Math.round(35 * activity.getResources().getDisplayMetrics().density), bottom.getLayoutParams().height);
        assertEquals(View.GONE, visibility(activity, R.id.lnrBottomButtons));
        assertEquals(View.VISIBLE, visibility(activity, R.id.txtExpend));
        activity.findViewById(R.id.txtExpend).performClick();
        // Expanding restores WRAP_CONTENT rather than a fixed pixel height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bottom.getLayoutParams().height);
        assertEquals(View.VISIBLE, visibility(activity, R.id.lnrBottomButtons));
        assertEquals(View.GONE, visibility(activity, R.id.txtExpend));
    }

    @Test
    public void modeButtonsReopenTheScreenInTheOtherMode() {
        AssistantActivity assistant = launch();
        assistant.findViewById(R.id.btnChatMode).performClick();
        assertTrue(assistant.isFinishing());
        Intent toChat = shadowOf(assistant).getNextStartedActivity();
        assertEquals(AssistantActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals("chat", toChat.getStringExtra("appMode"));
        // Only the switch into chat is checked for showAd true.
        assertTrue(toChat.getBooleanExtra("showAd", false));

        // The intent the switch started is fed to a new activity, so the chat screen is built just
        // as that switch would launch it.
        AssistantActivity chat = Robolectric.buildActivity(AssistantActivity.class, toChat).setup().get();
        TestSupport.idle();
        assertNotNull(chat.findViewById(R.id.webView));
        chat.findViewById(R.id.btnOpenCustomLayout).performClick();
        assertTrue(chat.isFinishing());
        Intent toAssistant = shadowOf(chat).getNextStartedActivity();
        assertEquals(AssistantActivity.class.getName(), toAssistant.getComponent().getClassName());
        assertEquals("assistant", toAssistant.getStringExtra("appMode"));
    }

    @Test
    public void speechPanelEditsAndSendsTheRecognisedText() {
        AssistantActivity activity = launch();
        activity.findViewById(R.id.btnCustomMic).performClick();
        // 300 ms lets the speech panel appear before its visibility is checked.
        later(300);
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutSpeech));
        // No speechLang is saved, so the panel names the language of the test's default locale.
        assertEquals("Your language: English", text(activity, R.id.txtSpeechLanguage));
        Bundle partial = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        list.add("how tall");
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, list);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Partial results update txtSpeech while listening, before any final result arrives.
        shadowOf(recognizer).triggerOnPartialResults(partial);
        assertEquals("how tall", text(activity, R.id.txtSpeech));

        activity.findViewById(R.id.editBtn).performClick();
        EditText edit = activity.findViewById(R.id.edtSpeech);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("how tall", edit.getText().toString());
        // The edited text, not the last partial result, is what Send puts in the title.
        edit.setText("how tall is Everest");
        activity.findViewById(R.id.btnSend).performClick();
        later(400);
        // Sending tears down the recognizer as well as hiding the panel.
        assertTrue(shadowOf(recognizer).isDestroyed());
        assertEquals(View.GONE, visibility(activity, R.id.layoutSpeech));
        assertEquals("how tall is Everest", text(activity, R.id.titleCustom));
    }

    @Test
    public void speechPanelClosesAndOpensTheLanguageSettings() {
        AssistantActivity activity = launch();
        activity.findViewById(R.id.btnCustomMic).performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        activity.findViewById(R.id.btnCloseSpeech).performClick();
        later(400);
        assertTrue(shadowOf(recognizer).isDestroyed());
        assertEquals(View.GONE, visibility(activity, R.id.layoutSpeech));

        activity.findViewById(R.id.btnCustomMic).performClick();
        // The panel is reopened first, so this click tears down the second recognizer, which
        // getLatestSpeechRecognizer now returns, and starts LanguageActivity with fromSettings
        // set.
        activity.findViewById(R.id.txtChangeSpeechLanguage).performClick();
        later(400);
        Intent language = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        assertTrue(language.getBooleanExtra("fromSettings", false));
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
        assertEquals(View.GONE, visibility(activity, R.id.layoutSpeech));
    }

    @Test
    public void startUpPrefOpensTheInstalledImageApp() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.imagecreator");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.imagecreator";
        info.activityInfo.name = "com.example.imagecreator.MainActivity";
        // Registers a launcher activity for the image app's package so the package manager's
        // lookup for a launch intent finds it.
        shadowOf(TestSupport.context().getPackageManager()).addResolveInfoForIntent(main, info);
        AppUtils.saveBoolean(TestSupport.context(), "openProAA", true);
        AssistantActivity activity = launch();
        // The launch goes through the application context, so it is read from the Application
        // shadow rather than the activity's.
        Intent opened = shadowOf((Application) TestSupport.context()).getNextStartedActivity();
        assertEquals("com.example.imagecreator", opened.getComponent().getPackageName());
        assertTrue(opened.getBooleanExtra("openProAA", false));
        // The default of true means this passes only if false was actually written, not if the key
        // is missing.
        assertFalse(AppUtils.getBoolean(activity, "openProAA", true));
    }

    @Test
    public void pushedLinkIsOpenedAndTheScreenFinishes() {
        Intent intent = new Intent(TestSupport.context(), AssistantActivity.class).putExtra("link", "https://example.com/news");
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class, intent).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
        assertTrue(activity.isFinishing());
        // mainController is still null, showing the screen finishes on a link before it builds its
        // controller.
        assertNull(activity.mainController);
    }

    @Test
    public void refreshReloadsThePageOrGoesBackFromTheImagePanel() {
        AssistantActivity chat = launchChat();
        WebView webView = chat.findViewById(R.id.webView);
        // The pushed history entry gives the WebView a current URL for refresh to reload.
        shadowOf(webView).pushEntryToHistory("https://chat.openai.com/c/42");
        chat.findViewById(R.id.refresh).performClick();
        assertEquals("https://chat.openai.com/c/42", shadowOf(webView).getLastLoadedUrl());

        AppUtils.saveString(TestSupport.context(), "appMode", "assistant");
        // A second screen, this time in assistant mode, checks the other branch of refresh.
        AssistantActivity assistant = launch();
        ((EditText) assistant.findViewById(R.id.edtTextMain)).setText("a red apple");
        assistant.findViewById(R.id.btnSendText).performClick();
        // The answer to the typed prompt arrives asynchronously; the image button is used only
        // once contentCustom has text.
        assertTrue(TestSupport.waitFor(() -> !text(assistant, R.id.contentCustom).isEmpty()));
        assistant.findViewById(R.id.btnGenerateImage).performClick();
        assertEquals(View.VISIBLE, visibility(assistant, R.id.layoutGenerateImage));
        assistant.findViewById(R.id.refresh).performClick();
        // With the image panel open in assistant mode, refresh closes the panel instead of
        // reloading anything.
        assertEquals(View.GONE, visibility(assistant, R.id.layoutGenerateImage));
    }

    @Test
    public void webBackClosesSpeechThenTranslationThenLeavesOnlyOtherPages() {
        AssistantActivity activity = launchChat();
        WebView webView = activity.findViewById(R.id.webView);
        activity.findViewById(R.id.btnTranslate).performClick();
        page(activity).onResult("<p>Hi</p>");
        assertTrue(TestSupport.waitFor(() -> visibility(activity, R.id.layoutTranslate) == View.VISIBLE));
        activity.findViewById(R.id.btnMic).performClick();
        // Even though the WebView reports it can go back, the first presses close panels before
        // any navigation.
        shadowOf(webView).setCanGoBack(true);

        activity.onBackPressed();
        // 2100 ms after each press runs whatever the press scheduled before the next check.
        later(2100);
        assertEquals(View.GONE, visibility(activity, R.id.layoutSpeech));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutTranslate));
        activity.onBackPressed();
        later(2100);
        assertEquals(View.GONE, visibility(activity, R.id.layoutTranslate));
        activity.onBackPressed();
        later(2100);
        // With both panels closed and no history pushed, a third press makes no goBack call. After
        // one page is pushed, the next press calls goBack once and the activity stays open.
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).pushEntryToHistory("https://example.com/source");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageAnswerHtmlBecomesPlainTextWithLists() {
        AssistantActivity activity = launchChat();
        page(activity).onResult("<p>Steps:</p><ol><li>Boil <b>water</b></li><li>Add tea</li></ol>"
                + "<p>Needs:</p><ul><li>cup</li><li>kettle</li></ul>");
        // Trace: each paragraph becomes its text plus a blank line. Each ordered item becomes two
        // spaces, its number and a period, and each unordered item becomes two spaces and a
        // bullet. The bold tag is dropped, and each list ends with one more newline.
        assertEquals("Steps:\n\n  1. Boil water\n  2. Add tea\n\nNeeds:\n\n  • cup\n  • kettle\n\n",
                activity.mainController.lastResult);
    }
}
