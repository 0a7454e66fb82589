/*
 * Checks how the launcher reacts to the stored login flag. Without "isloggedin" it stays on its
 * form and starts nothing. With the flag set it finishes and hands over to HomeActivity, whose
 * drawer opens screens and whose Logout entry clears the flag and returns to login. Each next
 * screen is built from the intent the previous one started, through AppDriver.follow.
 */
package com.code.homeopathyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.code.utils.SharedPreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = AppDriver.launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_sign_in).getVisibility());
        assertFalse(login.isFinishing());
        // Nothing was started, so a first launch stops at the login form.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loggedInUserGoesToHomeWhoseDrawerOpensScreensAndLogsOut() {
        // Written before launch so that LoginActivity finds the flag while it is being set up.
        SharedPreferenceConnector.writeBoolean(RuntimeEnvironment.getApplication(), "isloggedin", true);
        LoginActivity login = AppDriver.launch();
        assertTrue(login.isFinishing());
        HomeActivity home = AppDriver.follow(login, HomeActivity.class);

        home.findViewById(R.id.navButton).performClick();
        AppDriver.openFromDrawer(home, "Reset Password", ResetPasswordActivity.class);

        AppDriver.tapDrawerEntry(home, "Logout");
        assertFalse(SharedPreferenceConnector.readBoolean(home, "isloggedin", true));
        assertTrue(home.isFinishing());
        LoginActivity again = AppDriver.follow(home, LoginActivity.class);
        assertFalse(again.isFinishing());
        // A new launch after logout stays put, which shows the flag was cleared in preferences and
        // not only that Home closed.
        assertFalse("a new start stays on the login screen", AppDriver.launch().isFinishing());
    }
}
