/*
 * Drives the assistant launcher under Robolectric. Each test starts it as an onboarded, signed-in
 * user, works its widgets, and checks the views, saved preferences, speech and playback state, and
 * the requests the backend received. Requests are observed through a java.util.logging handler
 * that is attached to the "backend" logger in setUp and detached in tearDown. Each logged message
 * lands in REQUESTS, and posted() parses the ones shaped "POST /path body" into JSON objects.
 * Timed steps are advanced with later(), which runs main-looper tasks one by one, and ready()
 * fires the speech engine's init callback by hand.
 */
package com.dralador.talkgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppUtils;
import app.callbacks.PlaybackManager;
import app.callbacks.TextToSpeechManager;
import app.prompt.AudioFocusHelper;
import app.prompt.RemoteScriptConfig;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.basegpt.history.HistoryActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** The launcher's main screen in assistant mode: its jobs from a real start, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Requests are seen only as messages logged under this name, and RECORDER is attached to this
     * logger for the length of each test.
     */
    private static final Logger BACKEND = Logger.getLogger("backend");
    /**
     * Static, so it outlives a single test and setUp must clear it. A copy-on-write list lets
     * posted() iterate while a message may still be appended from another thread, without a
     * ConcurrentModificationException.
     */
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /**
     * Keeps only getMessage() of each record, the raw text with no formatter applied, because
     * posted() matches that text literally. flush and close have nothing to release.
     */
    private static final java.util.logging.Handler RECORDER = new java.util.logging.Handler() {
        @Override
        public void publish(LogRecord record) {
            REQUESTS.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Shared preferences and the other static state from the previous test are cleared first,
        // so every test starts from the same empty app.
        TestSupport.reset();
        TextToSpeechManager.instance = null; // a new process has no speech engine yet
        // Drops messages recorded by earlier tests in this JVM; without it, posted(...).isEmpty()
        // and index-based checks would see stale requests.
        REQUESTS.clear();
        // Logger.addHandler does not reject duplicates, so skipping tearDown's removal would leave
        // the same handler attached twice and record every message twice from the next test on.
        BACKEND.addHandler(RECORDER);
    }

    @After
    public void tearDown() {
        BACKEND.removeHandler(RECORDER);
    }

    /** The bodies of the requests the stand-in backend got on this path, in order. */
    private static List<JsonObject> posted(String path) {
        // Bodies come back in the order the messages were logged. For example, the message "POST
        // /cargpt/sendPrompt {"text":"hi"}" with path "cargpt/sendPrompt" yields {"text":"hi"}.
        List<JsonObject> bodies = new ArrayList<>();
        for (String line : REQUESTS) {
            // The trailing space in the prefix keeps one path from matching a longer path that
            // starts with it. A matching message whose remainder is not a JSON object makes
            // getAsJsonObject throw.
            if (line.startsWith("POST /" + path + " ")) {
                bodies.add(JsonParser.parseString(line.substring(("POST /" + path + " ").length())).getAsJsonObject());
            }
        }
        return bodies;
    }

    private static Intent launcher() {
        // An explicit intent for AssistantActivity, with no extras; tests add their own extras, as
        // the summarising test does.
        return new Intent(TestSupport.context(), AssistantActivity.class);
    }

    /** The launcher for an onboarded, signed-in user (LoginActivity keeps the e-mail in the pref userEmail). */
    private static ActivityController<AssistantActivity> start(Intent intent) {
        // Marks onboarding as done before the activity is built; without it the launcher starts
        // the intro screen instead, as OnboardingTest's intro() shows.
        TestSupport.onboarded();
        // Stores the signed-in address under the same preference key the login screen writes, so
        // the launcher sees a signed-in user.
        AppUtils.saveString(TestSupport.context(), "userEmail", TestSupport.signIn());
        // setup() runs create, start, resume and makes the window visible, so click handlers and
        // views are live when the test begins.
        ActivityController<AssistantActivity> controller = Robolectric.buildActivity(AssistantActivity.class, intent).setup();
        // Runs what the start posted to the main looper, so the first assertions see a settled
        // screen.
        TestSupport.idle();
        return controller;
    }

    /**
     * Lets the app's delayed steps run: the main looper's clock moves on by ms, task by task (idling
     * would never end while the mic pulse animates, as Robolectric then runs frame after frame).
     */
    private static void later(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is fixed up front, so tasks that other tasks post still run if they fall
        // due before it. For example, later(1500) at uptime 10000 runs everything due up to 11500.
        long end = SystemClock.uptimeMillis() + ms;
        // A next-task time of 0 means nothing is queued. A task due after the deadline stays
        // queued for a later call, which is what keeps an endlessly repeating animation from
        // trapping the loop.
        while (looper.getNextScheduledTaskTime().toMillis() != 0 && looper.getNextScheduledTaskTime().toMillis() <= end) {
            looper.runOneTask();
        }
        // The clock is moved to the deadline even if the last task ran earlier, so a following
        // later() measures its window from here.
        SystemClock.setCurrentTimeMillis(end);
    }

    /** The speech engine the app built, reporting ready as Android's engine does (Robolectric's does not). */
    private static TextToSpeech ready() {
        // Reads whichever engine the manager holds at call time, so after the app replaces its
        // engine, as when the language changes, this reaches the new one.
        TextToSpeech engine = TextToSpeechManager.getInstance().engine;
        // Speech the app queued while waiting for initialisation can only go out after this
        // SUCCESS callback.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    private static String text(AssistantActivity activity, int id) {
        // The id must name a TextView or a subclass, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String today() {
        // Uses the same day/month/year form the tests store under lastDate and lastImageDate. A
        // stored date equal to this counts as today's usage, while an older one such as 01/01/2000
        // lets the counter start again.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
    }

    /** Types a prompt, sends it and waits for the answer. */
    private static String ask(AssistantActivity activity, String prompt) {
        ((EditText) activity.findViewById(R.id.edtTextMain)).setText(prompt);
        // The click goes through the send button's own handler, so the daily limit check and
        // request path run exactly as for a user.
        activity.findViewById(R.id.btnSendText).performClick();
        // Completion is judged by the answer view containing the prompt, so this helper depends on
        // replies that include the prompt text. A timeout makes waitFor return false and fails the
        // test.
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.contentCustom).contains(prompt)));
        return text(activity, R.id.contentCustom);
    }

    private static Bundle heard(String text) {
        Bundle results = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        list.add(text);
        // Shaped like a recogniser result bundle with a single candidate under
        // RESULTS_RECOGNITION, usable for both partial and final results.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, list);
        return results;
    }

    @Test
    public void startLoadsTheScriptsTheLimitsAndTheChrome() {
        // Clears the config singleton so getInstance() has to load the scripts and limits again
        // during this start instead of reusing a previous test's copy.
        RemoteScriptConfig.instance = null;
        AssistantActivity activity = start(launcher()).get();
        RemoteScriptConfig config = RemoteScriptConfig.getInstance();
        assertTrue(config.setTextScript.startsWith("document.querySelector('textarea')"));
        assertEquals("Summarize the following text: ", config.summarizePrefix);
        assertTrue(AppUtils.getString(activity, "google_result_script", "").contains("a h3"));
        // The limits are polled for, unlike the script fields above, because they arrive after the
        // start has settled.
        assertTrue(TestSupport.waitFor(() -> config.maxDailyTextPrompt == 10));
        assertEquals(3, config.maxImagePrompt);
        assertEquals(100, config.maxDailyTextPromptPro);
        assertEquals(50, config.maxDailyImagePromptPro);
        assertNotNull(activity.getSupportActionBar());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_history).isVisible());
        // The version label is filled in by a delayed step, so it stays unchecked until the looper
        // has advanced.
        later(1000);
        assertEquals("v1.0.0", text(activity, R.id.appVersion));
    }

    @Test
    public void typedPromptIsAnsweredReadAloudAndSavedUnderItsOwnPrompt() {
        // Without an available locale the engine cannot speak English, and reading aloud would not
        // reach the speech shadow.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The voice the user saved wins over the preferred one.
        for (String name : new String[] {"en-us-x-iol-local", "en-us-x-sfg-local"}) {
            ShadowTextToSpeech.addVoice(new Voice(name, Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null));
        }
        // The saved voice name must match one registered above, and the second assertion on the
        // voice proves the saved one was chosen.
        AppUtils.saveString(TestSupport.context(), "selectedVoice", "en-us-x-sfg-local");
        AssistantActivity activity = start(launcher()).get();
        String answer = ask(activity, "how tall is the tower");
        assertEquals("how tall is the tower", text(activity, R.id.titleCustom));
        // The request body carries the prompt exactly as typed.
        assertEquals("how tall is the tower", posted("cargpt/sendPrompt").get(0).get("text").getAsString());
        // Reading aloud starts on a delay after the answer arrives, so the looper is moved on
        // before the engine is told it is ready.
        later(1500);
        // Only after ready() fires the init callback does the queued answer reach the engine as
        // its last spoken text.
        assertEquals(answer, shadowOf(ready()).getLastSpokenText());
        assertEquals("en-us-x-sfg-local", shadowOf(ready()).getCurrentVoice().getName());
        // History is written after the answer is shown, hence the wait before reading the single
        // entry.
        assertTrue(TestSupport.waitFor(() -> AppUtils.getHistory(activity).size() == 1));
        assertEquals("how tall is the tower", AppUtils.getHistory(activity).get(0).prompt);
        assertEquals(answer, AppUtils.getHistory(activity).get(0).response);
    }

    @Test
    public void backendErrorShowsAnErrorNotACrash() {
        AssistantActivity activity = start(launcher()).get();
        ((EditText) activity.findViewById(R.id.edtTextMain)).setText("   ");
        activity.findViewById(R.id.btnSendText).performClick();
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.contentCustom).equals("An error occurred. Please try again")));
        // The loading dots must be hidden on failure, or the screen would look busy forever.
        assertEquals(View.GONE, activity.findViewById(R.id.imgDots).getVisibility());
        later(2000);
        // After two seconds of delayed steps no history entry exists, so a failed request is never
        // saved.
        assertTrue(AppUtils.getHistory(activity).isEmpty());
        // A normal prompt right after the error still gets answered, which shows the failure left
        // the screen usable.
        ask(activity, "and now");
    }

    @Test
    public void dailyLimitOpensThePromoDialogInsteadOfARequest() {
        AssistantActivity activity = start(launcher()).get();
        int limit = RemoteScriptConfig.getInstance().maxDailyTextPrompt;
        // Usage is set exactly at the limit with today's date, so the check sees the day's quota
        // as used up rather than starting again.
        AppUtils.saveInt(activity, "totalDailyUsage", limit);
        AppUtils.saveString(activity, "lastDate", today());
        ((EditText) activity.findViewById(R.id.edtTextMain)).setText("one more");
        activity.findViewById(R.id.btnSendText).performClick();
        // Gives the dialog time to show before it is inspected.
        later(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtPromoPrice));
        // The blocked attempt does not count: the stored usage stays at the limit, and no prompt
        // request was posted at all.
        assertEquals(limit, AppUtils.getInt(activity, "totalDailyUsage", 0));
        assertTrue(posted("cargpt/sendPrompt").isEmpty());
    }

    @Test
    public void dailyCountersStartAgainOnANewDayEachOnItsOwn() {
        AssistantActivity activity = start(launcher()).get();
        RemoteScriptConfig config = RemoteScriptConfig.getInstance();
        // Yesterday the free user used up the text prompts and, as pro before, the images.
        AppUtils.saveInt(activity, "totalDailyUsage", config.maxDailyTextPrompt);
        AppUtils.saveInt(activity, "totalDailyImageUsage", config.maxDailyImagePromptPro);
        // Both dates are set to an old day, so each counter is reset on its own when its kind of
        // request is next made.
        AppUtils.saveString(activity, "lastDate", "01/01/2000");
        AppUtils.saveString(activity, "lastImageDate", "01/01/2000");
        ask(activity, "a new day");
        // The text counter went from the limit back to 0 and then counted this prompt, giving 1.
        assertEquals(1, AppUtils.getInt(activity, "totalDailyUsage", 0));
        // The user goes pro (as BillingManager.record leaves it) and asks for an image, then a text.
        AppUtils.saveBoolean(activity, "is_pro", true);
        AppUtils.saveString(activity, "purchase_token", "t1");
        activity.findViewById(R.id.btnGenerateImage).performClick();
        // Although yesterday's image count sat at the pro limit, the old lastImageDate resets it,
        // so the request goes out and the count becomes 1.
        assertTrue(TestSupport.waitFor(() -> posted("cargpt/generateImage").size() == 1));
        assertEquals(1, AppUtils.getInt(activity, "totalDailyImageUsage", 0));
        ask(activity, "and the token");
        assertEquals("t1", posted("cargpt/generateImage").get(0).get("proUserToken").getAsString());
        // Index 1 is the second text request, the first being "a new day"; both it and the image
        // request carry the stored purchase token.
        assertEquals("t1", posted("cargpt/sendPrompt").get(1).get("proUserToken").getAsString());
    }

    @Test
    public void imageFromTheAnswerIsShownInTheStylePanelAndRestyled() {
        AssistantActivity activity = start(launcher()).get();
        String answer = ask(activity, "a red bicycle");
        activity.findViewById(R.id.btnGenerateImage).performClick();
        // The panel opens at once on the click and shows the last answer as the image's
        // description.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutGenerateImage).getVisibility());
        assertEquals(answer, text(activity, R.id.contentCustom1));
        RecyclerView styles = activity.findViewById(R.id.rvStyle);
        assertTrue(TestSupport.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() == 5));
        // The free image count rises when the request is made, before any image is shown.
        assertTrue(TestSupport.waitFor(() -> AppUtils.getInt(activity, "imageCount", 0) == 1));
        // Showing the generated image waits on a delay of this order, so the looper is moved well
        // past it.
        later(11000);
        ImageView image = activity.findViewById(R.id.generatedImage);
        assertTrue(TestSupport.waitFor(() -> image.getDrawable() != null));
        // The progress bar is gone once the image is in place.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarImg).getVisibility());
        // Re-style: open the styles, pick "Sketch", save.
        image.performClick();
        // Robolectric performs no layout pass on its own, so the list is measured and laid out by
        // hand; before this it has no child views to click.
        styles.measure(0, 0);
        styles.layout(0, 0, 1000, 200);
        // The fifth row is the style picked here, per the comment above; saving sends a second
        // image request with that style.
        styles.getChildAt(4).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitFor(() -> posted("cargpt/generateImage").size() == 2));
        String style = posted("cargpt/generateImage").get(1).get("style").getAsString();
        // Any of three style words passes, and on failure the message shows the style text
        // actually sent.
        assertTrue(style, style.contains("sketch") || style.contains("drawing") || style.contains("line art"));
        // The re-styled image counts as a second image, taking the count to 2.
        assertTrue(TestSupport.waitFor(() -> AppUtils.getInt(activity, "imageCount", 0) == 2));
    }

    @Test
    public void imageLimitsStopTheRequest() {
        AssistantActivity activity = start(launcher()).get();
        RemoteScriptConfig config = RemoteScriptConfig.getInstance();
        ask(activity, "a green boat");
        // A free user at the image cap is sent to the pro screen instead of making a request.
        AppUtils.saveInt(activity, "imageCount", config.maxImagePrompt);
        activity.findViewById(R.id.btnGenerateImage).performClick();
        assertEquals(com.dralador.basegpt.activities.ProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppUtils.saveBoolean(activity, "is_pro", true);
        // A pro user at the daily image limit with today's date gets a toast instead.
        AppUtils.saveInt(activity, "totalDailyImageUsage", config.maxDailyImagePromptPro);
        AppUtils.saveString(activity, "lastImageDate", today());
        activity.findViewById(R.id.btnGenerateImage).performClick();
        assertEquals("You have reached your daily limit of image prompts", ShadowToast.getTextOfLatestToast());
        later(1000);
        // Neither blocked click posted an image request, even after a second of delayed steps.
        assertTrue(posted("cargpt/generateImage").isEmpty());
    }

    @Test
    public void failedGenerationDoesNotBlockTheNext() {
        AssistantActivity activity = start(launcher()).get();
        ask(activity, "a blue house");
        String backend = System.getProperty("backend.url");
        // Points the backend at localhost port 1, where the image request fails. The test relies
        // on the app reading this property for each request.
        System.setProperty("backend.url", "http://localhost:1/");
        try {
            activity.findViewById(R.id.btnGenerateImage).performClick();
            assertTrue(TestSupport.waitFor(() -> "Error generating image".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests talking to the
            // failing address.
            System.setProperty("backend.url", backend);
        }
        activity.findViewById(R.id.btnGenerateImage).performClick();
        // The retry succeeds and the count reaches only 1, so the failed attempt neither counted
        // nor left the button blocked.
        assertTrue(TestSupport.waitFor(() -> AppUtils.getInt(activity, "imageCount", 0) == 1));
    }

    @Test
    public void spokenPromptIsShownThenSent() {
        AssistantActivity activity = start(launcher()).get();
        activity.findViewById(R.id.btnCustomMic).performClick();
        // Without the audio permission, the first mic press only asks for it and opens nothing.
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) TestSupport.context()).grantPermissions("android.permission.RECORD_AUDIO");
        activity.findViewById(R.id.btnCustomMic).performClick();
        // After the grant, the same press opens the speech panel and creates a recogniser.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSpeech).getVisibility());
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        later(150);
        // 150 ms into listening, the mic button's pulse has already scaled it above its normal
        // size.
        assertTrue(activity.findViewById(R.id.btnSpeech).getScaleX() > 1f);
        shadowOf(recognizer).triggerOnPartialResults(heard("what is the"));
        assertEquals("what is the", text(activity, R.id.txtSpeech));
        // Partial text is shown as it comes, and it makes the send button visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSend).getVisibility());
        shadowOf(recognizer).triggerOnResults(heard("what is the time"));
        // The final result is sent after a delay, so the request is waited for only after the
        // looper is advanced.
        later(1500);
        assertTrue(TestSupport.waitFor(() -> posted("cargpt/sendPrompt").size() == 1));
        assertEquals("what is the time", posted("cargpt/sendPrompt").get(0).get("text").getAsString());
        // Each spoken prompt is counted in speechCount, which the mode screen reads later.
        assertEquals(1, AppUtils.getInt(activity, "speechCount", 0));
        later(500);
        // The speech panel closes shortly after the prompt is sent.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSpeech).getVisibility());
    }

    @Test
    public void translationFollowsTheLanguageSettings() {
        AppUtils.saveString(TestSupport.context(), "speechLang", "de");
        AppUtils.saveString(TestSupport.context(), "translateLang", "fr");
        AppUtils.saveBoolean(TestSupport.context(), "translateToEnglish", true);
        // The permission is granted before the start, so a single mic press opens the recogniser.
        shadowOf((Application) TestSupport.context()).grantPermissions("android.permission.RECORD_AUDIO");
        AssistantActivity activity = start(launcher()).get();
        activity.findViewById(R.id.btnCustomMic).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("wie hoch ist der turm"));
        later(1500);
        // Spoken German goes out in English.
        assertTrue(TestSupport.waitFor(() -> posted("cargpt/sendPrompt").size() == 1));
        // With translateToEnglish on, the heard German is passed through translation before it is
        // sent, which is what gives the "[en] " prefix.
        assertEquals("[en] wie hoch ist der turm", posted("cargpt/sendPrompt").get(0).get("text").getAsString());
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.contentCustom).contains("wie hoch")));
        // The answer read aloud, then translated into the translate language and read aloud in that
        // language; the engine started for the first reading is let go.
        activity.findViewById(R.id.btnSpeakAloudCustom).performClick();
        // Captures the engine that did the first reading, so the test can later confirm it was
        // shut down.
        TextToSpeech firstReading = TextToSpeechManager.getInstance().engine;
        activity.findViewById(R.id.btnTranslate1).performClick();
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.contentCustom).startsWith("[fr] ")));
        // French is made available only now, so the second reading can use the translated
        // language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        activity.findViewById(R.id.btnSpeakAloudCustom).performClick();
        assertEquals(text(activity, R.id.contentCustom), shadowOf(ready()).getLastSpokenText());
        assertEquals("fr", TextToSpeechManager.getInstance().language);
        // Switching to French built a new engine, and the old one was shut down rather than left
        // running.
        assertTrue(shadowOf(firstReading).isShutdown());
    }

    @Test
    public void readAloudAndStopWithAudioFocusAndIndicators() {
        // German is not installed in the engine, so the app falls back to playing Google's TTS audio.
        AppUtils.saveString(TestSupport.context(), "speechLang", "de");
        // Every media source reports a 60-second length, so the fallback player has something to
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AssistantActivity activity = start(launcher()).get();
        ask(activity, "tell me a story");
        activity.findViewById(R.id.btnSpeakAloudCustom).performClick();
        // The engine must still be told it is ready before the app decides it has to fall back to
        // the media player.
        ready();
        later(600);
        assertTrue(PlaybackManager.player.isPlaying());
        AudioManager audio = AudioFocusHelper.audioManager;
        // Playback asks for audio focus first, and the helper's manager records that request.
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStopSpeakCustom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSpeakAloudCustom).getVisibility());
        activity.findViewById(R.id.btnStopSpeakCustom).performClick();
        later(600);
        // Stopping releases the player and clears the static reference, and the speak and stop
        // buttons swap back.
        assertTrue(PlaybackManager.player == null);
        assertEquals(View.GONE, activity.findViewById(R.id.btnStopSpeakCustom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSpeakAloudCustom).getVisibility());
        // Losing the audio focus stops the reading too.
        activity.findViewById(R.id.btnSpeakAloudCustom).performClick();
        ready();
        later(600);
        assertTrue(PlaybackManager.player.isPlaying());
        // The focus listener from the last request is fired with a permanent loss, which must
        // release the player the same way the stop button does.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(PlaybackManager.player == null);
    }

    @Test
    public void shareCopyTranslateAndGetProButtons() {
        AppUtils.saveString(TestSupport.context(), "translateLang", "fr");
        AssistantActivity activity = start(launcher()).get();
        String answer = ask(activity, "why is the sky blue");
        activity.findViewById(R.id.shareBar).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the prompt, a blank line, then the answer.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("why is the sky blue\n\n" + answer));
        activity.findViewById(R.id.copyBar).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the answer alone on the clipboard, without the prompt.
        assertEquals(answer, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.btnTranslate1).performClick();
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.contentCustom).startsWith("[fr] ")));
        activity.findViewById(R.id.getProBar).performClick();
        assertEquals(com.dralador.basegpt.activities.ProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedArticleIsSummarised() throws Exception {
        // The extra carries a page from TestSupport.readPage, and the launcher summarises it as
        // soon as it starts.
        Intent intent = launcher().putExtra("sharedTextToSummarize", TestSupport.readPage("Bees", "Bees make honey from nectar."));
        AssistantActivity activity = start(intent).get();
        assertTrue(TestSupport.waitFor(() -> posted("cargpt/sendPrompt").size() == 1));
        // The request text is the remote summarize prefix followed by the page's article text.
        assertEquals("Summarize the following text: Bees make honey from nectar.", posted("cargpt/sendPrompt").get(0).get("text").getAsString());
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.contentCustom).contains("Bees make honey")));
    }

    @Test
    public void askGoogleBringsTheBestResultBackAsAPrompt() {
        // Set before the start, so the Ask Google option is available from the first screen.
        AppUtils.saveBoolean(TestSupport.context(), "is_pro", true);
        AssistantActivity activity = start(launcher()).get();
        activity.findViewById(R.id.layoutAskGoogle).performClick();
        ((EditText) activity.findViewById(R.id.edtTextGoogle)).setText("tallest tree");
        activity.findViewById(R.id.sendToGoogle).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("tallest tree", search.getStringExtra("textToSearch"));
        // The search screen: Google's page loads, the result script lists the links, the first is read.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, search).setup().get();
        ShadowWebView page = shadowOf(share.webView);
        assertTrue(page.getLastLoadedUrl().startsWith("https://www.google.com/search?q=tallest"));
        // Robolectric's web view loads nothing, so the page-finished callback is fired by hand to
        // run the result script.
        page.getWebViewClient().onPageFinished(share.webView, page.getLastLoadedUrl());
        later(1000);
        // The script's reply is a JSON array of links, and the first link is loaded as the page to
        // read.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"https://trees.example/redwood\"]");
        assertEquals("https://trees.example/redwood", page.getLastLoadedUrl());
        later(1000);
        String content = "The coast redwood is the tallest tree on Earth. ".repeat(6);
        ((ShareActivity.ArticleJsBridge) page.getJavascriptInterface("Android")).onArticleParsed(
                "{\"title\":\"Redwood\",\"content\":\"" + content + "\",\"lang\":\"en\"}");
        assertTrue(share.isFinishing());
        later(1500);
        assertTrue(TestSupport.waitFor(() -> posted("cargpt/sendPrompt").size() == 1));
        // The new prompt is the query, a fixed instruction, then the article content.
        assertEquals("tallest tree. Answer using these search results: " + content,
                posted("cargpt/sendPrompt").get(0).get("text").getAsString());
        // The result's title is shown on the launcher.
        assertEquals("Redwood", text(activity, R.id.txtGoogleResult));
    }

    @Test
    public void drawerOpensEachScreenAndCloses() throws Exception {
        AssistantActivity activity = start(launcher()).get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_pro, R.id.nav_voice_settings, R.id.nav_image_generator, R.id.nav_history, R.id.nav_my_subs};
        // A null entry marks the subscriptions item, which opens a web address instead of a
        // screen.
        String[] opened = {ProActivity.class.getName(), VoiceSettingsActivity.class.getName(),
                ImageGeneratorActivity.class.getName(), HistoryActivity.class.getName(), null};
        for (int i = 0; i < items.length; i++) {
            androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            // Opening without animation leaves the drawer fully open before the menu item is run.
            drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (opened[i] != null) {
                assertEquals(opened[i], next.getComponent().getClassName());
            } else {
                // The subscriptions item starts a view intent whose data is the store's
                // subscriptions page.
                assertEquals("https://play.google.com/store/account/subscriptions", next.getDataString());
            }
            later(1000);
            // The drawer's closing slide only reaches its end once computeScroll runs, because
            // Robolectric draws no frames.
            drawer.computeScroll(); // the slide's last frame (Robolectric draws no frames)
            TestSupport.idle();
            // Each menu action closes the drawer again before the next item is tried.
            assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        }
        // A pending purchase of the no-ads product is queued for the billing client to return.
        BillingClient.testPurchases.add(new Purchase("{\"orderId\":\"o1\",\"packageName\":\"com.dralador.talkgpt\","
                + "\"productId\":\"sku_no_ads_talkgpt\",\"purchaseToken\":\"t1\",\"purchaseState\":1,\"acknowledged\":false}", "sig"));
        nav.getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
        // Remove ads finds that purchase and records the app as purchased.
        assertTrue(TestSupport.waitFor(() -> AppUtils.isPurchased(activity)));
    }

    @Test
    public void backTwiceExitsAndStoppingStopsTheSpeech() {
        AppUtils.saveString(TestSupport.context(), "speechLang", "de");
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ActivityController<AssistantActivity> controller = start(launcher());
        AssistantActivity activity = controller.get();
        // A single back press only warns and leaves the screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // After 2.1 seconds the first press has expired, so the next press counts as a first press
        // again.
        later(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press within the window finishes the activity.
        assertTrue(activity.isFinishing());
        ask(activity, "sing a song");
        later(1500);
        TextToSpeech engine = ready();
        assertNotNull(shadowOf(engine).getLastSpokenText());
        // Pausing and stopping the screen stops the engine's speech.
        controller.pause().stop();
        assertTrue(shadowOf(engine).isStopped());
    }
}
