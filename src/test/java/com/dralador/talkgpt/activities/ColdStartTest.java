/*
 * Checks where AssistantActivity sends a device on a cold start in three cases: a first run, an
 * onboarded device with nobody signed in, and a signed-in onboarded device. Each test builds the
 * activity through its full lifecycle and then reads the launch it started or the layout it shows.
 */
package com.dralador.talkgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.callbacks.AppUtils;

import com.dralador.basegpt.activities.LoginActivity;
import com.dralador.talkgpt.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {
    @Before
    public void setUp() throws Exception {
        // reset signs out and drops the Firestore instance, so no test inherits a user or logged
        // data from the test before it.
        TestSupport.reset();
    }

    @Test
    public void firstRunRegistersTheDeviceAndOpensTheIntro() {
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        // Registration is polled rather than idled through because the reply comes from another
        // thread; waitFor returns false after 10 s, which fails the assertion.
        assertTrue(TestSupport.waitFor(() -> AppUtils.getBoolean(activity, "isUserSaved", false)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunWithoutUserOpensLogin() {
        TestSupport.onboarded();
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself, so login replaces it instead of stacking on top of it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInUserGetsTheAssistantLayout() {
        TestSupport.onboarded();
        TestSupport.signIn();
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(activity.findViewById(com.dralador.talkgpt.R.id.edtTextMain) != null);
        // totalOpen counts launches, and with one setup on a fresh application it goes from 0 to
        // 1.
        assertEquals(1, AppUtils.getInt(activity, "totalOpen", 0));
    }
}
