/*
 * Exercises News & Updates end to end against the replacement web service, which starts empty, so
 * each test creates its own items with ServerData.serverNews. Tests log in through loginAs, which
 * waits for Home's start-up sync. They then open the list from the drawer and act on rows, the
 * item screen, Home's top pager or the add screen. Results are checked in the views, in
 * DatabaseManager rows, and in the server's state read back through its own endpoints. Picture
 * downloads run when the test runs the started SyncNewsImages service; failure paths pause the
 * AsyncTask executor and cut the network.
 */
package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.idle;
import static com.code.homeopathyapp.AppDriver.row;
import static com.code.homeopathyapp.AppDriver.swipeToRefresh;
import static com.code.homeopathyapp.AppDriver.text;
import static com.code.homeopathyapp.AppDriver.waitFor;
import static com.code.homeopathyapp.ServerData.serverNews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.code.adapters.LikeAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Bookmark;
import com.code.model.News;
import com.code.service.SyncNewsImages;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.TransUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** News and updates against the replacement web service (stubs/server), which starts with no news. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {

    /**
     * Seed accounts; loginAs picks each one's password, and only the admin sees the add button and
     * the delete option.
     */
    private static final String USER = "priya.sharma@mail.example";
    private static final String ADMIN = "admin.one@mail.example";

    @Before
    public void freshStart() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void listShowsStoredNewsAndARefreshFetchesTheServersNewestFirstWithPictures() throws Exception {
        // The first item exists before login, so the start-up sync stores it; the second is made
        // after, so the list shows only the first until a refresh.
        String flu = serverNews("Flu remedies", ServerData.picture("n.jpg", 200, 100));
        HomeActivity home = loginAs(USER);
        String seminar = serverNews("Seminar in Pune", ServerData.picture("n.jpg", 200, 100));
        NewsAndUpdatesActivity screen = openNewsList(home);
        ListView list = (ListView) screen.findViewById(R.id.newsList);
        assertEquals(Arrays.asList("Flu remedies"), titles(list));
        // The add button stays hidden for a non-admin user.
        assertEquals(View.GONE, screen.findViewById(R.id.addButton).getVisibility());

        // Forgets the services started during login, so the SyncNewsImages run below must come
        // from this refresh.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        swipeToRefresh(screen, R.id.activity_main_swipe_refresh_layout);
        waitFor(() -> list.getCount() == 2);
        // Newest first: the item created later on the server is listed above the older one.
        assertEquals(Arrays.asList("Seminar in Pune", "Flu remedies"), titles(list));
        assertEquals(2, DatabaseManager.getInstance(screen).getAllNews().size());
        // The spinner must stop once the refresh has stored its results.
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.activity_main_swipe_refresh_layout)).isRefreshing());

        // The refresh itself does not fetch pictures; they arrive as news_<id>.jpg files (see
        // picture) only when SyncNewsImages runs.
        AppDriver.runStartedService(SyncNewsImages.class);
        waitFor(() -> picture(flu).exists() && picture(seminar).exists());
        // The stored file keeps the server picture's width of 200 pixels.
        assertEquals(200, BitmapFactory.decodeFile(picture(seminar).getPath()).getWidth());
    }

    @Test
    public void searchByTitleAndLeavingTheSearchShowsTheWholeListAgain() throws Exception {
        // A null picture creates an item without an image.
        serverNews("Flu remedies", null);
        serverNews("Seminar in Pune", null);
        serverNews("Flu vaccine talk", null);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        ListView list = (ListView) screen.findViewById(R.id.newsList);

        screen.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchLayout).getVisibility());
        AppDriver.type(screen, R.id.searchTxt, "Flu");
        waitFor(() -> list.getCount() == 2);
        // Matches keep newest-first order: "Flu vaccine talk" was created after "Flu remedies".
        assertEquals(Arrays.asList("Flu vaccine talk", "Flu remedies"), titles(list));
        AppDriver.searchMatchingNothing(screen, list);
        assertEquals(Arrays.asList(), titles(list));

        screen.findViewById(R.id.backButton).performClick();
        // Lets the list rebuild after leaving the search before its rows are counted.
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(3, list.getCount());
        assertEquals(Arrays.asList("Flu vaccine talk", "Seminar in Pune", "Flu remedies"), titles(list));
    }

    @Test
    public void newsOpensFromTheListAndFromHomesPagerAndIsMarkedViewed() throws Exception {
        String first = serverNews("Flu remedies", ServerData.picture("n.jpg", 200, 100));
        String second = serverNews("Seminar in Pune", ServerData.picture("n.jpg", 200, 100));
        HomeActivity home = loginAs(USER);
        AppDriver.runStartedService(SyncNewsImages.class);
        waitFor(() -> picture(first).exists() && picture(second).exists());

        NewsAndUpdatesActivity screen = openNewsList(home);
        // Row 0 is the newest item, so row 1 opens the older "Flu remedies".
        row((ListView) screen.findViewById(R.id.newsList), 1).performClick();
        NewsInfoActivity info = AppDriver.follow(screen, NewsInfoActivity.class);
        assertEquals("Flu remedies", text(info, R.id.news_title));
        assertEquals("Short of Flu remedies", text(info, R.id.news_shortdesc));
        assertEquals("All about Flu remedies", text(info, R.id.news_desc));
        // The item was created on the server during the test, so its date is today's, in
        // day-month-year form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(info, R.id.news_date));
        assertEquals("Total Likes : 0", text(info, R.id.news_likes));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) info.findViewById(R.id.news_image)).getDrawable();
        assertEquals(200, image.getBitmap().getWidth());
        // Opening the item marks its stored row as viewed with the string "1".
        assertEquals("1", stored(first).getIsViewd());
        // The delete option stays hidden for a non-admin user.
        assertEquals(View.GONE, info.findViewById(R.id.deleteButtonforoption).getVisibility());

        // pages sorts the pages the pager has made by their left edge, so page 0 is the first
        // shown, here the newest item.
        List<View> pages = pages((ViewPager) home.findViewById(R.id.top_news_pager));
        assertEquals("Seminar in Pune", text(pages.get(0), R.id.titleTxt));
        pages.get(0).performClick();
        info = AppDriver.follow(home, NewsInfoActivity.class);
        assertEquals("Seminar in Pune", text(info, R.id.news_title));
        assertEquals("1", stored(second).getIsViewd());
    }

    @Test
    public void likeAndUnlikeFromTheListChangeTheLocalLikeAndTheServersCount() throws Exception {
        String id = serverNews("Flu remedies", null);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        View row = row((ListView) screen.findViewById(R.id.newsList), 0);
        // The row's options stay hidden until its settings icon is tapped; like and bookmark sit
        // inside them.
        row.findViewById(R.id.setting_image).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.options_container).getVisibility());

        row.findViewById(R.id.like_layout).performClick();
        // The server's count changes asynchronously, so the test waits for it; the same tap also
        // stores a local like row and fills the icon.
        waitFor(() -> "1".equals(newsOnServer(id).get("likes").getAsString()));
        assertEquals(1, DatabaseManager.getInstance(screen).getLikeByNewsId(id).size());
        assertEquals(R.drawable.icon_like_selected, resId(row.findViewById(R.id.like_image)));

        // A second tap on the same row undoes the like on the server and in the database.
        row.findViewById(R.id.like_layout).performClick();
        waitFor(() -> "0".equals(newsOnServer(id).get("likes").getAsString()));
        assertEquals(0, DatabaseManager.getInstance(screen).getLikeByNewsId(id).size());
        assertEquals(R.drawable.icon_like, resId(row.findViewById(R.id.like_image)));
    }

    /** Reopening a liked item must start from its stored like, so the first tap unlikes it everywhere. */
    @Test
    public void likeAndUnlikeFromTheItemChangeTheLocalLikeTheServersCountAndTheUsersLikes() throws Exception {
        String id = serverNews("Flu remedies", null);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        NewsInfoActivity info = openItem(screen, 0);
        info.findViewById(R.id.likeButton).performClick();
        // A like from the item screen also reaches the user's likes on the server, which hold just
        // this one id.
        waitFor(() -> "1".equals(newsOnServer(id).get("likes").getAsString()) && userLikes(USER).equals(id));
        assertEquals(1, DatabaseManager.getInstance(info).getLikeByNewsId(id).size());
        info.finish();

        // Reopened from the same row, the button must start filled from the stored like, so the
        // next tap is an unlike and not a second like.
        info = openItem(screen, 0);
        assertEquals(R.drawable.icon_like_selected, resId(info.findViewById(R.id.likeButton)));
        info.findViewById(R.id.likeButton).performClick();
        waitFor(() -> "0".equals(newsOnServer(id).get("likes").getAsString()) && userLikes(USER).isEmpty());
        assertEquals(0, DatabaseManager.getInstance(info).getLikeByNewsId(id).size());
        assertEquals(R.drawable.icon_like, resId(info.findViewById(R.id.likeButton)));
    }

    @Test
    public void bookmarkAndUnbookmarkFromTheListAndFromTheItem() throws Exception {
        String id = serverNews("Flu remedies", null);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        DatabaseManager db = DatabaseManager.getInstance(screen);
        View row = row((ListView) screen.findViewById(R.id.newsList), 0);
        row.findViewById(R.id.setting_image).performClick();
        // Bookmarks are only local, so the database check needs no wait.
        row.findViewById(R.id.bookmark_layout).performClick();
        assertEquals(1, db.getBookmarkByNewsId(id).size());
        assertEquals(R.drawable.icon_bookmark_selected, resId(row.findViewById(R.id.bookmark_image)));

        NewsInfoActivity info = openItem(screen, 0);
        // The item screen shows the bookmark that was made from the list.
        assertEquals(R.drawable.icon_bookmark_selected, resId(info.findViewById(R.id.bookmarkButton)));
        info.findViewById(R.id.bookmarkButton).performClick();
        assertEquals(0, db.getBookmarkByNewsId(id).size());
        assertEquals(R.drawable.icon_bookmark, resId(info.findViewById(R.id.bookmarkButton)));
        info.findViewById(R.id.bookmarkButton).performClick();
        assertEquals(1, db.getBookmarkByNewsId(id).size());

        // Reads the row again after the item screen; its bookmark tap then removes the only
        // bookmark left.
        row = row((ListView) screen.findViewById(R.id.newsList), 0);
        row.findViewById(R.id.bookmark_layout).performClick();
        assertEquals(0, db.getAllBookmark().size());
    }

    @Test
    public void commentsAreReadAndAddedAndAnEmptyCommentShowsItsError() throws Exception {
        String id = serverNews("Flu remedies", null);
        // Another user's comment (user id 2) is put on the server before the item is opened, so
        // the comment list starts with one entry.
        ServerData.post("comment/add.php", "news_id", id, "user_id", "2",
                "userFullName", "Anil Mehta", "comment", "Very useful");
        NewsInfoActivity info = openItem(openNewsList(loginAs(USER)), 0);
        ListView comments = (ListView) info.findViewById(R.id.commentsList);
        // Comments load asynchronously; the adapter can still be null right after opening.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        View first = row(comments, 0);
        assertEquals("Anil Mehta", text(first, R.id.user));
        assertEquals("Very useful", text(first, R.id.comment));

        // Submitting an empty box posts nothing and sets the field's error.
        info.findViewById(R.id.submit_comment).performClick();
        EditText edit = (EditText) info.findViewById(R.id.edit_comment);
        assertEquals(info.getString(R.string.err_comment_empty), String.valueOf(edit.getError()));

        // The degree sign checks that non-ASCII text comes back unchanged, both on screen and from
        // the server.
        edit.setText("Thanks for sharing, 102°F");
        info.findViewById(R.id.submit_comment).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 2);
        View added = row(comments, 1);
        assertEquals("Priya Sharma", text(added, R.id.user));
        assertEquals("Thanks for sharing, 102°F", text(added, R.id.comment));
        JsonArray stored = ServerData.postForJson("comment/get.php", "news_id", id).getAsJsonArray("comments");
        assertEquals(2, stored.size());
        // The new comment is stored after the earlier one, under user id "1", the logged-in seed
        // user.
        assertEquals("1", stored.get(1).getAsJsonObject().get("user_id").getAsString());
        assertEquals("Thanks for sharing, 102°F", stored.get(1).getAsJsonObject().get("comment").getAsString());
        // The box is emptied after a successful post; the failed post below keeps its text.
        assertEquals("", edit.getText().toString());

        // the item is gone from the server: the comment is not posted, says so and keeps its text
        ServerData.post("news/delete.php", "news_id", id);
        edit.setText("Thanks again");
        info.findViewById(R.id.submit_comment).performClick();
        waitFor(() -> "Error while posting comment".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thanks again", edit.getText().toString());
    }

    @Test
    public void adminAddsNewsWithAPickedAndCroppedPictureAndARefreshShowsIt() throws Exception {
        NewsAndUpdatesActivity screen = openNewsList(loginAs(ADMIN));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addButton).getVisibility());
        screen.findViewById(R.id.addButton).performClick();
        AddNewsActivity add = AppDriver.follow(screen, AddNewsActivity.class);

        // Parallel arrays in the order the form checks its fields: each submit should report the
        // first field still empty.
        int[] fields = {R.id.edit_title, R.id.edit_shortdesc, R.id.edit_state, R.id.edit_country, R.id.edit_desc};
        String[] errors = {add.getString(R.string.err_news_title_empty), add.getString(R.string.err_news_short_desc_empty),
                add.getString(R.string.err_state_empty), add.getString(R.string.err_country_empty),
                add.getString(R.string.err_news_desc_empty)};
        // State and country are cleared so every field starts empty and each error can appear in
        // turn.
        AppDriver.type(add, R.id.edit_state, "");
        AppDriver.type(add, R.id.edit_country, "");
        // Each pass submits, expects field i's error, then fills field i so the next submit moves
        // on. For i = 2 the state gets "Maharashtra", for i = 3 the country gets "India", and the
        // others get "Camp i".
        for (int i = 0; i < fields.length; i++) {
            add.findViewById(R.id.btn_submit).performClick();
            EditText field = (EditText) add.findViewById(fields[i]);
            assertEquals(errors[i], String.valueOf(field.getError()));
            field.setText(i == 2 ? "Maharashtra" : i == 3 ? "India" : "Camp " + i);
        }
        // None of the refused submits reached the server.
        assertEquals(0, serverNewsList().size());
        // The loop left "Camp 0" in the title; it is replaced with the real title.
        AppDriver.type(add, R.id.edit_title, "Free health camp");

        // The started intent wraps the ACTION_PICK intent in its EXTRA_INTENT extra.
        Intent pick = AppDriver.pickPicture(add, R.id.image_news, ServerData.picture("gallery.jpg", 300, 300));
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The crop screen finishing and a BitmapDrawable on the image view show the cropped
        // picture was taken.
        assertTrue(AppDriver.cropPicture(add).isFinishing());
        assertTrue(((ImageView) add.findViewById(R.id.image_news)).getDrawable() instanceof BitmapDrawable);
        // a photos app gives no file path
        Robolectric.setupContentProvider(AppDriver.Photos.class, "com.code.test.photos");
        add.findViewById(R.id.image_news).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://com.code.test.photos" + ServerData.picture("photo.jpg", 300, 300).getPath())));
        assertTrue(AppDriver.cropPicture(add).isFinishing());

        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        // The added item is the only one on the server, at index 0.
        JsonObject added = serverNewsList().get(0).getAsJsonObject();
        assertEquals("Free health camp", added.get("title").getAsString());
        // These come from the loop: field 1 got "Camp 1" and field 4 "Camp 4".
        assertEquals("Camp 1", added.get("short_desc").getAsString());
        assertEquals("Camp 4", added.get("desc").getAsString());
        assertEquals("1", added.get("isImageAvail").getAsString());
        String id = added.get("news_id").getAsString();
        Bitmap uploaded = download(ServerData.WS + added.get("imagePath").getAsString());
        // Both picked pictures were square (300 by 300), yet the uploaded one is twice as wide as
        // high, so the crop yields a 2:1 picture.
        assertEquals(2 * uploaded.getHeight(), uploaded.getWidth());

        swipeToRefresh(screen, R.id.activity_main_swipe_refresh_layout);
        ListView list = (ListView) screen.findViewById(R.id.newsList);
        waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Free health camp"), titles(list));
        AppDriver.runStartedService(SyncNewsImages.class);
        waitFor(() -> picture(id).exists());
        // The file synced after the refresh keeps the uploaded picture's width.
        assertEquals(uploaded.getWidth(), BitmapFactory.decodeFile(picture(id).getPath()).getWidth());
    }

    @Test
    public void aPictureOverOneMegabyteIsRefusedBeforeTheCropScreen() throws Exception {
        NewsAndUpdatesActivity screen = openNewsList(loginAs(ADMIN));
        screen.findViewById(R.id.addButton).performClick();
        AddNewsActivity add = AppDriver.follow(screen, AddNewsActivity.class);
        // 1500 by 1500 random colours compress poorly, so the JPEG at quality 90 is over the 1 MB
        // limit. The fixed seed makes the file identical on every run.
        int[] pixels = new int[1500 * 1500];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File photo = new File(add.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 1500, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppDriver.pickPicture(add, R.id.image_news, photo);
        assertEquals("Image size not more than 1 MB", ShadowToast.getTextOfLatestToast());
        // No crop screen is started for the refused picture.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void adminDeletesNewsAfterConfirming() throws Exception {
        String keep = serverNews("Flu remedies", null);
        String drop = serverNews("Seminar in Pune", null);
        HomeActivity home = loginAs(ADMIN);
        NewsAndUpdatesActivity screen = openNewsList(home);
        // Row 0 is the newest item, "Seminar in Pune", which is the one deleted.
        NewsInfoActivity info = openItem(screen, 0);
        assertEquals("Seminar in Pune", text(info, R.id.news_title));
        // Bookmarked first, so the end of the test can check that the delete removed the bookmark
        // too.
        info.findViewById(R.id.bookmarkButton).performClick();
        info.findViewById(R.id.deleteButtonforoption).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the confirmation before checking that the screen closed.
        idle();
        assertTrue(info.isFinishing());
        waitFor(() -> serverNewsList().size() == 1);
        assertEquals(keep, serverNewsList().get(0).getAsJsonObject().get("news_id").getAsString());
        assertEquals(0, DatabaseManager.getInstance(info).getNewsById(drop).size());

        // back on the list that the item was opened from
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertEquals(Arrays.asList("Flu remedies"), titles((ListView) screen.findViewById(R.id.newsList)));
        // its bookmark went with it
        BookmarksActivty bookmarks = AppDriver.openFromDrawer(home, "Bookmarks", BookmarksActivty.class);
        assertEquals(0, ((ListView) bookmarks.findViewById(R.id.bookmarkList)).getCount());
    }

    @Test
    public void aPictureThatCannotBeDownloadedEndsThePictureSync() throws Exception {
        serverNews("Flu remedies", ServerData.picture("n.jpg", 200, 100));
        HomeActivity home = loginAs(USER);
        AppDriver.settle();
        // With no active network, the picture download fails.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PausedExecutorService background = new PausedExecutorService();
        // Background AsyncTasks now queue on this paused executor, so the test decides when they
        // run.
        ShadowPausedAsyncTask.overrideExecutor(background);
        AppDriver.runStartedService(SyncNewsImages.class);
        // Exactly one task runs: the failed download ends the sync without queuing more work,
        // which hasQueuedTasks confirms after idle.
        assertEquals(1, background.runAll());
        idle();
        assertFalse(background.hasQueuedTasks());
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        serverNews("Flu remedies", null);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The working network info is kept so it can be restored for the second refresh.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        swipeToRefresh(screen, R.id.activity_main_swipe_refresh_layout);
        // Offline, the refresh is refused at once with a toast and the spinner stops.
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());

        // The connection drops while the refresh is on its way.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(network).setActiveNetworkInfo(online);
        swipeToRefresh(screen, R.id.activity_main_swipe_refresh_layout);
        // The refresh's task waits in the paused executor, so the spinner is still on while the
        // network is cut.
        assertTrue(refresh.isRefreshing());
        shadowOf(network).setActiveNetworkInfo(null);
        background.runAll();
        idle();
        // The failed task stops the spinner and leaves the one stored item in the list.
        assertFalse(refresh.isRefreshing());
        assertEquals(1, ((ListView) screen.findViewById(R.id.newsList)).getCount());
    }

    /** Each successful sync records its date, after which news new to the device count as unseen. */
    @Test
    public void newsArrivingAfterTheFirstSyncAreUnseen() throws Exception {
        String first = serverNews("Flu remedies", null);
        HomeActivity home = loginAs(USER);
        // The start-up sync has recorded news_date.
        assertNotNull(SharedPreferenceConnector.readString(home, "news_date", null));
        // As on a device whose news were never synced before.
        SharedPreferenceConnector.writeString(home, "news_date", "2015-1-1 00:00:00");
        NewsAndUpdatesActivity screen = openNewsList(home);
        String second = serverNews("Seminar in Pune", null);
        swipeToRefresh(screen, R.id.activity_main_swipe_refresh_layout);
        waitFor(() -> DatabaseManager.getInstance(home).getAllNews().size() == 2);
        // News stored by a sync are not marked viewed; isViewd stays null until the item is
        // opened.
        assertNull(stored(second).getIsViewd());

        String third = serverNews("Flu vaccine talk", null);
        swipeToRefresh(screen, R.id.activity_main_swipe_refresh_layout);
        waitFor(() -> DatabaseManager.getInstance(home).getAllNews().size() == 3);
        // Only the item that arrived after the second sync's recorded date counts as unseen; the
        // second item came with the first sync after the reset and is not listed.
        List<News> unseen = DatabaseManager.getInstance(home).getNotificationNews();
        assertEquals(1, unseen.size());
        assertEquals(third, unseen.get(0).getNews_id());
        assertNull(stored(first).getIsViewd());
    }

    @Test
    public void homesPagerShowsTheHighestNewsIdsFirstComparedAsNumbers() {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // The ids are stored out of order. "9" sorts after "12" and "10" as strings but before
        // them as numbers. Id 3 has no picture.
        for (String id : new String[] {"9", "12", "10", "3"}) {
            News news = new News();
            news.setNews_id(id);
            news.setTitle("News " + id);
            news.setIsImageAvail(id.equals("3") ? "0" : "1");
            db.addNews(news);
        }
        HomeActivity home = loginAs(USER);
        ViewPager pager = (ViewPager) home.findViewById(R.id.top_news_pager);
        // Three pages, because the item without a picture (id 3) is left out.
        assertEquals(3, pager.getAdapter().getCount());
        // On page 1 the pager also makes the pages on each side, so all three exist for pages to
        // read.
        pager.setCurrentItem(1);
        List<String> titles = new ArrayList<String>();
        for (View page : pages(pager)) {
            titles.add(text(page, R.id.titleTxt));
        }
        // Highest id first, compared as numbers: 12, 10, 9.
        assertEquals(Arrays.asList("News 12", "News 10", "News 9"), titles);
    }

    /** LikeAdapter (bookmarked news as tiles): a bookmark removed and added back still names its news. */
    @Test
    public void aBookmarkAddedBackInLikeAdapterKeepsItsNews() throws Exception {
        String id = serverNews("Flu remedies", null);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        View row = row((ListView) screen.findViewById(R.id.newsList), 0);
        row.findViewById(R.id.bookmark_layout).performClick();
        DatabaseManager db = DatabaseManager.getInstance(screen);

        ListView tiles = new ListView(screen);
        // The adapter gets the stored bookmarks, one tile per bookmark.
        tiles.setAdapter(new LikeAdapter(screen, db.getAllBookmark()));
        View tile = row(tiles, 0);
        // The first tap removes the bookmark and the second adds it back; the row added back must
        // still carry the news id.
        tile.findViewById(R.id.bookmark_image).performClick();
        assertEquals(0, db.getAllBookmark().size());
        tile.findViewById(R.id.bookmark_image).performClick();
        List<Bookmark> bookmarks = db.getAllBookmark();
        assertEquals(1, bookmarks.size());
        assertEquals(id, bookmarks.get(0).getNews_id());
        assertEquals(R.drawable.icon_bookmark_selected, resId(tile.findViewById(R.id.bookmark_image)));

        // A fresh adapter over the bookmark added back must still find the news title.
        LikeAdapter again = new LikeAdapter(screen, bookmarks);
        View shown = again.getView(0, null, tiles);
        assertEquals("Flu remedies", text(shown, R.id.tile_thumb_title));
        tile.findViewById(R.id.bookmark_image).performClick();
        assertEquals(0, db.getAllBookmark().size());
    }

    // The app's screens

    /** Logs in and waits until Home's start-up sync has stored the server's news. */
    private static HomeActivity loginAs(String email) {
        // The admin account uses "admin123"; every other email uses "homeo123".
        HomeActivity home = AppDriver.loginAs(email, email.equals(USER) ? "homeo123" : "admin123");
        // news_date is written once the start-up sync has stored the news, so waiting on it means
        // the list has rows to show.
        waitFor(() -> SharedPreferenceConnector.readString(home, "news_date", null) != null);
        return home;
    }

    private static NewsAndUpdatesActivity openNewsList(HomeActivity home) {
        // Opens the drawer before choosing its entry.
        home.findViewById(R.id.navButton).performClick();
        NewsAndUpdatesActivity screen = AppDriver.openFromDrawer(home, "News & Updates", NewsAndUpdatesActivity.class);
        // Lets the list bind its rows before callers read them.
        idle();
        return screen;
    }

    private static NewsInfoActivity openItem(NewsAndUpdatesActivity screen, int position) {
        row((ListView) screen.findViewById(R.id.newsList), position).performClick();
        NewsInfoActivity info = AppDriver.follow(screen, NewsInfoActivity.class);
        idle();
        return info;
    }

    /** The titles of the rows that the list shows on the screen. */
    private static List<String> titles(ListView list) {
        // Reads only the rows laid out on screen (getChildCount), not every adapter item.
        idle();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tile_thumb_title));
        }
        return titles;
    }

    /** The pager's pages that are made, in the order they are laid out. */
    private static List<View> pages(ViewPager pager) {
        idle();
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // Sorting by left edge gives layout order, because the order of the pager's children need
        // not match the order of its pages.
        Collections.sort(pages, new Comparator<View>() {
            public int compare(View one, View other) {
                return one.getLeft() - other.getLeft();
            }
        });
        return pages;
    }

    private static File picture(String id) {
        // Synced pictures are named news_<id>.jpg in the app's image directory.
        return new File(TransUtils.imagePath(RuntimeEnvironment.getApplication()), "news_" + id + ".jpg");
    }

    private static News stored(String id) {
        // Takes the first stored row for the id; fails with IndexOutOfBoundsException when none is
        // stored.
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getNewsById(id).get(0);
    }

    private static int resId(View image) {
        // Reads the drawable resource the image was created from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    // The replacement web service

    private static JsonArray serverNewsList() {
        // The server's full news list, read from the "news" array of its get endpoint.
        return ServerData.postForJson("news/get.php").getAsJsonArray("news");
    }

    private static JsonObject newsOnServer(String id) {
        for (JsonElement news : serverNewsList()) {
            if (news.getAsJsonObject().get("news_id").getAsString().equals(id)) {
                return news.getAsJsonObject();
            }
        }
        // Fails the test instead of returning null when the id is not on the server.
        throw new AssertionError("no news " + id + " on the server");
    }

    /** The ids of the news the user likes, as the server keeps them. */
    private static String userLikes(String email) {
        // The likes are read from the user record that the login endpoint returns; it always sends
        // "homeo123", so only USER can be read this way.
        return ServerData.postForJson("user/auth.php", "email", email, "password", "homeo123").getAsJsonArray("user")
                .get(0).getAsJsonObject().get("likes").getAsString();
    }

    private static Bitmap download(String url) throws Exception {
        return BitmapFactory.decodeStream(new java.net.URL(url).openStream());
    }
}
