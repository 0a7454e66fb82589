/*
 * Drives the drawer's information screens under Robolectric and checks what each one stores, shows
 * or sends. Every test starts from AppDriver.freshStart and opens a screen by its drawer label. It
 * then reads views, the app database, the replacement mail server's log or the latest toast.
 * Settings are checked by toggling switches, leaving with back and reopening. The success, failure
 * and validation tests for Ask the doctor all fill the form through fillInquiry.
 */
package com.code.homeopathyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.code.db.DatabaseManager;
import com.code.model.Setting;
import com.code.replacement.ReplacementServers;
import com.code.utils.ui.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Settings, About, Contact us and Ask the doctor, opened from Home's drawer. */
@RunWith(AppTestRunner.class)
public class InfoScreensTest {

    @Before
    public void freshStart() throws Exception {
        // Runs before each test so switch states, stored settings and captured mails from an
        // earlier test do not carry into the next one.
        AppDriver.freshStart();
    }

    /**
     * Reads the three switches in a fixed order (notifications, discussion, sound), so a test can
     * compare all of them at once through Arrays.toString, e.g. "[true, false, true]".
     */
    private static boolean[] switches(SettingsActivity settings) {
        return new boolean[] {((SwitchButton) settings.findViewById(R.id.receiveNotification)).isChecked(),
                ((SwitchButton) settings.findViewById(R.id.discussion)).isChecked(),
                ((SwitchButton) settings.findViewById(R.id.soundEnabled)).isChecked()};
    }

    @Test
    public void settingsAreSavedOnLeavingAndShownAgainWithOnMeaningAllowed() {
        SettingsActivity settings = AppDriver.open("Settings", SettingsActivity.class);
        assertEquals("[false, false, false]", java.util.Arrays.toString(switches(settings)));
        ((SwitchButton) settings.findViewById(R.id.receiveNotification)).setChecked(true);
        ((SwitchButton) settings.findViewById(R.id.soundEnabled)).setChecked(true);
        // Back is what saves the settings here; the checks that follow read the database, so they
        // rely on onBackPressed having written the row.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // The stored values are the strings "yes" and "no", not booleans; a switch turned on is
        // stored as "yes".
        Setting saved = DatabaseManager.getInstance(settings).getSettings().get(0);
        assertEquals("yes", saved.getReceive_notification());
        assertEquals("no", saved.getDiscussion());
        assertEquals("yes", saved.getSound_enabled());
        // Reopening shows the screen takes its switch states from the stored row: the two switches
        // turned on come back checked and discussion stays off.
        SettingsActivity again = AppDriver.open("Settings", SettingsActivity.class);
        assertEquals("[true, false, true]", java.util.Arrays.toString(switches(again)));
    }

    @Test
    public void aboutShowsTheAppsVersionAndContactUsTheClinic() {
        AboutActivty about = AppDriver.open("About HomeoApp", AboutActivty.class);
        assertEquals("App Version: 1.0", AppDriver.text(about, R.id.version));
        assertTrue(AppDriver.text(about, R.id.txt_remedyfinder).startsWith("Your Similimum"));
        ContactUsActivty contact = AppDriver.open("Contact Us", ContactUsActivty.class);
        assertEquals("contact@clinic.example", AppDriver.text(contact, R.id.txt_email));
        assertTrue(AppDriver.text(contact, R.id.txt_address).startsWith("Sample Homeopathic Clinic"));
    }

