/*
 * Robolectric tests of seminars against the replacement web service. ServerData adds seminars as
 * another device would; SeminarsActivity fetches and lists them, DatabaseManager stores them, and
 * the SyncSeminarImages service, run by hand, saves their pictures. Other tests check that
 * seminars synced at login are not counted as unseen while later ones are until opened, and that
 * an admin can add a seminar through AddSeminarActivity's form. Each test starts from
 * AppDriver.freshStart and queries the app's database directly.
 */
package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.openFromDrawer;
import static com.code.homeopathyapp.AppDriver.rows;
import static com.code.homeopathyapp.AppDriver.text;
import static com.code.homeopathyapp.AppDriver.waitForRow;
import static com.code.homeopathyapp.ServerData.serverSeminar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.code.db.DatabaseManager;
import com.code.model.Seminar;
import com.code.service.SyncSeminarImages;
import com.code.utils.TransUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class SeminarsTest {

    @Before
    public void freshStart() throws Exception {
        AppDriver.freshStart();
    }

    /**
     * The app's database for the application context, queried directly by the asserts.
     */
    private static DatabaseManager db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * A condition for AppDriver.waitFor that holds once the database has exactly count seminars,
     * so a test waits for the store rather than checking it only once.
     */
    private static Callable<Boolean> stored(int count) {
        return () -> db().getAllSeminar().size() == count;
    }

    @Test
    public void seminarsAreFetchedStoredRefreshedSearchedAndOpened() throws Exception {
        // The id is kept to name the picture file ("seminar_" + id) and to look the seminar up
        // after it is opened.
        String id = serverSeminar("Acute prescribing");
        serverSeminar("Chronic cases");
        SeminarsActivity seminars = AppDriver.open("Seminars", SeminarsActivity.class);
        // Opened without logging in, the add button is gone; the admin test expects it to be
        // visible.
        assertEquals(View.GONE, seminars.findViewById(R.id.addButton).getVisibility());
        ListView list = (ListView) seminars.findViewById(R.id.seminarList);
        waitForRow(list, R.id.tile_thumb_title1, "Acute prescribing");
        // The newer seminar, Chronic cases, is expected above the older one.
        assertEquals("[Chronic cases, Acute prescribing]", rows(list, R.id.tile_thumb_title1).toString());
        AppDriver.waitFor(stored(2));
        // The image service is run by hand, and the wait then checks that the first seminar's
        // picture was saved.
        AppDriver.runStartedService(SyncSeminarImages.class);
        AppDriver.waitFor(() -> TransUtils.isImageExist("seminar_" + id, seminars));

        // A third seminar reaches the list and the store only after a pull-down refresh.
        serverSeminar("Homeopathy for pets");
        AppDriver.pullDown(list);
        waitForRow(list, R.id.tile_thumb_title1, "Homeopathy for pets");
        AppDriver.waitFor(stored(3));

        // search by title, then leave the search: the whole list is back
        AppDriver.search(seminars, "pets");
        // The list's count includes the pull header, so 2 means one matching seminar.
        AppDriver.waitForRows(list, 2); // the pull header and one row
        assertEquals("[Homeopathy for pets]", rows(list, R.id.tile_thumb_title1).toString());
        AppDriver.searchMatchingNothing(seminars, list);
        seminars.findViewById(R.id.backButton).performClick();
        // After a search that matches nothing, the back button brings back all three seminars plus
        // the header, which makes 4.
        assertEquals(4, list.getCount()); // with the pull header

        AppDriver.tapRow(list, R.id.tile_thumb_title1, "Acute prescribing");
        SeminarInfoActivity info = AppDriver.follow(seminars, SeminarInfoActivity.class);
        assertEquals("Acute prescribing", text(info, R.id.title));
        // Each field shows the value ServerData.serverSeminar sent, behind its label.
        assertEquals("Description : Acute prescribing explained", text(info, R.id.desc));
        assertEquals("Author : Dr. Rao", text(info, R.id.author));
        assertEquals("Date & Time : 2026-01-10 10:00", text(info, R.id.dateTime));
        assertEquals("Entry Fee : Rs. 500/-", text(info, R.id.entryFee));
        assertEquals("Venue : Pune", text(info, R.id.venue));
        assertNotNull(((ImageView) info.findViewById(R.id.seminar_image)).getDrawable());
        // Opening a seminar marks it viewed, stored as "1".
        assertEquals("1", db().getSeminarById(id).get(0).getIsViewd());
    }

    @Test
    public void homeSyncsSeminarsAndLaterOnesCountAsUnseenUntilOpened() throws Exception {
        String first = serverSeminar("Acute prescribing");
        // Logging in syncs the one seminar that exists so far.
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        AppDriver.waitFor(stored(1));
        AppDriver.runStartedService(SyncSeminarImages.class);
        AppDriver.waitFor(() -> TransUtils.isImageExist("seminar_" + first, home));
        // A seminar already present at the first sync does not count as unseen.
        assertTrue(db().getNotificationsSeminar().isEmpty());

        String later = serverSeminar("Materia medica revision");
        SeminarsActivity seminars = openFromDrawer(home, "Seminars", SeminarsActivity.class);
        ListView list = (ListView) seminars.findViewById(R.id.seminarList);
        waitForRow(list, R.id.tile_thumb_title1, "Materia medica revision");
        // The seminar added after the sync is the only unseen one, matched by its id.
        List<Seminar> unseen = db().getNotificationsSeminar();
        assertEquals(1, unseen.size());
        assertEquals(later, unseen.get(0).getSeminar_id());

        AppDriver.tapRow(list, R.id.tile_thumb_title1, "Materia medica revision");
        AppDriver.follow(seminars, SeminarInfoActivity.class);
        // Opening it removes it from the unseen list.
        assertTrue(db().getNotificationsSeminar().isEmpty());
    }

    @Test
    public void adminAddsASeminarWithAPicture() throws Exception {
        // With an admin login the add button is visible.
        SeminarsActivity seminars = openFromDrawer(AppDriver.loginAs("admin@mail.example", "admin123"), "Seminars",
                SeminarsActivity.class);
        View add = seminars.findViewById(R.id.addButton);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        AddSeminarActivity form = AppDriver.follow(seminars, AddSeminarActivity.class);

        // each empty field in turn shows its error
        int[] fields = {R.id.edit_title, R.id.edit_desc, R.id.edit_author, R.id.edit_date_time, R.id.edit_fee,
                R.id.edit_venue};
        int[] errors = {R.string.err_seminar_title_empty, R.string.err_seminar_desc_empty,
                R.string.err_seminar_author_empty, R.string.err_seminar_date_time_empty,
                R.string.err_seminar_fee_empty, R.string.err_seminar_venue_empty};
        String[] values = {"Case taking", "How to take a case", "Dr. Mehta", "2026-02-01 09:00", "250", "Mumbai"};
        // Each submit flags the first field that is still empty with its error, and filling that
        // field moves the error on to the next one; fields, errors and values must stay aligned
        // index by index.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.btn_submit).performClick();
            EditText field = (EditText) form.findViewById(fields[i]);
            assertEquals(form.getString(errors[i]), field.getError().toString());
            field.setText(values[i]);
        }
        // A picture is picked and cropped before the final submit, which then finishes the form
        // and toasts.
        AppDriver.pickPicture(form, R.id.image_seminar, ServerData.picture("gallery.jpg", 400, 300));
        AppDriver.cropPicture(form);
        form.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitFor(form::isFinishing);
        assertEquals("Seminar added", ShadowToast.getTextOfLatestToast());

        JsonObject stored = null;
        // The last seminar in the server's reply is taken as the one just added; an empty list
        // would leave stored null and make the asserts throw.
        for (JsonElement seminar : ServerData.postForJson("seminar/get.php").getAsJsonArray("seminars")) {
            stored = seminar.getAsJsonObject();
        }
        assertEquals("Case taking", stored.get("title").getAsString());
        assertEquals("Mumbai", stored.get("venue").getAsString());
        assertEquals("250", stored.get("entry_fee").getAsString());
        assertEquals("3", stored.get("user_id").getAsString());
        // The image path is built from the seminar id, so an id of 7 gives "upload/seminar_7.jpg".
        assertEquals("upload/seminar_" + stored.get("seminar_id").getAsString() + ".jpg",
                stored.get("imagePath").getAsString());

        ListView list = (ListView) seminars.findViewById(R.id.seminarList);
        // The new seminar shows in the list only after a pull-down refresh.
        AppDriver.pullDown(list);
        waitForRow(list, R.id.tile_thumb_title1, "Case taking");
    }
}
