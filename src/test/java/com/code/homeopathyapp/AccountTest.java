package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.error;
import static com.code.homeopathyapp.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.code.replacement.ReplacementServers;
import com.code.utils.SharedPreferenceConnector;
import com.google.android.gms.common.api.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the launcher, against the replacement web service and mail server. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @Before
    public void startServers() {
        ReplacementServers.ensureStarted();
        ReplacementServers.reset();
    }

    @Test
    public void loginChecksShowTheirErrorAndSendNothing() {
        LoginActivity login = AppDriver.launch();
        String[][] cases = {
                {"", "homeo123", "username", login.getString(R.string.err_login_email_phone_empty)},
                {"98765", "homeo123", "username", login.getString(R.string.err_login_email_phone_empty)},
                {"priya.sharma@mail.example", "", "password", login.getString(R.string.err_login_password_empty)},
                {"9876543210", "homeo", "password", login.getString(R.string.err_login_password_length)}};
        for (String[] c : cases) {
            type(login, R.id.username, c[0]);
            type(login, R.id.password, c[1]);
            login.findViewById(R.id.btn_sign_in).performClick();
            int field = c[2].equals("username") ? R.id.username : R.id.password;
            int other = c[2].equals("username") ? R.id.password : R.id.username;
            assertEquals(c[3], String.valueOf(error(login, field)));
            assertNull(error(login, other));
        }
        assertNull("a request was sent", ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void mobileNumberAndPasswordLogIn() {
        HomeActivity home = AppDriver.loginAs("9876543210", "homeo123");
        assertEquals("1", SharedPreferenceConnector.readString(home, "userIDFromServer", null));
        assertEquals("9876543210", SharedPreferenceConnector.readString(home, "mobileOfUser", null));
        assertEquals("priya.sharma@mail.example", SharedPreferenceConnector.readString(home, "emailOfUser", null));
        assertNull("the password is kept", SharedPreferenceConnector.readString(home, "userPassword", null));
    }

    private static RegisterActivity openRegister() {
        LoginActivity login = AppDriver.launch();
        login.findViewById(R.id.btn_sign_up).performClick();
        return AppDriver.follow(login, RegisterActivity.class);
    }

    private static void fillRegister(RegisterActivity register, String... values) {
        int[] ids = {R.id.edit_firstname, R.id.edit_lastname, R.id.edit_mobile, R.id.edit_email,
                R.id.edit_password, R.id.edit_confirmpassword};
        for (int i = 0; i < ids.length; i++) {
            type(register, ids[i], values[i]);
        }
        register.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void registeringStoresTheUserOpensHomeAndMailsAWelcome() {
        final RegisterActivity register = openRegister();
        fillRegister(register, "Ravi", "Kumar", "9000000001", "ravi.kumar@mail.example", "secret12", "secret12");
        AppDriver.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        AppDriver.follow(register, HomeActivity.class);
        assertNull("the password is kept", SharedPreferenceConnector.readString(register, "userPassword", null));
        AppDriver.waitFor(() -> ReplacementServers.mails().contains("Welcome to HomeoApp."));
        assertTrue(ReplacementServers.mails().contains("\"to\":\"ravi.kumar@mail.example\""));

        SharedPreferenceConnector.writeBoolean(register, "isloggedin", false);
        HomeActivity home = AppDriver.loginAs("ravi.kumar@mail.example", "secret12");
        assertEquals("Ravi", SharedPreferenceConnector.readString(home, "firstNameOfUser", null));
    }

    @Test
    public void registerChecksShowTheirErrorsAndAnExistingEmailShowsTheServersMessage() {
        RegisterActivity register = openRegister();
        Object[][] cases = {
                {new String[] {"", "Kumar", "9000000001", "r@mail.example", "secret12", "secret12"}, R.id.edit_firstname, R.string.err_firstname_empty},
                {new String[] {"Ravi", "", "9000000001", "r@mail.example", "secret12", "secret12"}, R.id.edit_lastname, R.string.err_lastname_empty},
                {new String[] {"Ravi", "Kumar", "", "r@mail.example", "secret12", "secret12"}, R.id.edit_mobile, R.string.err_mobile_empty},
                {new String[] {"Ravi", "Kumar", "9000000001", "", "secret12", "secret12"}, R.id.edit_email, R.string.err_login_email_phone_empty},
                {new String[] {"Ravi", "Kumar", "9000000001", "r@mail", "secret12", "secret12"}, R.id.edit_email, R.string.err_login_email_phone_empty},
                {new String[] {"Ravi", "Kumar", "9000000001", "r@mail.example", "", ""}, R.id.edit_password, R.string.err_login_password_empty},
                {new String[] {"Ravi", "Kumar", "9000000001", "r@mail.example", "secret12", ""}, R.id.edit_confirmpassword, R.string.err_confirmpassword_empty},
                {new String[] {"Ravi", "Kumar", "9000000001", "r@mail.example", "secret12", "secret13"}, R.id.edit_confirmpassword, R.string.err_password_not_match}};
        for (Object[] c : cases) {
            ((EditText) register.findViewById(R.id.edit_email)).setError(null);
            fillRegister(register, (String[]) c[0]);
            assertEquals(register.getString((Integer) c[2]), String.valueOf(error(register, (Integer) c[1])));
        }
        assertNull("a request was sent", ShadowDialog.getLatestDialog());

        fillRegister(register, "Priya", "Sharma", "9000000002", "priya.sharma@mail.example", "secret12", "secret12");
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email id is already registered with us. Please login or use Forget Password.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void googleSignInRegistersTheAccountAndOpensHome() {
        final LoginActivity login = AppDriver.launch();
        login.findViewById(R.id.img_login_google_plus).performClick();
        SignInActivity chooser = AppDriver.follow(login, SignInActivity.class);
        assertNull("a second chooser", shadowOf(login).getNextStartedActivity());
        type(chooser, SignInActivity.ID_NAME, "Meera Nair");
        type(chooser, SignInActivity.ID_EMAIL, "meera.nair@gmail.example");
        chooser.findViewById(SignInActivity.ID_CHOOSE).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(chooser).getResultCode(), null);
        AppDriver.waitFor(login::isFinishing);
        HomeActivity home = AppDriver.follow(login, HomeActivity.class);
        assertEquals("meera.nair@gmail.example", SharedPreferenceConnector.readString(home, "emailOfUser", null));
        assertEquals("Google", SharedPreferenceConnector.readString(home, "accountTypeOfUser", null));
        assertEquals("Meera", SharedPreferenceConnector.readString(home, "firstNameOfUser", null));

        SharedPreferenceConnector.writeBoolean(home, "isloggedin", false);
        LoginActivity again = AppDriver.launch();
        type(again, R.id.username, "meera.nair@gmail.example");
        type(again, R.id.password, "123456");
        again.findViewById(R.id.btn_sign_in).performClick();
        AppDriver.waitFor(() -> "The password is wrong. Please try again or use Forget Password.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void googleSignInWhenTheDevicesAccountConnectedAtStartOpensTheChooser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("gms_signin", 0).edit()
                .putString("account", "meera.nair@gmail.example").commit();
        LoginActivity login = AppDriver.launch();
        AppDriver.idle();
        login.findViewById(R.id.img_login_google_plus).performClick();
        AppDriver.idle();
        AppDriver.follow(login, SignInActivity.class);
    }

    private static ForgetPassActivity openForgotPassword() {
        LoginActivity login = AppDriver.launch();
        login.findViewById(R.id.orCase).performClick();
        return AppDriver.follow(login, ForgetPassActivity.class);
    }

    private static ForgetPassActivity askForPassword(String email) {
        ShadowToast.reset();
        ForgetPassActivity forget = openForgotPassword();
        type(forget, R.id.edit_forget_email, email);
        forget.findViewById(R.id.btn_forget_submit).performClick();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return forget;
    }

    @Test
    public void forgotPasswordMailsARegisteredUsersPasswordAndLetsTheOthersCorrectTheirEmail() {
        assertTrue(askForPassword("priya.sharma@mail.example").isFinishing());
        assertEquals("Your Password sent to your registered Email ID", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> ReplacementServers.mails().contains("Forget Password"));
        String mails = ReplacementServers.mails();
        assertTrue(mails.contains("\"to\":\"priya.sharma@mail.example\"") && mails.contains("homeo123"));

        assertFalse(askForPassword("nobody@mail.example").isFinishing());
        assertEquals("Email ID not registered with HomeoApp", ShadowToast.getTextOfLatestToast());
        assertFalse(askForPassword("nobody@mail").isFinishing());
        assertEquals("Enter Valid Email ID", ShadowToast.getTextOfLatestToast());

        String port = System.getProperty("smtp.port");
        System.setProperty("smtp.port", "1");
        try {
            assertFalse(askForPassword("priya.sharma@mail.example").isFinishing());
        } finally {
            System.setProperty("smtp.port", port);
        }
        assertEquals("Password not sent, please try again", ShadowToast.getTextOfLatestToast());
    }

    private static void fillReset(ResetPasswordActivity reset, String oldPassword, String newPassword, String confirm) {
        type(reset, R.id.edit_password_old, oldPassword);
        type(reset, R.id.edit_password_new, newPassword);
        type(reset, R.id.edit_password_confirm, confirm);
        reset.findViewById(R.id.btn_submit_resetpass).performClick();
    }

    @Test
    public void changingThePasswordMailsANoticeWithoutItAndTheNextLoginNeedsIt() {
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        ResetPasswordActivity reset = AppDriver.openFromDrawer(home, "Reset Password", ResetPasswordActivity.class);
        fillReset(reset, "homeo123", "lotus789", "lotus789");
        AppDriver.waitFor(reset::isFinishing);
        assertEquals("Password changed Please login with new password", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> ReplacementServers.mails().contains("Reset Password"));
        assertFalse(ReplacementServers.mails().contains("lotus789"));

        SharedPreferenceConnector.writeBoolean(home, "isloggedin", false);
        LoginActivity login = AppDriver.launch();
        type(login, R.id.username, "priya.sharma@mail.example");
        type(login, R.id.password, "homeo123");
        login.findViewById(R.id.btn_sign_in).performClick();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("The password is wrong"));
        AppDriver.loginAs("priya.sharma@mail.example", "lotus789");
    }

    @Test
    public void changePasswordChecksShowTheirErrorsAndAWrongOldPasswordIsRefused() {
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        ResetPasswordActivity reset = AppDriver.openFromDrawer(home, "Reset Password", ResetPasswordActivity.class);
        Object[][] cases = {
                {"", "lotus789", "lotus789", R.id.edit_password_old, R.string.err_password_empty},
                {"homeo123", "", "", R.id.edit_password_new, R.string.err_password_empty},
                {"homeo123", "lotus", "lotus", R.id.edit_password_new, R.string.err_login_password_length},
                {"homeo123", "lotus789", "", R.id.edit_password_confirm, R.string.err_confirmpassword_empty},
                {"homeo123", "lotus789", "lotus788", R.id.edit_password_confirm, R.string.err_password_not_match}};
        for (Object[] c : cases) {
            fillReset(reset, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(reset.getString((Integer) c[4]), String.valueOf(error(reset, (Integer) c[3])));
            ((EditText) reset.findViewById((Integer) c[3])).setError(null);
        }
        assertNull(ShadowToast.getTextOfLatestToast());

        fillReset(reset, "wrong12", "lotus789", "lotus789");
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Old Password is not same as you entered", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
    }

    @Test
    public void aRegisterScreenThatGoesWhileItRegistersTakesItsProgressDialogAlong() {
        LoginActivity login = AppDriver.launch();
        login.findViewById(R.id.btn_sign_up).performClick();
        ActivityController<RegisterActivity> screen =
                Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        fillRegister(screen.get(), "Ravi", "Kumar", "9000000001", "ravi.kumar@mail.example", "secret12", "secret12");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // the screen goes before the answer comes, as when the phone is turned
        screen.pause().stop().destroy();
        assertFalse(progress.isShowing());
        AppDriver.waitFor(() -> ReplacementServers.mails().contains("Welcome to HomeoApp."));
    }
}
