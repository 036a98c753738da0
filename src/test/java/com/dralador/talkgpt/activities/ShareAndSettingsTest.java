/*
 * Robolectric tests for the share and search screens of both app variants, plus the read-more
 * screen, voice settings, the notification broadcast and a test screen. The WebView screens are
 * driven by hand, because the shadow WebView only records loads and scripts. The helpers report
 * page loads to the screen's WebViewClient, call its "Android" JavaScript bridge with
 * parsed-article JSON, and answer evaluateJavascript callbacks. Screen changes are checked by
 * scanning started intents with next(). Speech is driven through voices registered on
 * ShadowTextToSpeech and init callbacks fired by the test. Each test starts from TestSupport.reset
 * and sets pro directly through the is_pro preference.
 */
package com.dralador.talkgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import app.callbacks.AppUtils;
import app.chat.speech.ChatScreen;

import com.dralador.basegpt.model.Article;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShareAndSettingsTest {
    /**
     * Replaces each of 2500 NUL chars with "word ", giving 2500 words and 12500 chars. That is
     * enough to count as readable and longer than the 2000-char cut the search tests check.
     */
    private static final String LONG_TEXT = new String(new char[2500]).replace("\0", "word ");

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    // --- helpers ---

    private static Context ctx() {
        return TestSupport.context();
    }

    /** The pro state as BillingManager.record keeps it after a plan purchase. */
    private static void pro() {
        AppUtils.saveBoolean(ctx(), "is_pro", true);
    }

    private static Intent share(Class<?> screen, String text) {
        // Builds the ACTION_SEND text/plain intent that another app's share sheet sends, with the
        // shared text in EXTRA_TEXT.
        return new Intent(ctx(), screen).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The page finishes loading, as the WebView reports it to its client. */
    private static void pageFinished(WebView webView) {
        // The test calls onPageFinished on the client the screen installed, passing the last
        // loaded URL, as a real WebView would when a page finishes loading.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        TestSupport.idle();
    }

    /** The page script calls the bridge the screen registered as "Android", as readability.js does. */
    private static void pageCalls(WebView webView, String json) throws Exception {
        // The bridge is looked up by its registered name and called by reflection. The check for
        // @JavascriptInterface matters because, without it, a real WebView on current Android
        // would not expose the method to page script.
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        Method m = bridge.getClass().getMethod("onArticleParsed", String.class);
        assertNotNull(m.getAnnotation(android.webkit.JavascriptInterface.class));
        m.invoke(bridge, json);
        TestSupport.idle();
    }

    /** The WebView answers evaluateJavascript with the script's value. */
    private static void scriptAnswers(WebView webView, String value) {
        // Answers the callback passed with the most recent evaluateJavascript call. The value is
        // given as JSON text, the form WebView returns.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        TestSupport.idle();
    }

    /**
     * Drains the started-intent queue until it finds one for screen. Intents for other screens are
     * consumed along the way and cannot be found later, and null is returned when the queue runs
     * out.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent i;
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The launcher screen of a signed-in, onboarded user, in assistant mode. */
    private static AssistantActivity assistant() {
        TestSupport.onboarded();
        TestSupport.signIn();
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** Types a query in the chat screen's Ask-Google panel and sends it; returns the screen it opens. */
    private static Intent askGoogle(AssistantActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.edtTextGoogle)).setText(query);
        // The test expects this click to start the basegpt ShareActivity with the query carried as
        // textToSearch.
        activity.findViewById(R.id.sendToGoogle).performClick();
        return next(activity, com.dralador.basegpt.activities.ShareActivity.class);
    }

    private static String readabilityScript() throws Exception {
        // The asset is read as UTF-8 so it can be compared exactly with the script the screen
        // evaluated.
        return new String(ctx().getAssets().open("readability/readability.js").readAllBytes(), "UTF-8");
    }

    // --- 1. talkgpt ShareActivity: a shared page ---

    @Test
    public void shareWithoutProOpensPro() {
        // Without pro, sharing a link redirects to ProActivity and the share screen finishes.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share(ShareActivity.class, "https://news.example/a")).setup().get();
        assertNotNull(next(activity, ProActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedPageShowsTheArticleAndSummariseHandsItOnCut() throws Exception {
        pro();
        // A limit of 12 cuts the summarised content to its first 12 chars: "one two  three four
        // five" becomes "one two  thr", with the double space counted. The title still counts 5
        // words, so runs of spaces count as one gap.
        AppUtils.saveInt(ctx(), "max_text_length_summarize", 12);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share(ShareActivity.class, "https://news.example/a")).setup().get();
        assertEquals("https://news.example/a", shadowOf(activity.webView).getLastLoadedUrl());
        pageFinished(activity.webView);
        assertEquals(readabilityScript(), shadowOf(activity.webView).getLastEvaluatedJavascript());
        // The listener is kept across a second page-finished call, meaning the article script is
        // injected only once per page.
        ShareActivity.ArticleListener first = activity.articleListener;
        pageFinished(activity.webView);
        assertTrue("the script runs once", first == activity.articleListener);

        pageCalls(activity.webView, TestSupport.readPage("Moon", "one two  three four five"));
        assertEquals("Moon (5 words)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("one two  three four five", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_summarize).getVisibility());

        activity.findViewById(R.id.btn_summarize).performClick();
        Intent summary = next(activity, AssistantActivity.class);
        Article sent = new Gson().fromJson(summary.getStringExtra("sharedTextToSummarize"), Article.class);
        assertEquals("Moon", sent.title);
        assertEquals("one two  thr", sent.content);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedTextThatIsNoLinkOrNoShareAtAllCloses() {
        pro();
        // Text that is no link produces a toast and closes the screen.
        ShareActivity text = Robolectric.buildActivity(ShareActivity.class, share(ShareActivity.class, "just words")).setup().get();
        assertTrue(text.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Link is not valid."));

        // An intent with no share action at all opens AssistantActivity instead.
        ShareActivity none = Robolectric.buildActivity(ShareActivity.class, new Intent(ctx(), ShareActivity.class)).setup().get();
        assertNotNull(next(none, AssistantActivity.class));
        assertTrue(none.isFinishing());

        // A text share that carries no text closes too.
        Intent empty = new Intent(ctx(), ShareActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain");
        assertTrue(Robolectric.buildActivity(ShareActivity.class, empty).setup().get().isFinishing());
    }

    // --- 2. talkgpt ShareActivity: search ---

    @Test
    public void searchReadsResultsUntilAReadableArticleAndHandsItOnAsPrompt() throws Exception {
        pro();
        AssistantActivity main = assistant();
        Intent asked = askGoogle(main, "moon distance");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(ctx(), ShareActivity.class).putExtras(asked)).setup().get();
        // The query is placed in the search URL with its space encoded as %20.
        assertEquals("https://www.google.com/search?q=moon%20distance", shadowOf(activity.webView).getLastLoadedUrl());

        // After a page finishes and 1000 ms pass, the screen evaluates the stored
        // google_result_script, whose answer is a JSON list of result URLs.
        pageFinished(activity.webView);
        after(1000);
        assertEquals(AppUtils.getString(ctx(), "google_result_script", null), shadowOf(activity.webView).getLastEvaluatedJavascript());
        // The first result is loaded even though it is a video link, and readability.js runs on it
        // after another 1000 ms.
        scriptAnswers(activity.webView, "[\"https://www.youtube.com/watch?v=1\",\"https://site.example/moon\"]");
        assertEquals("https://www.youtube.com/watch?v=1", shadowOf(activity.webView).getLastLoadedUrl());
        after(1000);
        assertEquals(readabilityScript(), shadowOf(activity.webView).getLastEvaluatedJavascript());

        // Article text from the video page is ignored despite its length, and the screen loads the
        // next result instead.
        pageCalls(activity.webView, TestSupport.readPage("Video", LONG_TEXT));
        assertEquals("https://site.example/moon", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        pageCalls(activity.webView, TestSupport.readPage("Moon", LONG_TEXT));
        assertTrue(activity.isFinishing());
        // 1500 ms after the screen closes, the chat receives a prompt of the query, ". " and the
        // article text. The prompt ending with the 2000-char prefix but not the 2001-char one pins
        // the cut at exactly 2000 chars.
        after(1500);
        String prompt = ChatScreen.instance.lastSpeech;
        assertTrue(prompt, prompt.startsWith("moon distance. "));
        assertTrue(prompt.endsWith(LONG_TEXT.substring(0, 2000)));
        assertFalse(prompt.endsWith(LONG_TEXT.substring(0, 2001)));
        // The article title is also shown in the assistant's search result view.
        assertEquals("Moon", ((TextView) main.findViewById(R.id.txtGoogleResult)).getText().toString());
    }

    @Test
    public void searchSkipsUnreadableResultsAndClosesWhenNoneIsLeft() throws Exception {
        pro();
        // A custom result script is stored, so the screen evaluates "results()" rather than a
        // preset one.
        AppUtils.saveString(ctx(), "google_result_script", "results()");
        String[] skipped = {"https://youtu.be/x", "https://www.facebook.com/p", "https://twitter.com/p",
                "https://www.instagram.com/p", "https://play.google.com/store/apps", "https://site.example/short"};
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(ctx(), ShareActivity.class).putExtra("textToSearch", "q")).setup().get();
        pageFinished(activity.webView);
        after(1000);
        scriptAnswers(activity.webView, new Gson().toJson(skipped));
        // Each result is loaded in order. The first five are video, social and store links that
        // are skipped even with long text; the last is skipped because its text is too short. With
        // none left, the screen closes with "No readable text found".
        for (int i = 0; i < skipped.length; i++) {
            assertEquals(skipped[i], shadowOf(activity.webView).getLastLoadedUrl());
            assertFalse(activity.isFinishing());
            pageCalls(activity.webView, TestSupport.readPage("t", i == skipped.length - 1 ? "too short" : LONG_TEXT));
        }
        assertTrue(activity.isFinishing());
        assertEquals("No readable text found", ShadowToast.getTextOfLatestToast());

        ShareActivity empty = Robolectric.buildActivity(ShareActivity.class,
                new Intent(ctx(), ShareActivity.class).putExtra("textToSearch", "q")).setup().get();
        pageFinished(empty.webView);
        after(1000);
        // An empty result list closes the screen at once with "No results found".
        scriptAnswers(empty.webView, "[]");
        assertTrue(empty.isFinishing());
        assertEquals("No results found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchCancelAndCloseFinish() {
        pro();
        // Both share screens are checked, and both the cancel button and the close button each
        // finish the screen during a search.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ShareActivity.class, com.dralador.basegpt.activities.ShareActivity.class)) {
            for (int button : new int[] {R.id.btnCancel, R.id.close}) {
                Activity activity = Robolectric.buildActivity(screen, new Intent(ctx(), screen).putExtra("textToSearch", "q")).setup().get();
                assertFalse(activity.isFinishing());
                activity.findViewById(button).performClick();
                assertTrue(activity.isFinishing());
            }
        }
    }

    // --- 3. basegpt ShareActivity ---

    @Test
    public void baseShareSummarisesASharedPage() throws Exception {
        pro();
        // A limit of 7 cuts "hot and bright" to "hot and" in the summary intent.
        AppUtils.saveInt(ctx(), "max_text_length_summarize", 7);
        com.dralador.basegpt.activities.ShareActivity activity = Robolectric.buildActivity(com.dralador.basegpt.activities.ShareActivity.class,
                share(com.dralador.basegpt.activities.ShareActivity.class, "https://news.example/b")).setup().get();
        assertEquals("https://news.example/b", shadowOf(activity.webView).getLastLoadedUrl());
        pageFinished(activity.webView);
        assertEquals(readabilityScript(), shadowOf(activity.webView).getLastEvaluatedJavascript());
        pageCalls(activity.webView, TestSupport.readPage("Sun", "hot and bright"));
        assertEquals("Sun (3 words)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.btn_summarize).performClick();
        Intent summary = next(activity, AssistantActivity.class);
        assertEquals("hot and", new Gson().fromJson(summary.getStringExtra("sharedTextToSummarize"), Article.class).content);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void askGooglePanelSearchIsAnsweredThroughTheChat() throws Exception {
        pro();
        AssistantActivity main = assistant();
        Intent asked = askGoogle(main, "sun age");
        // This intent is passed as-is to the basegpt screen, whereas the talkgpt search test
        // copied its extras onto a new intent.
        assertEquals("sun age", asked.getStringExtra("textToSearch"));
        com.dralador.basegpt.activities.ShareActivity activity = Robolectric.buildActivity(com.dralador.basegpt.activities.ShareActivity.class, asked).setup().get();
        pageFinished(activity.webView);
        after(1000);
        scriptAnswers(activity.webView, "[\"https://site.example/sun\"]");
        assertEquals("https://site.example/sun", shadowOf(activity.webView).getLastLoadedUrl());
        after(1000);
        pageCalls(activity.webView, TestSupport.readPage("Sun", LONG_TEXT));
        // The basegpt screen also finishes on the first readable article, and the chat prompt
        // again starts with the query and ". ".
        assertTrue(activity.isFinishing());
        after(1500);
        assertTrue(ChatScreen.instance.lastSpeech.startsWith("sun age. "));
    }

    @Test
    public void baseShareWithoutExtrasOpensTheAssistant() {
        pro();
        com.dralador.basegpt.activities.ShareActivity activity = Robolectric.buildActivity(com.dralador.basegpt.activities.ShareActivity.class,
                new Intent(ctx(), com.dralador.basegpt.activities.ShareActivity.class)).setup().get();
        assertNotNull(next(activity, AssistantActivity.class));
        assertTrue(activity.isFinishing());

        Intent empty = new Intent(ctx(), com.dralador.basegpt.activities.ShareActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain");
        assertTrue(Robolectric.buildActivity(com.dralador.basegpt.activities.ShareActivity.class, empty).setup().get().isFinishing());
    }

    // --- 4. Read more ---

    @Test
    public void readMoreFromProUpgradesBackToProAndPlaysTheDemos() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        pro.findViewById(R.id.txtProReadMore).performClick();
        Intent opened = next(pro, ReadMoreActivity.class);
        ReadMoreActivity readMore = Robolectric.buildActivity(ReadMoreActivity.class, opened).setup().get();

        VideoView video = readMore.findViewById(R.id.videoView);
        ShadowVideoView shadowVideo = shadowOf(video);
        // Each demo image shows the video frame and starts its own clip. Close stops playback and
        // hides the frame.
        readMore.findViewById(R.id.imgDemo1).performClick();
        assertEquals(View.VISIBLE, readMore.findViewById(R.id.frmVideo).getVisibility());
        assertEquals("https://media.example/video/clip-a/1080p/mp4/file.mp4", shadowVideo.getVideoPath());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        readMore.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, readMore.findViewById(R.id.frmVideo).getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowVideo.getCurrentVideoState());

        readMore.findViewById(R.id.imgDemo2).performClick();
        assertEquals("https://media.example/video/clip-b/1080p/mp4/file.mp4", shadowVideo.getVideoPath());
        // Back while a video is open only hides the video, not the screen.
        readMore.onBackPressed();
        assertEquals(View.GONE, readMore.findViewById(R.id.frmVideo).getVisibility());
        assertFalse(readMore.isFinishing());

        // When opened from the pro screen, upgrade just finishes and starts no new ProActivity.
        // When opened on its own, upgrade starts ProActivity and back finishes.
        readMore.findViewById(R.id.btnUpgradeNow).performClick();
        assertTrue("opened from the pro screen, upgrade goes back to it", readMore.isFinishing());
        assertNull(next(readMore, ProActivity.class));

        ReadMoreActivity alone = Robolectric.buildActivity(ReadMoreActivity.class).setup().get();
        alone.findViewById(R.id.btnUpgradeNow).performClick();
        assertNotNull(next(alone, ProActivity.class));
        alone.onBackPressed();
        assertTrue(alone.isFinishing());
    }

    // --- 5. Voice settings ---

    private static Voice voice(String name, Locale locale) {
        // Registers the voice with the shadow engine so that any TextToSpeech in the test lists
        // it.
        Voice v = new Voice(name, locale, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null);
        ShadowTextToSpeech.addVoice(v);
        return v;
    }

    /** The engine finishes starting, as TextToSpeech reports it to its init listener. */
    private static void engineReady() {
        // The shadow engine never reports init on its own, so the test fires success on the
        // listener of the latest instance after building a screen.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestSupport.idle();
    }

    private static VoiceSettingsActivity voiceSettingsFromTheDrawer() {
        AssistantActivity main = assistant();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_voice_settings, 0);
        Intent opened = next(main, VoiceSettingsActivity.class);
        assertNotNull(opened);
        return Robolectric.buildActivity(VoiceSettingsActivity.class, opened).setup().get();
    }

    @Test
    public void drawerOpensVoiceSettingsWhereAPickSavesAndPlaysTheSample() {
        // US English is available, so of the three voices only the two US ones reach the spinner;
        // the German voice is filtered out.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        voice("en-us-x-iol-local", Locale.US);
        Voice other = voice("en-us-x-sfg-local", Locale.US);
        voice("de-de-x-c", Locale.GERMANY);
        VoiceSettingsActivity activity = voiceSettingsFromTheDrawer();
        engineReady();
        Spinner spinner = activity.findViewById(R.id.spnVoices);
        assertEquals(2, spinner.getCount());

        // The user moves from the preferred voice to the other one, and the sample uses that.
        int at = spinner.getItemAtPosition(0).equals(other) ? 0 : 1;
        spinner.setSelection(1 - at);
        TestSupport.idle();
        spinner.setSelection(at);
        TestSupport.idle();
        int picked = spinner.getSelectedItemPosition();
        Voice chosen = (Voice) spinner.getItemAtPosition(picked);
        // A pick saves its position as voiceIndex and its name as selectedVoice, and shows the
        // name on screen.
        assertEquals(picked, AppUtils.getInt(ctx(), "voiceIndex", -1));
        assertEquals(chosen.getName(), AppUtils.getString(ctx(), "selectedVoice", null));
        assertEquals(chosen.getName(), ((TextView) activity.findViewById(R.id.txtVoiceName)).getText().toString());

        // Play creates a new engine instance, which the test initialises itself. The sample text
        // is then spoken with the picked voice.
        activity.findViewById(R.id.frmPlay).performClick();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(activity.getString(R.string.sample_text_voice), engine.getLastSpokenText());
        assertEquals("the sample speaks with the picked voice", chosen.getName(), engine.getCurrentVoice().getName());
        ImageView icon = activity.findViewById(R.id.imgPlay);
        // Running one task shows the pause icon while the sample plays; once all tasks run, the
        // play icon is back.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
        TestSupport.idle();
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateRestoreDefaultsAndAutoReadAloudAreSaved() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        voice("en-us-x-a", Locale.US);
        voice("en-gb-x-b", Locale.UK);
        VoiceSettingsActivity activity = voiceSettingsFromTheDrawer();
        engineReady();

        SeekBar rate = activity.findViewById(R.id.sbSpeechRate);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(rate).getOnSeekBarChangeListener();
        // The drag is simulated by setting progress between start and stop tracking. Progress 15
        // is saved as rate 1.5, that is progress / 10.
        drag.onStartTrackingTouch(rate);
        rate.setProgress(15);
        drag.onStopTrackingTouch(rate);
        assertEquals(1.5f, ctx().getSharedPreferences("speechRate", 0).getFloat("speechRate", 0f), 0.001f);

        // The preset is the default voice; a picked voice gives way to it again on restore.
        Spinner spinner = activity.findViewById(R.id.spnVoices);
        Voice preset = (Voice) spinner.getSelectedItem();
        spinner.setSelection(spinner.getSelectedItemPosition() == 0 ? 1 : 0);
        TestSupport.idle();
        // The engine is initialised again after the selection change, before restore is clicked.
        engineReady();
        activity.findViewById(R.id.txtRestoreDefault).performClick();
        TestSupport.idle();
        // Restore sets progress back to 10, which is rate 1.0, and makes the engine voice, the
        // spinner and selectedVoice all match the preset again.
        assertEquals(10, rate.getProgress());
        assertEquals(1.0f, ctx().getSharedPreferences("speechRate", 0).getFloat("speechRate", 0f), 0.001f);
        Voice engineVoice = shadowOf(app.voice.TtsManager.getInstance().tts).getCurrentVoice();
        assertEquals(preset.getName(), engineVoice.getName());
        assertEquals(engineVoice, spinner.getSelectedItem());
        assertEquals(engineVoice.getName(), AppUtils.getString(ctx(), "selectedVoice", null));
        assertEquals(activity.getString(R.string.default_restored), ShadowToast.getTextOfLatestToast());

        Switch auto = activity.findViewById(R.id.switchAutoSpeech);
        // Auto read-aloud is on by default; one click turns it off and saves false.
        assertTrue(auto.isChecked());
        auto.performClick();
        assertFalse(AppUtils.getBoolean(ctx(), "auto_read_aloud", true));
    }

    @Test
    public void voiceChoiceKeepsTheLanguageAndTheSavedIndex() {
        // With German available and speechLang "de", the three German voices from different
        // countries are all listed and the English one is not. The saved voiceIndex 1 is restored
        // as the selection.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        voice("en-us-x-a", Locale.US);
        voice("de-de-x-1", Locale.GERMANY);
        voice("de-at-x-2", new Locale("de", "AT"));
        voice("de-ch-x-3", new Locale("de", "CH"));
        AppUtils.saveString(ctx(), "speechLang", "de");
        AppUtils.saveInt(ctx(), "voiceIndex", 1);
        VoiceSettingsActivity activity = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
        engineReady();
        Spinner spinner = activity.findViewById(R.id.spnVoices);
        assertEquals(3, spinner.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("de", ((Voice) spinner.getItemAtPosition(i)).getLocale().getLanguage());
        }
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    @Test
    public void noVoiceShowsTheDialogThatClosesTheScreen() {
        // With no voice registered, initialisation shows a dialog, and its OK button finishes the
        // screen.
        VoiceSettingsActivity activity = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
        engineReady();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_voice_available), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(activity.isFinishing());
    }

    // --- 6. Notification ---

    @Test
    public void startNotificationBroadcastPostsANotificationThatOpensTheAssistant() {
        // The broadcast action is the package name plus ".START_NOTIFICATION", limited to this
        // package. Its title and message extras become the notification's title and text.
        ctx().sendBroadcast(new Intent(ctx().getPackageName() + ".START_NOTIFICATION").setPackage(ctx().getPackageName())
                .putExtra("title", "Hello").putExtra("message", "News for you"));
        TestSupport.idle();
        NotificationManager manager = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("News for you", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens AssistantActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AssistantActivity.class.getName(), tap.getComponent().getClassName());
    }

    // --- 7. The test screen ---

    @Test
    public void testScreenOpensItsLayoutWithTheConfigLeftUnread() {
        // Building TestActivity is enough to inflate its Ask-Google layout and to create the
        // ConfigLoader singleton.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNotNull(activity.askGoogleLayout);
        assertNotNull(config.ConfigLoader.instance);
    }
}
