/*
 * Checks the app's notification behaviour under Robolectric: Home's unseen count, the
 * Notifications list, toggles on the Bookmarks list, and push messages that become system
 * notifications and open items. Each test starts clean, logs in, puts items on the fake server
 * with ServerData, then moves through the screens with AppDriver. push broadcasts a message, runs
 * the service the receiver starts, and returns the first notification shown. tap sends that
 * notification's intent, builds the list screen it starts, and follows that screen on to the item
 * screen. Tests that expect a notification call saveSettings first, because with notifications off
 * push returns null.
 */
package com.code.homeopathyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.code.db.DatabaseManager;
import com.code.utils.ui.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Home's count of unseen news and seminars, Notifications, Bookmarks and push messages. */
@RunWith(AppTestRunner.class)
public class NotificationsTest {

    /**
     * Resetting state before each test keeps logins, stored syncs and settings from leaking
     * between tests.
     */
    @Before
    public void freshStart() throws Exception {
        AppDriver.freshStart();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new start of the app, logged in, once Home's news and seminar syncs are stored. */
    private static HomeActivity startHome() {
        // A login is already saved, so the launch goes straight through to Home; settle lets its
        // syncs finish before any count is read.
        HomeActivity home = AppDriver.follow(AppDriver.launch(), HomeActivity.class);
        AppDriver.settle();
        return home;
    }

    @Test
    public void homeCountsUnseenNewsAndSeminarsWhichNotificationsListUntilOpened() throws Exception {
        // Logging in and settling first makes startHome a separate launch that reuses the saved
        // login.
        AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        AppDriver.settle();
        ServerData.serverNews("Clinic open day", ServerData.picture("n.jpg", 120, 60));
        ServerData.serverSeminar("Acute prescribing");

        HomeActivity home = startHome();
        // One news item plus one seminar, neither seen yet, gives "2".
        assertEquals("2", AppDriver.text(home, R.id.notificationCount));
        home.findViewById(R.id.notificationLayout).performClick();
        NotificationActivity notifications = AppDriver.follow(home, NotificationActivity.class);
        ListView list = (ListView) notifications.findViewById(R.id.notificationList);
        // News rows come before seminar rows in this list.
        assertEquals("[Clinic open day, Acute prescribing]", AppDriver.rows(list, R.id.tile_thumb_title).toString());
        AppDriver.tapRow(list, R.id.tile_thumb_title, "Clinic open day");
        AppDriver.follow(notifications, NewsInfoActivity.class);

        // Opening the news item marks it seen, so a new start of Home counts only the seminar: 2 -
        // 1 = 1.
        assertEquals("1", AppDriver.text(startHome(), R.id.notificationCount));
    }

    @Test
    public void bookmarksListTheBookmarkedNewsWhoseTogglesWorkAlsoAfterABookmarkIsAddedBack() throws Exception {
        // The returned id is checked later against the bookmark and like rows and against the
        // opened item's extra.
        String id = ServerData.serverNews("Clinic open day", ServerData.picture("n.jpg", 120, 60));
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        AppDriver.settle();
        NewsAndUpdatesActivity newsList = AppDriver.openFromDrawer(home, "News & Updates", NewsAndUpdatesActivity.class);
        AppDriver.row((ListView) newsList.findViewById(R.id.newsList), 0).performClick();
        // The item gets onto the Bookmarks list only through this bookmark button on the detail
        // screen.
        AppDriver.follow(newsList, NewsInfoActivity.class).findViewById(R.id.bookmarkButton).performClick();

        BookmarksActivty bookmarks = AppDriver.openFromDrawer(home, "Bookmarks", BookmarksActivty.class);
        ListView list = (ListView) bookmarks.findViewById(R.id.bookmarkList);
        assertEquals("[Clinic open day]", AppDriver.rows(list, R.id.tile_thumb_title).toString());
        // The same row view is clicked again and again, so each toggle has to act on the current
        // bookmark state and not on the state the row was built with.
        android.view.View row = AppDriver.row(list, 0);
        row.findViewById(R.id.bookmark_image).performClick();
        DatabaseManager db = DatabaseManager.getInstance(app());
        // The first click removes the only bookmark.
        assertEquals(0, db.getAllBookmark().size());
        row.findViewById(R.id.bookmark_image).performClick();
        // The second click adds it back under the same news id.
        assertEquals(id, db.getAllBookmark().get(0).getNews_id());
        row.findViewById(R.id.bookmark_image).performClick();
        // The third click removes it again, which shows toggling still works after a bookmark is
        // added back.
        assertEquals(0, db.getAllBookmark().size());
        // The item is left bookmarked, then liked through the same row, which stores one like for
        // the id.
        row.findViewById(R.id.bookmark_image).performClick();
        row.findViewById(R.id.like_image).performClick();
        assertEquals(1, db.getLikeByNewsId(id).size());

        // Opening Bookmarks again builds the list from the database, so the re-added bookmark must
        // show and must open its own news item.
        bookmarks = AppDriver.openFromDrawer(home, "Bookmarks", BookmarksActivty.class);
        list = (ListView) bookmarks.findViewById(R.id.bookmarkList);
        assertEquals("[Clinic open day]", AppDriver.rows(list, R.id.tile_thumb_title).toString());
        AppDriver.row(list, 0).performClick();
        assertEquals(id, AppDriver.follow(bookmarks, NewsInfoActivity.class).getIntent().getStringExtra("NEWS_ID"));
    }

    /** Sends the push message as Google's service does, and runs the service the receiver starts. */
    private static Notification push(String message) {
        // Clearing earlier notifications makes the first entry read afterwards the one this push
        // produced.
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // The message uses the "kind-id-title" form that every test in this class sends.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        // idle lets the receiver run and start its service; the service runs only on the next
        // line.
        AppDriver.idle();
        AppDriver.runStartedService(GCMNotificationIntentService.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // null means nothing was shown, as when notifications are turned off in settings.
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** Taps the notification, and returns the item's screen that the screen it opens goes on to. */
    private static Activity tap(Notification shown, Class<? extends Activity> screen, Class<? extends Activity> item)
            throws Exception {
        // Sending the pending intent records a started activity, and the list screen is built from
        // that intent.
        shown.contentIntent.send();
        Activity list = Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The list screen finishes once it has passed on to the item screen, so the test waits for
        // that before following it.
        AppDriver.waitFor(list::isFinishing);
        return AppDriver.follow(list, item);
    }

    private static void saveSettings(HomeActivity home, boolean notifications, boolean sound) {
        // Both switches are set on the settings screen and take effect when that screen is left.
        SettingsActivity settings = AppDriver.openFromDrawer(home, "Settings", SettingsActivity.class);
        ((SwitchButton) settings.findViewById(R.id.receiveNotification)).setChecked(notifications);
        ((SwitchButton) settings.findViewById(R.id.soundEnabled)).setChecked(sound);
        // Pressing back is what leaves the screen and applies the switch values.
        settings.onBackPressed();
    }

    @Test
    public void eachNotificationTappedInARunOpensItsItem() throws Exception {
        // These news items have no picture.
        String[] news = {ServerData.serverNews("Flu remedies", null), ServerData.serverNews("Clinic open day", null)};
        String[] seminars = {ServerData.serverSeminar("Acute prescribing"), ServerData.serverSeminar("Chronic cases")};
        String[] blogs = new String[2];
        for (int i = 0; i < 2; i++) {
            // Blogs are created through the blog endpoint, and each returned id is used as the
            // blog's id in the message.
            blogs[i] = ServerData.addOnServer("blog/add.php", "blogs", "blog_id", null, "title", "Blog " + i,
                    "description", "About it", "user_id", "3", "user_fullname", "Seema Rao");
        }
        // Each row holds the message prefix, the ids to push, the list screen, the item screen and
        // the extra key; "Blog" is capitalised, and the job ids are fixed values.
        Object[][] kinds = {{"news", news, NewsAndUpdatesActivity.class, NewsInfoActivity.class, "NEWS_ID"},
                {"seminar", seminars, SeminarsActivity.class, SeminarInfoActivity.class, "SEMINAR_ID"},
                {"jobs", new String[] {"46", "47"}, JobActivty.class, JobInfoActivity.class, "JOB_ID"},
                {"Blog", blogs, ForumActivity.class, BlogInfoActivity.class, "BLOG_ID"}};
        // Notifications on and sound off, so every push in the loop shows a notification.
        saveSettings(AppDriver.loginAs("priya.sharma@mail.example", "homeo123"), true, false);
        for (Object[] kind : kinds) {
            for (String id : (String[]) kind[1]) {
                // For example "news-" + id + "-Title".
                Notification shown = push(kind[0] + "-" + id + "-Title");
                @SuppressWarnings("unchecked")
                Activity item = tap(shown, (Class<Activity>) kind[2], (Class<Activity>) kind[3]);
                // The item screen gets the same id that was pushed.
                assertEquals(id, item.getIntent().getStringExtra((String) kind[4]));
            }
        }
    }

    @Test
    public void aBlogNotificationOfABlogNoLongerThereLeavesTheForumListed() throws Exception {
        // "Coughs" is the only blog, so the id 999 in the pushed message matches no blog.
        ServerData.addOnServer("blog/add.php", "blogs", "blog_id", null, "title", "Coughs",
                "description", "About it", "user_id", "3", "user_fullname", "Seema Rao");
        saveSettings(AppDriver.loginAs("priya.sharma@mail.example", "homeo123"), true, false);
        push("Blog-999-Fever in children").contentIntent.send();
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppDriver.settle();
        // A tap for a missing blog must leave no dialog showing and keep the forum listing the
        // blog that does exist.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[Coughs]", AppDriver.rows((ListView) forum.findViewById(R.id.blogslist), R.id.title).toString());
    }

    @Test
    public void ofTwoSeminarPushesBeforeATapTheNewerOpensItsOwnSeminar() throws Exception {
        String older = ServerData.serverSeminar("Acute prescribing");
        String newer = ServerData.serverSeminar("Chronic cases");
        saveSettings(AppDriver.loginAs("priya.sharma@mail.example", "homeo123"), true, false);
        // The older push comes first, so the tap below checks that the later notification carries
        // the newer seminar rather than the earlier one.
        push("seminar-" + older + "-Acute prescribing");
        Notification shown = push("seminar-" + newer + "-Chronic cases");
        assertEquals("Chronic cases", shadowOf(shown).getContentTitle().toString());
        Activity item = tap(shown, SeminarsActivity.class, SeminarInfoActivity.class);
        assertEquals(newer, item.getIntent().getStringExtra("SEMINAR_ID"));
    }

    @Test
    public void pushMessagesShowANotificationOnlyWhenAllowedThatOpensTheItem() throws Exception {
        String id = ServerData.serverNews("Open-day at the clinic", ServerData.picture("n.jpg", 120, 60));
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        // Right after login, with settings not yet saved, a push shows nothing.
        assertEquals(null, push("news-" + id + "-Open-day at the clinic"));

        saveSettings(home, true, false);
        Notification shown = push("news-" + id + "-Open-day at the clinic");
        assertEquals("Open-day at the clinic", shadowOf(shown).getContentTitle().toString());
        // With sound off, the defaults mask lacks the sound bit.
        assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap first opens the news list screen, which then goes on to the item.
        assertEquals(NewsAndUpdatesActivity.class.getName(), opens.getComponent().getClassName());
        NewsAndUpdatesActivity screen = Robolectric.buildActivity(NewsAndUpdatesActivity.class, opens).setup().get();
        AppDriver.waitFor(screen::isFinishing);
        assertEquals(id, AppDriver.follow(screen, NewsInfoActivity.class).getIntent().getStringExtra("NEWS_ID"));

        // Sound on now, so each of the following notifications must carry the sound default.
        saveSettings(home, true, true);
        // Each row holds a message, the class its intent must open, and the extra key; an update
        // message opens Home with a version extra.
        String[][] types = {{"seminar-7-Acute prescribing", SeminarsActivity.class.getName(), "SEMINAR_ID"},
                {"jobs-3-Resident doctor", JobActivty.class.getName(), "JOB_ID"},
                {"Blog-9-Fever in children", ForumActivity.class.getName(), "BLOG_ID"},
                {"update-2.1", HomeActivity.class.getName(), "UPDATE_VERSION"}};
        for (String[] type : types) {
            shown = push(type[0]);
            assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
            opens = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(type[1], opens.getComponent().getClassName());
            // The extra must follow a dash in the message, as "7" in "seminar-7-Acute prescribing"
            // or "2.1" in "update-2.1".
            assertTrue(type[0].contains("-" + opens.getStringExtra(type[2])));
        }

        saveSettings(home, false, true);
        // With notifications off, nothing is shown even though sound is on.
        assertEquals(null, push("news-" + id + "-Open-day at the clinic"));
    }

    @Test
    public void jobSeminarAndNewsNotificationsOpenAJobNoLongerListedAndLeaveNoProgressDialogOffline() throws Exception {
        String seminar = ServerData.serverSeminar("Acute prescribing");
        String news = ServerData.serverNews("Flu remedies", null);
        saveSettings(AppDriver.loginAs("priya.sharma@mail.example", "homeo123"), true, false);
        // A job id that is no longer listed still opens the job screen, and its position field
        // stays empty.
        Activity job = tap(push("jobs-999-Resident doctor"), JobActivty.class, JobInfoActivity.class);
        assertEquals("", AppDriver.text(job, R.id.position));

        // A null active network makes the app see itself as offline for the taps below.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Object[][] taps = {{"jobs-46-Title", JobActivty.class}, {"seminar-" + seminar + "-Title", SeminarsActivity.class},
                {"news-" + news + "-Flu remedies", NewsAndUpdatesActivity.class}};
        // After each offline tap the list screen is built and settled, and no progress dialog may
        // be left showing.
        for (Object[] each : taps) {
            push((String) each[0]).contentIntent.send();
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) each[1];
            Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            AppDriver.settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
