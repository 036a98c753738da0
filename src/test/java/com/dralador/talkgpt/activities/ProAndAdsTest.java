/*
 * Robolectric tests of the pro plans, the no-ads purchase, the start-up purchase check and ad
 * loading, all driven through the real activities. Each test starts from a cleared state, seeds
 * fake purchases into BillingClient.testPurchases and builds AssistantActivity as an onboarded,
 * signed-in user. It then reaches the pro screens by reading the next started intent. Outcomes are
 * read from views, AppUtils preferences, BillingManager.getInstance().pendingSku, a Firestore
 * query and counts of ShadowLog lines. The main looper is advanced with idle or idleFor so that
 * posted and delayed work runs before each assertion.
 */
package com.dralador.talkgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.billing.BillingManager;
import app.callbacks.AppUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dralador.basegpt.history.HistoryActivity;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;
import com.facebook.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProAndAdsTest {
    /**
     * Clearing BillingManager.instance makes the next getInstance build a fresh manager, so a
     * pendingSku or purchase result from an earlier test cannot leak in. ShadowLog.clear starts
     * the log counts that logs() reads from zero.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        BillingManager.instance = null;
        ShadowLog.clear();
    }

    // ---- helpers ----

    private static void paid(String sku, int state) throws Exception {
        // Appends a purchase JSON to the static fake purchase list, with order id o1 and token t1
        // fixed so later assertions can read them back. The tests treat state 1 as paid and state
        // 4 as not yet paid. Entries stay in the list until it is cleared, which one test does
        // explicitly before seeding a different sku.
        BillingClient.testPurchases.add(new Purchase("{\"orderId\":\"o1\",\"packageName\":\"com.dralador.talkgpt\",\"productId\":\""
                + sku + "\",\"purchaseToken\":\"t1\",\"purchaseState\":" + state + ",\"acknowledged\":false}", "sig"));
    }

    /**
     * Onboarding and sign-in are stored before the activity is created, so its setup already sees
     * them. The idle afterwards runs whatever the activity posted during setup.
     */
    private static AssistantActivity assistant(Intent intent) {
        TestSupport.onboarded();
        TestSupport.signIn();
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task due in that span. The
     * tests use 3500 ms to reach the start-up purchase check and 4000 ms to reach the second ad
     * load.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the next intent that from started, checks that it targets type, and builds that
     * activity with the same intent so its extras reach the new screen. If nothing was started,
     * next is null and this throws.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Reaches the pro screen the way a user does, through the drawer's nav_pro item, rather than
     * building ProActivity directly.
     */
    private static ProActivity talkPro() {
        AssistantActivity assistant = assistant(new Intent());
        assistant.onNavigationItemSelected(assistant.navigationView.getMenu().findItem(R.id.nav_pro));
        return open(assistant, ProActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the lines logged under tag whose message contains part. The ad tests use it to count
     * requests for one ad unit or placement id.
     */
    private static int logs(String tag, String part) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    // ---- job 1: talkgpt pro screen ----

    @Test
    public void talkgptProScreenShowsPlansAndBuysTheCheckedPlan() {
        ProActivity pro = talkPro();
        // The prices shown are consistent: three months is 3 × 4.99 = 14.97, and yearly per month
        // is 59.88 / 12 = 4.99.
        assertEquals("USD 4.99", text(pro, R.id.txtPriceMonthly));
        assertEquals("USD 14.97", text(pro, R.id.txtPrice3Months));
        assertEquals("USD 59.88", text(pro, R.id.txtPriceYearly));
        assertEquals("USD 4.99/month", text(pro, R.id.txtPriceYearlyMonthly));
        // Yearly is the preselected plan, so the first buy click targets pro_yearly.
        assertTrue(pro.radioYearly.isChecked());
        pro.findViewById(R.id.btnPro).performClick();
        TestSupport.idle();
        // With no seeded purchase, the click only records the sku being bought; the screen stays
        // open and the user is not pro.
        assertEquals("pro_yearly", BillingManager.getInstance().pendingSku);
        assertFalse(pro.isFinishing());
        assertFalse(AppUtils.isPro(pro));
        pro.findViewById(R.id.txtProReadMore).performClick();
        assertEquals(ReadMoreActivity.class.getName(), shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
        pro.findViewById(R.id.close).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void eachCardAndRadioSelectsItsPlan() {
        ProActivity pro = talkPro();
        // These amounts are the free-trial day counts placed in the button label, so 3 and 5 give
        // "Try 3 days for free" and "Try 5 days for free". The yearly plan has no trial and shows
        // "Upgrade now".
        pro.monthlyAmount = 3;
        pro.threeMonthsAmount = 5;
        // Each pair is a clicked view id and the plan index it must select: 0 monthly, 1 three
        // months, 2 yearly. Both the cards and the radio buttons are covered.
        int[][] clicks = {{R.id.rltMonthly, 0}, {R.id.rlt3Months, 1}, {R.id.rltYearly, 2}, {R.id.rdoProMonthly, 0}, {R.id.rdoPro3Months, 1}, {R.id.rdoProYearly, 2}};
        String[] labels = {"Try 3 days for free", "Try 5 days for free", "Upgrade now"};
        String[] skus = {"pro_monthly", "pro_3_months", "pro_yearly"};
        for (int[] click : clicks) {
            pro.findViewById(click[0]).performClick();
            // After every click, exactly one of the three radios must be checked.
            assertEquals(click[1] == 0, pro.radioMonthly.isChecked());
            assertEquals(click[1] == 1, pro.radio3Months.isChecked());
            assertEquals(click[1] == 2, pro.radioYearly.isChecked());
            assertEquals(labels[click[1]], pro.buttonPro.getText().toString());
            pro.buttonPro.performClick();
            assertEquals(skus[click[1]], BillingManager.getInstance().pendingSku);
        }
    }

    // ---- job 2: basegpt pro screen ----

    @Test
    public void basegptProOfferAfterOnboardingShowsPromoAndBuysYearly() {
        // The fromIntro extra makes AssistantActivity start the basegpt pro screen right away,
        // which open() picks up.
        AssistantActivity assistant = assistant(new Intent().putExtra("fromIntro", true));
        com.dralador.basegpt.activities.ProActivity pro = open(assistant, com.dralador.basegpt.activities.ProActivity.class);
        assertEquals("Only USD 59.88 per year", text(pro, R.id.txtProPriceTitle));
        assertEquals("Upgrade now", text(pro, R.id.txvPro));
        pro.findViewById(R.id.btnPro).performClick();
        TestSupport.idle();
        assertEquals("pro_yearly", BillingManager.getInstance().pendingSku);
        assertFalse(pro.isFinishing());

        // The first back press does not close the screen; it shows a promo dialog that offers the
        // monthly plan instead.
        pro.onBackPressed();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("Get Pro for only USD 4.99 per month", ((TextView) promo.findViewById(R.id.txtPromoPrice)).getText().toString());
        // Continue starts the monthly purchase but leaves the screen open; only the dialog's close
        // button finishes it.
        promo.findViewById(R.id.btnContinue).performClick();
        TestSupport.idle();
        assertEquals("pro_monthly", BillingManager.getInstance().pendingSku);
        assertFalse(pro.isFinishing());
        promo.findViewById(R.id.btnClose).performClick();
        TestSupport.idle();
        assertFalse(promo.isShowing());
        assertTrue(pro.isFinishing());
    }

    @Test
    public void payMonthlyPromoKeepsTheScreenAndOnlyTheFirstBackOffersIt() {
        AssistantActivity assistant = assistant(new Intent().putExtra("fromIntro", true));
        com.dralador.basegpt.activities.ProActivity pro = open(assistant, com.dralador.basegpt.activities.ProActivity.class);
        // The pay_monthly button opens the same promo dialog. Closing it from here dismisses the
        // dialog but keeps the screen.
        pro.findViewById(R.id.pay_monthly).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.btnClose).performClick();
        TestSupport.idle();
        assertFalse(promo.isShowing());
        assertFalse(pro.isFinishing());
        // Because the promo was already shown once, back now finishes the screen directly. The
        // latest dialog is still the earlier one, so no second promo was created.
        pro.onBackPressed();
        assertTrue(pro.isFinishing());
        assertEquals(promo, ShadowDialog.getLatestDialog());
    }

    // ---- job 3: a paid purchase is recorded ----

    @Test
    public void paidPurchaseIsRecordedAndClosesTheProScreen() throws Exception {
        // The purchase is seeded before the screen opens, so billing returns it as paid when the
        // buy button is clicked.
        paid("pro_yearly", 1);
        ProActivity pro = talkPro();
        pro.buttonPro.performClick();
        TestSupport.idle();
        assertTrue(AppUtils.isPro(pro));
        // The token t1 and the device id as proUserId are stored as part of recording the
        // purchase.
        assertEquals("t1", AppUtils.getString(pro, "purchase_token", ""));
        assertEquals(AppUtils.getDeviceId(pro), AppUtils.getString(pro, "proUserId", ""));
        assertTrue(pro.isFinishing());
        // The recorded purchase is looked up in the GptSubs collection by the order id o1 set in
        // paid(). The loop keeps the last matching document, so saved stays null if none was
        // written.
        Task<QuerySnapshot> subs = FirebaseFirestore.getInstance().collection("GptSubs").whereEqualTo("orderId", "o1").get();
        TestSupport.idle();
        com.dralador.basegpt.model.Purchase saved = null;
        for (QueryDocumentSnapshot doc : subs.getResult()) {
            saved = doc.toObject(com.dralador.basegpt.model.Purchase.class);
        }
        assertEquals("pro_yearly", saved.productId);
        // The stored price uses the form "$59.88", unlike the "USD 59.88" shown on the screen.
        assertEquals("$59.88", saved.price);
        assertEquals(AppUtils.getDeviceId(pro), saved.userId);
    }

    @Test
    public void unpaidOrPendingPurchasesMakeNothingProAndNoAdsIsNotPro() throws Exception {
        // With no purchase seeded, the click records nothing and the screen stays open.
        ProActivity pro = talkPro();
        pro.buttonPro.performClick();
        TestSupport.idle();
        assertFalse(AppUtils.isPurchased(pro));
        assertFalse(pro.isFinishing());

        // A purchase in state 4 is not counted as bought either.
        paid("pro_yearly", 4);
        pro.buttonPro.performClick();
        TestSupport.idle();
        assertFalse(AppUtils.isPurchased(pro));
        assertFalse(pro.isFinishing());

        // The pending yearly entry is removed first, so only the no-ads item is owned when the
        // drawer action runs.
        BillingClient.testPurchases.clear();
        paid("sku_no_ads_talkgpt", 1);
        AssistantActivity assistant = assistant(new Intent());
        // Buying no-ads sets the purchased flag without pro, hides the remove-ads entry and keeps
        // the pro offer visible.
        assistant.onNavigationItemSelected(assistant.navigationView.getMenu().findItem(R.id.nav_remove_ads));
        TestSupport.idle();
        assertTrue(AppUtils.isPurchased(assistant));
        assertFalse(AppUtils.isPro(assistant));
        assertFalse(assistant.navigationView.getMenu().findItem(R.id.nav_remove_ads).isVisible());
        assertTrue(assistant.navigationView.getMenu().findItem(R.id.nav_pro).isVisible());
    }

    // ---- job 4: start-up purchase check ----

    @Test
    public void startUpCheckFindsTheProPlanAndShowsTheGraceSnackbar() throws Exception {
        paid("pro_yearly", 1);
        AssistantActivity assistant = assistant(new Intent());
        Menu menu = assistant.navigationView.getMenu();
        // Right after start-up the pro entry is still shown; the purchase check only runs after a
        // delay, which the 3500 ms wait passes.
        assertTrue(menu.findItem(R.id.nav_pro).isVisible());
        later(3500);
        assertFalse(menu.findItem(R.id.nav_pro).isVisible());
        assertFalse(menu.findItem(R.id.nav_remove_ads).isVisible());
        assertTrue(menu.findItem(R.id.nav_my_subs).isVisible());
        // Once pro is found, the drawer header reads " Pro" with a leading space, and the
        // subscriptions entry replaces the pro and remove-ads entries.
        assertEquals(" Pro", text(assistant, R.id.titleNavHeader));
        // waitFor polls until the grace snackbar's action button appears. Each showing adds one to
        // totalShowSnackBar1.
        assertTrue(TestSupport.waitFor(() -> assistant.findViewById(R.id.fix_it_button) != null));
        assertEquals(1, AppUtils.getInt(assistant, "totalShowSnackBar1", 0));
        assertTrue(AppUtils.isPro(assistant));
    }

    @Test
    public void startUpCheckFindsTheNoAdsItem() throws Exception {
        paid("sku_no_ads_talkgpt", 1);
        AssistantActivity assistant = assistant(new Intent());
        later(3500);
        Menu menu = assistant.navigationView.getMenu();
        assertFalse(menu.findItem(R.id.nav_remove_ads).isVisible());
        assertTrue(menu.findItem(R.id.nav_pro).isVisible());
        assertTrue(AppUtils.isPurchased(assistant));
        assertFalse(AppUtils.isPro(assistant));
    }

    @Test
    public void graceSnackbarShowsAtMostFiveTimes() throws Exception {
        // The counter starts at 4, so exactly one more showing is allowed, which takes it to 5.
        AppUtils.saveInt(TestSupport.context(), "totalShowSnackBar1", 4);
        paid("pro_monthly", 1);
        AssistantActivity first = assistant(new Intent());
        later(3500);
        assertTrue(TestSupport.waitFor(() -> first.findViewById(R.id.fix_it_button) != null));
        assertEquals(5, AppUtils.getInt(first, "totalShowSnackBar1", 0));

        // A fresh manager makes the second launch repeat the start-up check. Onboarding and
        // sign-in stored by the first launch still hold, because reset is not called in between.
        BillingManager.instance = null;
        AssistantActivity second = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        later(3500);
        // At a count of 5 the snackbar no longer appears, even though pro is still detected, as
        // the hidden pro entry shows. The counter stays at 5.
        assertFalse(TestSupport.waitFor(() -> second.findViewById(R.id.fix_it_button) != null));
        assertFalse(second.navigationView.getMenu().findItem(R.id.nav_pro).isVisible());
        assertEquals(5, AppUtils.getInt(second, "totalShowSnackBar1", 0));
    }

    // ---- job 5: ads ----

    @Test
    public void adChainsRunToTheirEndAndTheScreenWorksOn() {
        AssistantActivity assistant = assistant(new Intent());
        // At start-up, one request is logged for the first MobileAds unit and one for placement 5.
        assertEquals(1, logs("MobileAds", "ca-app-pub-0000000000000000/0000000000"));
        assertEquals(1, logs("AudienceNetwork", "YOUR_META_PLACEMENT_ID_5"));
        // After 4000 ms, a second MobileAds unit is requested and placement 5 is requested again,
        // bringing it to 2.
        later(4000);
        assertEquals(1, logs("MobileAds", "YOUR_ADMOB_AD_UNIT_ID_2"));
        assertEquals(2, logs("AudienceNetwork", "YOUR_META_PLACEMENT_ID_5"));

        ((EditText) assistant.findViewById(R.id.edtTextMain)).setText("hello there");
        // Sending a text message triggers one more placement 5 request, bringing it to 3, and the
        // screen keeps working.
        assistant.findViewById(R.id.btnSendText).performClick();
        TestSupport.idle();
        assertEquals(3, logs("AudienceNetwork", "YOUR_META_PLACEMENT_ID_5"));
        assertFalse(assistant.isFinishing());

        // Opening the screen again in assistant mode repeats the start-up requests: 2 for the
        // first unit and 4 for placement 5.
        AssistantActivity switched = Robolectric.buildActivity(AssistantActivity.class, new Intent().putExtra("appMode", "assistant")).setup().get();
        TestSupport.idle();
        assertEquals(2, logs("MobileAds", "ca-app-pub-0000000000000000/0000000000"));
        assertEquals(4, logs("AudienceNetwork", "YOUR_META_PLACEMENT_ID_5"));
        assertFalse(switched.isFinishing());

        // Each of these three screens puts an AdView banner into its ad_view_container. The banner
        // requests are checked after the loop: three in total, one per screen.
        for (Activity screen : new Activity[]{
                Robolectric.buildActivity(HistoryActivity.class).setup().get(),
                Robolectric.buildActivity(com.dralador.basegpt.activities.LanguageActivity.class, new Intent().putExtra("fromSettings", true)).setup().get(),
                Robolectric.buildActivity(com.dralador.basegpt.activities.VoiceSettingsActivity.class).setup().get()}) {
            TestSupport.idle();
            ViewGroup container = screen.findViewById(R.id.ad_view_container);
            assertTrue(container.getChildAt(0) instanceof AdView);
            assertFalse(screen.isFinishing());
        }
        assertEquals(3, logs("AudienceNetwork", "YOUR_META_BANNER_PLACEMENT_ID"));
    }

    @Test
    public void noAdsForPro() {
        // With is_pro set, no ad is requested on any screen and every ad container stays empty.
        // Both ad log tags therefore stay at zero.
        AppUtils.saveBoolean(TestSupport.context(), "is_pro", true);
        AssistantActivity assistant = assistant(new Intent());
        later(4000);
        ((EditText) assistant.findViewById(R.id.edtTextMain)).setText("hello there");
        assistant.findViewById(R.id.btnSendText).performClick();
        TestSupport.idle();
        for (Activity screen : new Activity[]{
                Robolectric.buildActivity(HistoryActivity.class).setup().get(),
                Robolectric.buildActivity(com.dralador.basegpt.activities.LanguageActivity.class, new Intent().putExtra("fromSettings", true)).setup().get(),
                Robolectric.buildActivity(com.dralador.basegpt.activities.VoiceSettingsActivity.class).setup().get()}) {
            TestSupport.idle();
            assertNull(((ViewGroup) screen.findViewById(R.id.ad_view_container)).getChildAt(0));
        }
        assertEquals(0, ShadowLog.getLogsForTag("MobileAds").size());
        assertEquals(0, ShadowLog.getLogsForTag("AudienceNetwork").size());
        assertNotNull(assistant.findViewById(R.id.edtTextMain));
    }
}
