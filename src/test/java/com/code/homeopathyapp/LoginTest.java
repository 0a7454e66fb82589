/*
 * Logs in a seeded user against the replacement web service and checks what a successful and a
 * refused login leave behind. Success is read from SharedPreferenceConnector keys on the Home
 * screen that is reached. Refusal is read from the server's message in a toast, the login screen
 * staying open and no activity being started.
 */
package com.code.homeopathyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.code.replacement.ReplacementServers;
import com.code.utils.SharedPreferenceConnector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Logging in against the replacement web service (stubs/server) with a user of its seed data. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void startServers() {
        // Only the servers are started and reset here, without AppDriver.freshStart, so each test
        // begins from the seed data.
        ReplacementServers.ensureStarted();
        ReplacementServers.reset();
    }

    @Test
    public void seedUserLogsInWithEmailAndPasswordAndReachesHome() {
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        assertTrue(SharedPreferenceConnector.readBoolean(home, "isloggedin", false));
        // The server's user id is stored as a string, "1" for this seed user; the empty "likedid"
        // below means the user likes no news yet.
        assertEquals("1", SharedPreferenceConnector.readString(home, "userIDFromServer", null));
        assertEquals("priya.sharma@mail.example", SharedPreferenceConnector.readString(home, "emailOfUser", null));
        assertEquals("Priya", SharedPreferenceConnector.readString(home, "firstNameOfUser", null));
        assertEquals("Sharma", SharedPreferenceConnector.readString(home, "lastNameOfUser", null));
        assertEquals("", SharedPreferenceConnector.readString(home, "likedid", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnTheLoginScreen() {
        LoginActivity login = AppDriver.launch();
        AppDriver.type(login, R.id.username, "priya.sharma@mail.example");
        AppDriver.type(login, R.id.password, "not-my-password");
        login.findViewById(R.id.btn_sign_in).performClick();
        // The click sends the request in the background, so the test waits until some toast
        // appears before comparing its text.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The password is wrong. Please try again or use Forget Password.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No next started activity means Home was not launched after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SharedPreferenceConnector.readBoolean(login, "isloggedin", false));
    }
}
