/*
 * Robolectric tests of the image generator screen, always reached from the launcher's drawer.
 * fromDrawer signs a user in and returns the intent the drawer item starts, and open builds the
 * screen from that intent and waits for the balance. storeCredits and stored write and read the
 * user's UserCredits document in Firestore, so each test can set up a plan and then check what was
 * charged, renewed or downgraded. fromDrawer must run before storeCredits or stored, because it
 * sets the e-mail they key on. As the assertions show, the balance is the month's remaining
 * credits plus the bought ones.
 */
package com.dralador.basegpt.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;
import app.callbacks.AppUtils;
import app.callbacks.CreditManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dralador.basegpt.activities.LoginActivity;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.model.UserCreditsModel;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;
import com.dralador.talkgpt.activities.AssistantActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageGeneratorTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000, used to place period ends and check how far
     * ahead a new period reaches.
     */
    static final long DAY = 86400000L;
    /**
     * Null until fromDrawer signs in, so stored and storeCredits work only after that call.
     */
    String email;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Dropping both singletons makes every test build its credit and billing managers afresh
        // instead of inheriting another test's state.
        CreditManager.instance = null;
        BillingManager.instance = null;
    }

    // The launcher with an onboarded, signed-in user; its drawer item; the intent it starts.
    Intent fromDrawer(int item) {
        TestSupport.onboarded();
        email = TestSupport.signIn();
        AssistantActivity main = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        TestSupport.idle();
        // getNextStartedActivity removes what it returns, so this empty loop drains everything the
        // launcher opened by itself and leaves only the drawer's intent to be read below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the launcher opened itself
        }
        // The drawer handler is called directly with the menu item rather than through a tap on
        // the drawer.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        return shadowOf(main).getNextStartedActivity();
    }

    // As waitFor, letting the app's delayed posts come due as well.
    static boolean waitClock(BooleanSupplier condition) {
        return TestSupport.waitFor(() -> {
            // Each poll first moves the main looper's clock on by 100 ms, so five polls cover half
            // a second, which is enough for a post delayed by 500 ms such as BuyDialogRunnable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static ImageGeneratorActivity open(Intent intent) {
        assertEquals(ImageGeneratorActivity.class.getName(), intent.getComponent().getClassName());
        ImageGeneratorActivity activity = Robolectric.buildActivity(ImageGeneratorActivity.class, intent).setup().get();
        // The tests treat a non-empty balance text as the sign that the credits have been read or
        // created.
        assertTrue(TestSupport.waitFor(() -> balance(activity).length() > 0));
        return activity;
    }

    ImageGeneratorActivity openGenerator() {
        return open(fromDrawer(R.id.nav_image_generator));
    }

    static String balance(ImageGeneratorActivity activity) {
        return ((TextView) activity.findViewById(R.id.txvCredits)).getText().toString();
    }

    static String buyButton(ImageGeneratorActivity activity) {
        return ((TextView) activity.findViewById(R.id.btnBuyCredits)).getText().toString();
    }

    UserCreditsModel stored() {
        // Takes the first document whose userEmail matches. getResult expects the query task to
        // have finished, and next throws if no document matches.
        return FirebaseFirestore.getInstance().collection("UserCredits").whereEqualTo("userEmail", email).get()
                .getResult().iterator().next().toObject(UserCreditsModel.class);
    }

    // Credits on file for the signed-in user, their period ending at end.
    void storeCredits(String plan, int monthly, int extra, int used, long end) {
        UserCreditsModel credits = new UserCreditsModel();
        credits.userEmail = email;
        credits.subscriptionPlan = plan;
        credits.totalCreditsThisMonth = monthly;
        credits.extraCredits = extra;
        credits.totalCreditUsedThisMonth = used;
        // The start is 30 days before the end, so an end one day ago gives a period that started
        // 31 days ago.
        credits.startDate = new Date(end - 30 * DAY);
        credits.endDate = new Date(end);
        // Stored under the e-mail as document id, and every caller does this before open, so the
        // screen finds these values rather than fresh ones.
        FirebaseFirestore.getInstance().collection("UserCredits").document(email).set(credits);
    }

    // Types the prompt, taps generate, waits for the image and for the balance after its charge.
    static void generate(ImageGeneratorActivity activity, String prompt, String balanceAfter) {
        // The row count is read first, so the wait looks for exactly one new image.
        int before = activity.imageAdapter.getItemCount();
        activity.promptInput.setText(prompt);
        activity.generateButton.performClick();
        assertTrue(TestSupport.waitFor(() -> activity.imageAdapter.getItemCount() == before + 1));
        assertTrue(waitClock(() -> balance(activity).equals(balanceAfter)));
    }

    static View row(RecyclerView list, int position) {
        TestSupport.idle();
        // The idle lets the list lay out first; a row not laid out has no view holder here, which
        // would end in a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // Job 1: a new user's credits are created on the free plan and saved; the balance shows with "upgrade".
    @Test
    public void openingCreatesTheUsersCreditsAndShowsTheBalance() {
        ImageGeneratorActivity activity = openGenerator();
        // A new free user starts with 5; after a first image the same screen shows 4.
        assertEquals("5", balance(activity));
        assertEquals(activity.getString(R.string.upgrade), buyButton(activity));
        UserCreditsModel credits = stored();
        assertEquals("free", credits.subscriptionPlan);
        assertEquals(5, credits.totalCreditsThisMonth);
        // 27 days is a lower bound that a newly started period of about a month clears.
        assertTrue(credits.endDate.getTime() > System.currentTimeMillis() + 27 * DAY);
    }

    // Job 1: with no user the generator opens login instead of crashing.
    @Test
    public void openingWithoutUserOpensLogin() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        // Sign-out comes after the launcher ran signed in, so only the generator sees no user.
        FirebaseAuth.getInstance().signOut();
        ImageGeneratorActivity activity = Robolectric.buildActivity(ImageGeneratorActivity.class, intent).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // Creation for a pro user: the monthly credits, the pro plan, the buy button.
    @Test
    public void aNewProUserGetsTheMonthlyCredits() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        // The pro flag is saved after the launcher and before the generator opens, so it counts
        // only when the credits are created.
        AppUtils.saveBoolean(TestSupport.context(), "is_pro", true);
        ImageGeneratorActivity activity = open(intent);
        // A new pro user gets the monthly 30, not the free 5.
        assertEquals("30", balance(activity));
        assertEquals(activity.getString(R.string.buy_credits), buyButton(activity));
        assertEquals("pro", stored().subscriptionPlan);
    }

    // Renewal: an ended period gives a pro user the month's credits and starts a new period, so reopening renews nothing.
    @Test
    public void anEndedPeriodIsRenewedOnce() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        AppUtils.saveBoolean(TestSupport.context(), "is_pro", true);
        // The period ended a day ago with all 30 used and nothing left, so only a renewal can make
        // the balance non-zero.
        storeCredits("pro", 0, 0, 30, System.currentTimeMillis() - DAY);
        assertEquals("30", balance(open(intent)));
        UserCreditsModel credits = stored();
        assertEquals(0, credits.totalCreditUsedThisMonth);
        assertTrue(credits.endDate.getTime() > System.currentTimeMillis() + 27 * DAY);
        // Lowering the remaining credits to 2 and reopening shows 2, so the period renewed above
        // is not renewed a second time.
        FirebaseFirestore.getInstance().collection("UserCredits").document(email).update("totalCreditsThisMonth", 2);
        assertEquals("2", balance(open(intent)));
    }

    // Renewal: a free user who has turned pro keeps the free credits left and gets the month's on top.
    @Test
    public void aFreeUserWhoTurnedProGetsTheMonthlyCredits() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        AppUtils.saveBoolean(TestSupport.context(), "is_pro", true);
        // Free, with 3 left and the period ending in ten days: 3 + 30 = 33 once the monthly
        // credits are added, which may only show after delayed posts run.
        storeCredits("free", 3, 0, 2, System.currentTimeMillis() + 10 * DAY);
        ImageGeneratorActivity activity = open(intent);
        assertTrue(waitClock(() -> balance(activity).equals("33")));
        assertEquals("pro", stored().subscriptionPlan);
    }

    // Downgrade: when pro has ended the month's credits go, bought ones stay.
    @Test
    public void anEndedProIsDowngradedKeepingBoughtCredits() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        // The plan on file is pro but the pro flag was never saved, so the 20 monthly credits go
        // and the 7 bought stay: 0 + 7 = 7.
        storeCredits("pro", 20, 7, 10, System.currentTimeMillis() + 10 * DAY);
        ImageGeneratorActivity activity = open(intent);
        assertEquals("7", balance(activity));
        assertEquals(activity.getString(R.string.upgrade), buyButton(activity));
        UserCreditsModel credits = stored();
        assertEquals("free", credits.subscriptionPlan);
        assertEquals(0, credits.totalCreditsThisMonth);
    }

    // Job 2: "Original" and the stored styles, a tap selects one; exactly one quality checked, saved and restored.
    @Test
    public void stylesAndQualityAreChosenSavedAndRestored() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        ImageGeneratorActivity activity = open(intent);
        // The styles load separately from the balance, so their adapter is waited for on its own;
        // its 5 rows are "Original" followed by the stored styles.
        assertTrue(TestSupport.waitFor(() -> activity.styleAdapter != null));
        assertEquals(5, activity.styleAdapter.getItemCount());
        assertEquals("Original", text(row(activity.styleList, 0), R.id.txvStyle));
        // The third row is tapped, and the adapter then reports it as the selected style.
        row(activity.styleList, 2).performClick();
        assertEquals("Painting", activity.styleAdapter.selectedStyle.getStyle());

        // On a first open only the default quality is checked.
        assertTrue(activity.defaultQualityButton.isChecked());
        activity.highQualityButton.performClick();
        assertTrue(activity.highQualityButton.isChecked());
        assertFalse(activity.defaultQualityButton.isChecked() || activity.ultraQualityButton.isChecked());
        // A fresh screen from the same intent must read back the saved choice, check only that
        // button and set the quality field.
        ImageGeneratorActivity again = open(intent);
        assertTrue(again.highQualityButton.isChecked());
        assertFalse(again.defaultQualityButton.isChecked() || again.ultraQualityButton.isChecked());
        assertEquals("high", again.quality);
    }

    // Job 3: the prompt goes to the backend, the image shows with its prompt and one credit is charged.
    @Test
    public void generatingShowsTheImageAndChargesACredit() {
        ImageGeneratorActivity activity = openGenerator();
        // Default quality costs one credit: 5 − 1 = 4, both on screen and in the stored month's
        // credits.
        generate(activity, "a red fox", "4");
        assertEquals("Image generated", ShadowToast.getTextOfLatestToast());
        assertEquals("a red fox", text(row(activity.imageList, 0), R.id.txtImagePrompt));
        assertEquals(View.VISIBLE, activity.generateButton.getVisibility());
        assertEquals(4, stored().totalCreditsThisMonth);
    }

    // Cost by quality: ultra costs 3, taken from the bought credits once the month's are used.
    @Test
    public void theChosenQualityIsChargedFromBoughtCredits() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        // Free, no monthly credits, 10 bought and 5 used: the balance is 0 + 10.
        storeCredits("free", 0, 10, 5, System.currentTimeMillis() + 10 * DAY);
        ImageGeneratorActivity activity = open(intent);
        assertEquals("10", balance(activity));
        activity.ultraQualityButton.performClick();
        // Ultra costs 3, so bought credits go from 10 to 7 and the month's usage from 5 to 8.
        generate(activity, "a blue whale", "7");
        UserCreditsModel credits = stored();
        assertEquals(7, credits.extraCredits);
        assertEquals(8, credits.totalCreditUsedThisMonth);
    }

    // Prompt check: under 3 characters nothing is generated.
    @Test
    public void aPromptUnderThreeCharactersIsRefused() {
        ImageGeneratorActivity activity = openGenerator();
        // Two characters, one short of the minimum of three.
        activity.promptInput.setText("hi");
        activity.generateButton.performClick();
        assertEquals("Please enter a prompt", ShadowToast.getTextOfLatestToast());
        // Nothing was started: the flag stays false and the button stays visible.
        assertFalse(activity.generating);
        assertEquals(View.VISIBLE, activity.generateButton.getVisibility());
    }

    // Without credits: the upgrade screen for a free user, the buy dialog for a pro user.
    @Test
    public void withoutCreditsTheUpgradeOrTheBuyDialogOpens() {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        // Free with nothing left: the balance is 0 + 0.
        storeCredits("free", 0, 0, 5, System.currentTimeMillis() + 10 * DAY);
        ImageGeneratorActivity activity = open(intent);
        activity.promptInput.setText("a cat");
        activity.generateButton.performClick();
        assertEquals("You have no credits left", ShadowToast.getTextOfLatestToast());
        assertEquals(ProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.generating);

        // The pro flag is saved while the screen stays open, so the next tap reads it at click
        // time and takes the buy-dialog branch.
        AppUtils.saveBoolean(activity, "is_pro", true);
        activity.generateButton.performClick();
        TestSupport.idle();
        // The packages list marks the latest dialog as the buy dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rvPackages));
        assertFalse(activity.generating);
    }

    // With the backend out of reach the error toast shows, the button returns and nothing is charged.
    @Test
    public void aFailedGenerationSaysSo() {
        ImageGeneratorActivity activity = openGenerator();
        String backend = System.getProperty("backend.url");
        // Nothing is reached at localhost port 1, so generation fails; finally restores the
        // address even if the assertion fails.
        System.setProperty("backend.url", "http://localhost:1/");
        try {
            activity.promptInput.setText("a lost dog");
            activity.generateButton.performClick();
            assertTrue(TestSupport.waitFor(() -> "Error generating image".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("backend.url", backend);
        }
        assertFalse(activity.generating);
        assertEquals(View.VISIBLE, activity.generateButton.getVisibility());
        // No image row and a balance still at 5: a failed call charges nothing.
        assertEquals(0, activity.imageAdapter.getItemCount());
        assertEquals("5", balance(activity));
    }

    // Job 4: save (the gallery lists it with its prompt), share, full size.
    @Test
    public void rowActionsSaveShareAndEnlargeTheImage() {
        ImageGeneratorActivity activity = openGenerator();
        generate(activity, "a green frog", "4");
        View item = row(activity.imageList, 0);

        // Saving before the gallery opens means the gallery lists this image with its prompt.
        item.findViewById(R.id.saveImage).performClick();
        activity.galleryButton.performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(1, gallery.galleryAdapter.getItemCount());
        assertEquals("a green frog", text(row(gallery.galleryList, 0), R.id.txtImagePrompt));

        item.findViewById(R.id.shareImage).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, which carries a PNG.
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        item.findViewById(R.id.imgItem).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals("a green frog", ((TextView) full.findViewById(R.id.txtTitle)).getText().toString());
        // The full-size dialog shows the prompt as its title and has a loaded drawable.
        assertNotNull(((ImageView) full.findViewById(R.id.imgFull)).getDrawable());
    }

    // Job 4 before the image has loaded: enlarging and sharing do nothing.
    @Test
    public void rowActionsWaitForTheImageToLoad() {
        ImageGeneratorActivity activity = openGenerator();
        generate(activity, "a green frog", "4");
        View item = row(activity.imageList, 0);
        ((ImageView) item.findViewById(R.id.imgItem)).setImageDrawable(null);
        // The row's drawable was cleared so the image looks unloaded; keeping the latest dialog
        // lets the check below show that no new one opened.
        Dialog before = ShadowDialog.getLatestDialog();
        item.findViewById(R.id.imgItem).performClick();
        item.findViewById(R.id.shareImage).performClick();
        assertTrue(before == ShadowDialog.getLatestDialog());
        // No share chooser was started either.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    // Job 4: the credit info dialog's Continue leads to the upgrade.
    @Test
    public void creditInfoContinueOpensTheUpgrade() {
        ImageGeneratorActivity activity = openGenerator();
        activity.infoIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnContinue).performClick();
        // Continue closes the dialog and also opens the upgrade screen.
        assertFalse(dialog.isShowing());
        assertEquals(ProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 5: the packages by id with the store's prices; unpaid adds nothing, a paid purchase adds the package's credits.
    @Test
    public void buyingCreditsAddsThemOnlyWhenPaid() throws Exception {
        Intent intent = fromDrawer(R.id.nav_image_generator);
        AppUtils.saveBoolean(TestSupport.context(), "is_pro", true);
        for (String sku : new String[]{"images_50", "images_120", "images_300"}) {
            // The stored prices are blanked, so the prices shown must come from billing's product
            // details.
            FirebaseFirestore.getInstance().collection("InappPackages").document(sku).update("price", "");
        }
        ImageGeneratorActivity activity = open(intent);
        activity.findViewById(R.id.btnBuyCredits).performClick();
        RecyclerView packages = ShadowDialog.getLatestDialog().findViewById(R.id.rvPackages);
        assertTrue(TestSupport.waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 3));
        // Prices come after the rows, so the first price text is waited for on its own.
        assertTrue(TestSupport.waitFor(() -> text(row(packages, 0), android.R.id.text2).length() > 0));
        // The title joins the package's image count with the credits word.
        assertEquals("50 " + activity.getString(R.string.credits), text(row(packages, 0), android.R.id.text1));
        assertEquals("$1.00", text(row(packages, 0), android.R.id.text2));
        assertEquals("$6.00", text(row(packages, 2), android.R.id.text2));

        row(packages, 0).performClick();
        // With no purchase queued the tap adds nothing: a second of looper time later the balance
        // is still 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("30", balance(activity));

        // Queues a purchase of images_50, not yet acknowledged, for billing to report on the next
        // tap.
        BillingClient.testPurchases.add(new Purchase("{\"orderId\":\"o1\",\"packageName\":\"com.dralador.talkgpt\",\"productId\":\"images_50\","
                + "\"purchaseToken\":\"t1\",\"purchaseState\":1,\"acknowledged\":false}", "sig"));
        row(packages, 0).performClick();
        // 30 + 50 = 80: the package's credits go to the bought credits, and its order id is
        // recorded.
        assertTrue(waitClock(() -> balance(activity).equals("80")));
        UserCreditsModel credits = stored();
        assertEquals(50, credits.extraCredits);
        assertEquals("o1", credits.purchasedOrderId);
    }
}
