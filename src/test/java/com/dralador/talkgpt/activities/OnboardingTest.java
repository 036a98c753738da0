/*
 * Walks the first run under Robolectric, from the launcher through the intro, language choice and
 * login to mode selection, building each screen from the intent the one before it started. It then
 * checks the rules behind those screens: which languages are listed for the SIM country, the fixed
 * list behind "load more", Hebrew turning on translate-to-English, and how a mode is preselected.
 * Sign-in is simulated by feeding the sign-in screen's intent back as its result. gptUser() looks
 * up the Firestore user document for this device. TestSupport.reset() clears shared state before
 * each test.
 */
package com.dralador.talkgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.callbacks.AppUtils;

import com.dralador.basegpt.activities.LoginActivity;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.User;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;
import com.facebook.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @Before
    public void setUp() throws Exception {
        // Clears preferences and other static state, so no onboarding flag or signed-in user
        // carries over between tests.
        TestSupport.reset();
    }

    // --- the first run, each screen built from the intent the previous one started ---

    private static <T extends Activity> ActivityController<T> next(Activity previous, Class<T> type) {
        // Takes the oldest started intent not yet read. If nothing was started it is null, and the
        // next line throws.
        Intent intent = shadowOf(previous).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the real intent, so its extras, such as callbackActivity and
        // fromIntro, reach it as in the app.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static IntroActivity intro() {
        // The launcher, built without onboarding, must start the intro before anything else.
        return next(Robolectric.buildActivity(AssistantActivity.class).setup().get(), IntroActivity.class).get();
    }

    private static ActivityController<LanguageActivity> languages() {
        IntroActivity intro = intro();
        intro.findViewById(R.id.btn_start).performClick();
        return next(intro, LanguageActivity.class);
    }

    private static LoginActivity login() {
        LanguageActivity languages = languages().get();
        languages.findViewById(R.id.btnContinue1).performClick();
        return next(languages, LoginActivity.class).get();
    }

    /** Presses the login button and hands the sign-in screen's intent back as its result. */
    private static void signIn(LoginActivity login) {
        login.findViewById(R.id.login_button).performClick();
        // The login button starts the sign-in screen for a result. That intent is taken from the
        // for-result list and later used as both the request and the returned data.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // Robolectric also records that start in the plain started list, so it is read off here.
        // Otherwise the caller's next getNextStartedActivity would see it instead of what follows
        // sign-in.
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, signIn);
        // Lets the work that follows sign-in finish on the main looper before the test asserts.
        TestSupport.idle();
    }

    private static User gptUser() {
        String id = AppUtils.getDeviceId(TestSupport.context());
        // Matches by device id, not by document id. getResult() is read at once, so the query must
        // already be complete, or it throws.
        for (QueryDocumentSnapshot doc : FirebaseFirestore.getInstance().collection("GptUsers")
                .whereEqualTo("deviceId", id).get().getResult()) {
            // Returns the first matching document, or null below if none exists yet.
            return doc.toObject(User.class);
        }
        return null;
    }

    private static List<String> names(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each row is built with the spinner's own adapter and read from its title view, so
            // the names are the ones the user sees.
            names.add(((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    @Test
    public void introRegistersTheDeviceAndStartOpensTheLanguages() {
        IntroActivity intro = intro();
        // Registration is asynchronous: the test waits until both the Firestore user and the
        // isUserSaved flag exist.
        assertTrue(TestSupport.waitFor(() -> gptUser() != null && AppUtils.getBoolean(intro, "isUserSaved", false)));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("app_open")));
        intro.findViewById(R.id.btn_start).performClick();
        assertTrue(AppUtils.getBoolean(intro, "introCompleted", false));
        assertEquals(LanguageActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The intro closes itself, so back from the languages does not return to it.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void languagesAreSavedAndContinueOpensLoginForTheModeScreen() {
        ActivityController<LanguageActivity> controller = languages();
        LanguageActivity activity = controller.get();
        Spinner translate = activity.findViewById(R.id.spnLangTranslate);
        // The item is found by its shown name, so the test does not depend on the list's order.
        translate.setSelection(names(translate).indexOf("Spanish"));
        ((Switch) activity.findViewById(R.id.switchAutoTranslate)).setChecked(true);
        // Lets the spinner's selection listener run before Continue reads the choices.
        TestSupport.idle();
        activity.findViewById(R.id.btnContinue1).performClick();
        assertEquals("es", AppUtils.getString(activity, "translateLang", null));
        assertEquals("en", AppUtils.getString(activity, "speechLang", null));
        assertTrue(AppUtils.getBoolean(activity, "autoTranslate", false));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told which screen to open after sign-in, and that it is part of the
        // first run.
        assertEquals(SelectModeActivity.class.getName(), login.getStringExtra("callbackActivity"));
        assertTrue(login.getBooleanExtra("fromIntro", false));
        // Destroying the screen is what pushes the translate language to the Firestore user.
        controller.pause().stop().destroy();
        assertEquals("es", gptUser().translateLanguage);
    }

    @Test
    public void signInRecordsTheEmailAndOpensTheModeScreen() {
        LoginActivity login = login();
        signIn(login);
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        // The address stored for the app is the one the signed-in account reports.
        assertEquals(email, AppUtils.getString(login, "userEmail", null));
        Intent mode = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectModeActivity.class.getName(), mode.getComponent().getClassName());
        assertTrue(mode.getBooleanExtra("fromIntro", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInWithoutCallbackReturnsToTheCaller() {
        // Opened without a signed-in user, the image generator starts the login screen itself,
        // with no callback screen.
        ImageGeneratorActivity generator = Robolectric.buildActivity(ImageGeneratorActivity.class).setup().get();
        LoginActivity login = next(generator, LoginActivity.class).get();
        signIn(login);
        assertTrue(login.isFinishing());
        // With no callback, login just finishes and returns to the generator without starting
        // anything.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cancelledSignInIsShownAndTheScreenStays() {
        LoginActivity login = login();
        login.findViewById(R.id.login_button).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        // A cancelled result comes with empty data, so there is no account to sign in with.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        TestSupport.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("failed"));
        assertFalse(login.isFinishing());
        // No address is saved after a failed sign-in.
        assertNull(AppUtils.getString(login, "userEmail", null));
    }

    @Test
    public void getStartedOpensTheChosenModeAndTheProOfferOnce() {
        LoginActivity login = login();
        signIn(login);
        SelectModeActivity mode = next(login, SelectModeActivity.class).get();
        // Assistant mode is checked by default for a new user.
        assertTrue(((RadioButton) mode.findViewById(R.id.rdo_assistant_mode)).isChecked());
        mode.findViewById(R.id.btn_chat_mode).performClick();
        mode.findViewById(R.id.btn_get_started).performClick();
        assertEquals("chat", AppUtils.getString(mode, "appMode", null));
        Intent start = shadowOf(mode).getNextStartedActivity();
        // The chosen mode is saved and also passed to the launcher as an extra.
        assertEquals("chat", start.getStringExtra("appMode"));
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, start).setup().get();
        // The first launch after mode selection opens the pro offer.
        assertEquals(ProActivity.class.getName(), shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
        AssistantActivity later = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        // Reads every intent the second launch started; those with no component are implicit
        // intents and pass as well. None may be the pro screen.
        for (Intent next; (next = shadowOf(later).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !ProActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void settingsLanguagesAreSavedWithoutAdAndContinueFinishes() {
        TestSupport.onboarded();
        TestSupport.signIn();
        User registered = new User();
        registered.deviceId = AppUtils.getDeviceId(TestSupport.context());
        // A user document keyed by device id is created up front, for the settings screen to
        // update.
        FirebaseFirestore.getInstance().collection("GptUsers").document(registered.deviceId).set(registered);
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        shadowOf(assistant.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assistant.findViewById(R.id.btnCustomMic).performClick();
        // From the speech panel, the change-language link opens the shared language screen marked
        // as coming from settings.
        assistant.findViewById(R.id.txtChangeSpeechLanguage).performClick();
        Intent intent = shadowOf(assistant).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("fromSettings", false));
        ActivityController<com.dralador.basegpt.activities.LanguageActivity> controller =
                Robolectric.buildActivity(com.dralador.basegpt.activities.LanguageActivity.class, intent).setup();
        com.dralador.basegpt.activities.LanguageActivity activity = controller.get();
        Spinner speech = activity.findViewById(R.id.spnLangSpeech);
        speech.setSelection(names(speech).indexOf("Spanish"));
        ((Switch) activity.findViewById(R.id.switchTranslateToEnglish)).setChecked(true);
        TestSupport.idle();
        // An ad view is placed in the container, and its load error is logged, so the screen works
        // without a shown ad.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        assertTrue(ShadowLog.getLogsForTag("AdMeta").stream().anyMatch(l -> l.msg.contains("onError")));
        activity.findViewById(R.id.btnContinue1).performClick();
        assertTrue(activity.isFinishing());
        // Opened from settings, Continue just finishes and starts no login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("es", AppUtils.getString(activity, "speechLang", null));
        assertTrue(AppUtils.getBoolean(activity, "translateToEnglish", false));
        controller.pause().stop().destroy();
        // Destroying the screen writes the new speech language to the Firestore user.
        assertEquals("es", gptUser().language);
    }

    // --- the rules the jobs rest on ---

    @Test
    public void theListsHoldTheDeviceEnglishAndEveryLanguageOfTheCountryOnce() {
        TelephonyManager phone = (TelephonyManager) TestSupport.context().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country decides which languages the first list holds.
        shadowOf(phone).setSimCountryIso("us");
        List<String> talk = names(Robolectric.buildActivity(LanguageActivity.class).setup().get().findViewById(R.id.spnLangSpeech));
        List<String> base = names(Robolectric.buildActivity(com.dralador.basegpt.activities.LanguageActivity.class).setup().get().findViewById(R.id.spnLangSpeech));
        for (List<String> names : List.of(talk, base)) {
            assertTrue(names.contains("Spanish") && names.contains("Hawaiian") && names.contains("Cherokee"));
            // The same first and last position means English appears in the list only once, even
            // though it can be both the device language and one of the country's languages.
            assertEquals(names.indexOf("English"), names.lastIndexOf("English"));
        }
    }

    @Test
    public void loadMoreSwitchesToTheFixedListForGood() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Load more replaces the short country list with the fixed full list of 60 names, in
        // alphabetical order.
        activity.findViewById(R.id.loadMore).performClick();
        List<String> names = names(activity.findViewById(R.id.spnLangTranslate));
        assertEquals(60, names.size());
        assertEquals("Afrikaans", names.get(0));
        // The switch is saved, so every later screen starts with the full list and hides the
        // button.
        assertTrue(AppUtils.getBoolean(activity, "loadMoreLanguages", false));
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(60, names(again.findViewById(R.id.spnLangSpeech)).size());
        assertEquals(android.view.View.GONE, again.findViewById(R.id.loadMore).getVisibility());
    }

    @Test
    public void hebrewTranslationTurnsTranslateToEnglishOnUntilTheUserSwitchesItOff() {
        // A phone in Israel lists Hebrew on the first screen.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) TestSupport.context().getSystemService(Context.TELEPHONY_SERVICE));
        // An Israeli SIM puts Hebrew on the short list, so the saved "he" can be selected.
        phone.setSimCountryIso("il");
        AppUtils.saveString(TestSupport.context(), "translateLang", "he");
        LanguageActivity talk = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        Switch toEnglish = talk.findViewById(R.id.switchTranslateToEnglish);
        // With Hebrew as the translate language, translate-to-English starts switched on.
        assertTrue(toEnglish.isChecked());
        toEnglish.performClick();
        talk = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // The user's switch-off is saved, so a fresh screen keeps it off despite Hebrew.
        assertFalse(((Switch) talk.findViewById(R.id.switchTranslateToEnglish)).isChecked());
        Intent settings = new Intent(TestSupport.context(), com.dralador.basegpt.activities.LanguageActivity.class).putExtra("fromSettings", true);
        com.dralador.basegpt.activities.LanguageActivity base = Robolectric.buildActivity(com.dralador.basegpt.activities.LanguageActivity.class, settings).setup().get();
        // The settings version of the screen honours the same saved choice.
        assertFalse(((Switch) base.findViewById(R.id.switchTranslateToEnglish)).isChecked());
        phone.setSimCountryIso("");
        AppUtils.saveString(TestSupport.context(), "translateLang", "es");
        base = Robolectric.buildActivity(com.dralador.basegpt.activities.LanguageActivity.class, settings).setup().get();
        // With no SIM country, the settings screen still selects the saved "es". The spinner
        // position indexes into its languages list.
        assertEquals("es", base.languages.get(((Spinner) base.findViewById(R.id.spnLangTranslate)).getSelectedItemPosition()).getLanguage());
    }

    @Test
    public void modeIsPreselectedFromSpeechCountThenTheSavedMode() {
        Intent intent = new Intent(TestSupport.context(), SelectModeActivity.class).putExtra("fromIntro", true);
        AppUtils.saveInt(TestSupport.context(), "speechCount", 3);
        SelectModeActivity used = Robolectric.buildActivity(SelectModeActivity.class, intent).setup().get();
        // With fromIntro and three spoken prompts, chat mode is preselected.
        assertTrue(((RadioButton) used.findViewById(R.id.rdo_chat_mode)).isChecked());
        AppUtils.saveString(TestSupport.context(), "appMode", "assistant");
        SelectModeActivity saved = Robolectric.buildActivity(SelectModeActivity.class, intent).setup().get();
        assertTrue(((RadioButton) saved.findViewById(R.id.rdo_assistant_mode)).isChecked());
        // Once a mode is saved, it wins over the speech count.
        assertFalse(((RadioButton) saved.findViewById(R.id.rdo_chat_mode)).isChecked());
    }
}
