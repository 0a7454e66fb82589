/*
 * Checks the career screen against the test server. Its list is filled by the screen's own seminar
 * sync, not only by what Home's sync stored. It filters with search and shows every row again on
 * leaving search. A tapped row opens CareerInfoActivity, and a newly registered user can delete
 * the shown item there after confirming. Every test starts from seed server data and a dropped
 * local database.
 */
package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.rows;
import static com.code.homeopathyapp.AppDriver.text;
import static com.code.homeopathyapp.AppDriver.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.code.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * AppTestRunner lets the app's bundled Apache HTTP client make its HTTPS calls instead of the old
 * classes in Robolectric's Android jar.
 */
@RunWith(AppTestRunner.class)
public class CareerTest {

    /**
     * Without this, DatabaseManager's static instance would carry one test's stored seminars into
     * the next.
     */
    @Before
    public void freshStart() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void careerListsTheSeminarsOfItsOwnSyncSearchesAndOpensOne() throws Exception {
        ServerData.serverSeminar("Acute prescribing");
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        // Home syncs seminars after login; waiting until exactly one is stored ensures the next
        // server addition comes after that sync.
        AppDriver.waitFor(() -> DatabaseManager.getInstance(home).getAllSeminar().size() == 1);
        // added after Home's sync: only the career screen's own sync brings it
        ServerData.serverSeminar("Career in homeopathy");
        CareerActivity career = AppDriver.openFromDrawer(home, "Career", CareerActivity.class);
        ListView list = (ListView) career.findViewById(R.id.career_list);
        waitForRow(list, R.id.carrer_heading, "Career in homeopathy");
        // The seminar added second is listed first.
        assertEquals("[Career in homeopathy, Acute prescribing]", rows(list, R.id.carrer_heading).toString());

        AppDriver.search(career, "acute");
        AppDriver.waitForRows(list, 1);
        assertEquals("[Acute prescribing]", rows(list, R.id.carrer_heading).toString());
        // A search that matches nothing, then back, still restores both rows, so leaving search
        // drops the filter.
        AppDriver.searchMatchingNothing(career, list);
        career.findViewById(R.id.backButton).performClick();
        assertEquals(2, list.getCount());

        AppDriver.tapRow(list, R.id.carrer_heading, "Career in homeopathy");
        CareerInfoActivity info = AppDriver.follow(career, CareerInfoActivity.class);
        assertEquals("Career in homeopathy", text(info, R.id.career_title));
        // The info screen puts a "Description : " label before the seminar's text.
        assertEquals("Description : Career in homeopathy explained", text(info, R.id.career_description));
    }

    @Test
    public void anAdminDeletesTheShownItemAfterConfirming() throws Exception {
        // Registers a new account through the server; the test expects this account to see the
        // delete button.
        ServerData.post("user/add.php", "fname", "First", "lname", "Admin", "email", "first.admin@mail.example",
                "password", "admin123");
        ServerData.serverSeminar("Career in homeopathy");
        CareerActivity career = AppDriver.openFromDrawer(AppDriver.loginAs("first.admin@mail.example", "admin123"),
                "Career", CareerActivity.class);
        ListView list = (ListView) career.findViewById(R.id.career_list);
        waitForRow(list, R.id.carrer_heading, "Career in homeopathy");
        AppDriver.tapRow(list, R.id.carrer_heading, "Career in homeopathy");
        CareerInfoActivity info = AppDriver.follow(career, CareerInfoActivity.class);
        View delete = info.findViewById(R.id.deleteButton);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // A confirmed delete shows a toast and closes the info screen.
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }
}