    /**
     * values needs at least five strings, matched by position to full name, email, mobile, address
     * and message; fewer throw ArrayIndexOutOfBoundsException. Each field's error is cleared after
     * typing, so any error seen after the click comes from this submit and not from an earlier
     * case.
     */
    private static void fillInquiry(InquiryActivty inquiry, String... values) {
        int[] ids = {R.id.edit_fullname, R.id.edit_email, R.id.edit_mobile, R.id.edit_address, R.id.edit_message};
        for (int i = 0; i < ids.length; i++) {
            AppDriver.type(inquiry, ids[i], values[i]);
            ((EditText) inquiry.findViewById(ids[i])).setError(null);
        }
        inquiry.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void askingTheDoctorMailsTheClinicAndTheSenderThenCloses() {
        InquiryActivty inquiry = AppDriver.open("Ask Dr.Sample", InquiryActivty.class);
        fillInquiry(inquiry, "Ravi Kumar", "ravi.kumar@mail.example", "9000000001", "Pune", "Dose for a chilly child?");
        // Splitting the mail log on "subject" gives one more piece than there are mails, so a
        // length of 4 means three mails were captured: two to the clinic's addresses and one reply
        // to the sender.
        AppDriver.waitFor(() -> ReplacementServers.mails().split("\"subject\"").length == 4);
        String mails = ReplacementServers.mails();
        assertTrue(mails.contains("\"to\":\"admin@mail.example\""));
        assertTrue(mails.contains("\"to\":\"support@clinic.example\""));
        assertTrue(mails.contains("Dose for a chilly child?") && mails.contains("Pune"));
        assertTrue(mails.contains("\"to\":\"ravi.kumar@mail.example\",\"subject\":\"Homeopathy mobile App - Response\""));
        AppDriver.waitFor(inquiry::isFinishing);
    }

    @Test
    public void anInquiryWhoseMailsFailSaysSoAndKeepsTheForm() {
        InquiryActivty inquiry = AppDriver.open("Ask Dr.Sample", InquiryActivty.class);
        // Port 1 makes sending fail; the earlier port is put back in finally, so later tests can
        // mail even if the wait below times out.
        String port = System.getProperty("smtp.port");
        System.setProperty("smtp.port", "1");
        try {
            fillInquiry(inquiry, "Ravi Kumar", "ravi.kumar@mail.example", "9000000001", "Pune", "Dose for a chilly child?");
            AppDriver.waitFor(() -> "Inquiry not sent, please try again".equals(ShadowToast.getTextOfLatestToast()));
            // Lets any pending work finish after the toast, so the isFinishing check sees the
            // screen's final state.
            AppDriver.settle();
        } finally {
            System.setProperty("smtp.port", port);
        }
        assertFalse(inquiry.isFinishing());
    }

    @Test
    public void askTheDoctorChecksShowTheirErrorsAndSendNothing() {
        InquiryActivty inquiry = AppDriver.open("Ask Dr.Sample", InquiryActivty.class);
        // Each case is {field values, id of the view that should carry the error, string resource
        // of that error}. Each case leaves one field empty or short, and the mobile case also uses
        // a shorter email.
        Object[][] cases = {
                {new String[] {"", "r@mail.example", "9000000001", "Pune", "Q"}, R.id.edit_fullname, R.string.err_inquiry_fullname},
                {new String[] {"Ravi", "", "9000000001", "Pune", "Q"}, R.id.edit_email, R.string.err_login_email_phone_empty},
                {new String[] {"Ravi", "r@mail", "90000", "Pune", "Q"}, R.id.edit_mobile, R.string.err_mobile_empty},
                {new String[] {"Ravi", "r@mail.example", "9000000001", "", "Q"}, R.id.edit_address, R.string.err_inquiry_address},
                {new String[] {"Ravi", "r@mail.example", "9000000001", "Pune", ""}, R.id.edit_message, R.string.err_inquiry_message}};
        for (Object[] c : cases) {
            fillInquiry(inquiry, (String[]) c[0]);
            assertEquals(inquiry.getString((Integer) c[2]), String.valueOf(AppDriver.error(inquiry, (Integer) c[1])));
        }
        // "[]" is a mail log with nothing captured, so no failed check reached the mail server.
        assertEquals("[]", ReplacementServers.mails());
        assertFalse(inquiry.isFinishing());
    }
}
