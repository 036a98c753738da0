/*
 * Robolectric tests of the gallery and history screens that reuse ImageGeneratorTest's helpers to
 * sign in, open the generator and reach each screen. The gallery is opened through the generator's
 * gallery button. The community tab is filled by posting prompts straight to the backend and is
 * then paged by scrolling. The history test saves an exchange through HistorySaveRunnable before
 * the history screen is built, so the screen reads it on creation.
 */
package com.dralador.basegpt.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.chat.speech.ChatScreen;
import app.chat.speech.HistorySaveRunnable;

import com.dralador.basegpt.history.HistoryActivity;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GalleryHistoryTest {
    /**
     * Its setUp must run before any helper, which the method below ensures.
     */
    private final ImageGeneratorTest generator = new ImageGeneratorTest();

    @Before
    public void setUp() throws Exception {
        generator.setUp();
    }

    /**
     * Passes only if the gallery button started GalleryActivity; that intent then builds the
     * screen.
     */
    private GalleryActivity openGallery() {
        ImageGeneratorActivity activity = generator.openGenerator();
        activity.galleryButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    private static void assertOpensTheGenerator(GalleryActivity gallery) {
        assertEquals(ImageGeneratorActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // The calling screen must also be finishing, not just have started the generator.
        assertTrue(gallery.isFinishing());
    }

    // Images made by other users, straight to the stand-in backend.
    private static void communityImages(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // The address is read from the system property on every call, so a test that swaps it
            // also redirects these requests.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + "cargpt/generateImage").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("{\"text\":\"community image " + i + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            // Each post must return 200, so 25 calls leave at least 25 community images on the
            // backend.
            assertEquals(200, connection.getResponseCode());
            connection.disconnect();
        }
    }

    // Back up a little and down to the end, as a user does for more.
    private static void scrollDown(GalleryActivity gallery) {
        TestSupport.idle();
        // A scroll past the end is clamped and does nothing; moving up 100 first makes the long
        // scroll down a real movement, even when the list already sits at the bottom.
        gallery.communityList.scrollBy(0, -100);
        gallery.communityList.scrollBy(0, 100000);
    }

    // Job 6: with nothing saved, "my arts" offers the generator, and so does "create your arts".
    @Test
    public void anEmptyGalleryOpensTheGenerator() {
        GalleryActivity gallery = openGallery();
        assertEquals(View.VISIBLE, gallery.emptyLayout.getVisibility());
        // With nothing saved, the empty layout's button is the only way offered to create.
        gallery.findViewById(R.id.btnCreateFirstImage).performClick();
        assertOpensTheGenerator(gallery);

        // The community tab has its own create button, which must also lead to the generator.
        gallery.communityArtsLayout.performClick();
        gallery.createArtButton.performClick();
        assertOpensTheGenerator(gallery);
    }

    // Job 6 and paging: community pages come one by one on scrolling; a failed page is asked again; the end says so.
    @Test
    public void communityArtsPageWithEndlessScroll() throws Exception {
        communityImages(25);
        GalleryActivity gallery = openGallery();
        gallery.communityArtsLayout.performClick();
        // The first page holds 10 of the 25 images; one scroll brings the count to 20.
        assertTrue(TestSupport.waitFor(() -> gallery.communityAdapter.getItemCount() == 10));
        scrollDown(gallery);
        assertTrue(TestSupport.waitFor(() -> gallery.communityAdapter.getItemCount() == 20));

        String backend = System.getProperty("backend.url");
        // Nothing is reached at localhost port 1, so the next page request fails; finally restores
        // the address even if the assertion fails.
        System.setProperty("backend.url", "http://localhost:1/");
        try {
            scrollDown(gallery);
            assertTrue(TestSupport.waitFor(() -> "An error occurred. Please try again".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("backend.url", backend);
        }
        scrollDown(gallery);
        // The failed page is asked for again: the next scroll brings the remaining 5, giving at
        // least 25, since other images may already be on the backend.
        assertTrue(TestSupport.waitFor(() -> gallery.communityAdapter.getItemCount() >= 25));
        // Up to 100 scrolls, each waiting for loading to clear, until the last-page toast appears.
        for (int i = 0; i < 100 && !"No more images".equals(ShadowToast.getTextOfLatestToast()); i++) {
            scrollDown(gallery);
            TestSupport.waitFor(() -> !gallery.loading);
        }
        assertEquals("No more images", ShadowToast.getTextOfLatestToast());
    }

    // Job 7: the saved questions and answers are listed; the banner slot gets a banner that loads no ad.
    @Test
    public void historyListsTheSavedExchanges() {
        Intent intent = generator.fromDrawer(R.id.nav_history);
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        // The question comes from the chat screen's last speech, and the runnable stores it with
        // "Paris." as the answer.
        ChatScreen.instance.lastSpeech = "What is the capital of France?";
        new HistorySaveRunnable(ChatScreen.instance, "Paris.", 0).run();

        // Built only after the save, so the list reads the stored exchange when it is created.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        TestSupport.idle();
        View row = ImageGeneratorTest.row(history.historyList, 0);
        assertEquals(1, history.historyList.getAdapter().getItemCount());
        assertEquals("What is the capital of France?", ImageGeneratorTest.text(row, android.R.id.text1));
        assertEquals("Paris.", ImageGeneratorTest.text(row, android.R.id.text2));
        // Exactly one view, the banner, is added to the ad container.
        assertEquals(1, ((ViewGroup) history.findViewById(R.id.ad_view_container)).getChildCount());
    }
}
