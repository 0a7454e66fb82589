package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.code.adapters.LikeAdapter;
import com.code.cropimage.CropImage;
import com.code.db.DatabaseManager;
import com.code.model.Bookmark;
import com.code.model.News;
import com.code.service.SyncNewsImages;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.TransUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** News and updates against the replacement web service (stubs/server), which starts with no news. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {

    private static final String USER = "priya.sharma@mail.example";
    private static final String ADMIN = "admin.one@mail.example";

    @Before
    public void freshStart() throws Exception {
        ReferenceDriver.freshStart();
    }

    @Test
    public void listShowsStoredNewsAndARefreshFetchesTheServersNewestFirstWithPictures() throws Exception {
        String flu = addNewsOnServer("Flu remedies", true);
        HomeActivity home = loginAs(USER);
        String seminar = addNewsOnServer("Seminar in Pune", true);
        NewsAndUpdatesActivity screen = openNewsList(home);
        ListView list = (ListView) screen.findViewById(R.id.newsList);
        assertEquals(Arrays.asList("Flu remedies"), titles(list));
        assertEquals(View.GONE, screen.findViewById(R.id.addButton).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        swipe(screen);
        waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Seminar in Pune", "Flu remedies"), titles(list));
        assertEquals(2, DatabaseManager.getInstance(screen).getAllNews().size());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.activity_main_swipe_refresh_layout)).isRefreshing());

        ForumSupport.runStartedService(SyncNewsImages.class);
        waitFor(() -> picture(flu).exists() && picture(seminar).exists());
        assertEquals(200, BitmapFactory.decodeFile(picture(seminar).getPath()).getWidth());
    }

    @Test
    public void searchByTitleAndLeavingTheSearchShowsTheWholeListAgain() throws Exception {
        addNewsOnServer("Flu remedies", false);
        addNewsOnServer("Seminar in Pune", false);
        addNewsOnServer("Flu vaccine talk", false);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        ListView list = (ListView) screen.findViewById(R.id.newsList);

        screen.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchLayout).getVisibility());
        ((EditText) screen.findViewById(R.id.searchTxt)).setText("Flu");
        waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Flu vaccine talk", "Flu remedies"), titles(list));

        screen.findViewById(R.id.backButton).performClick();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(3, list.getCount());
        assertEquals(Arrays.asList("Flu vaccine talk", "Seminar in Pune", "Flu remedies"), titles(list));
    }

    @Test
    public void newsOpensFromTheListAndFromHomesPagerAndIsMarkedViewed() throws Exception {
        String first = addNewsOnServer("Flu remedies", true);
        String second = addNewsOnServer("Seminar in Pune", true);
        HomeActivity home = loginAs(USER);
        ForumSupport.runStartedService(SyncNewsImages.class);
        waitFor(() -> picture(first).exists() && picture(second).exists());

        NewsAndUpdatesActivity screen = openNewsList(home);
        row((ListView) screen.findViewById(R.id.newsList), 1).performClick();
        NewsInfoActivity info = AppDriver.follow(screen, NewsInfoActivity.class);
        assertEquals("Flu remedies", text(info, R.id.news_title));
        assertEquals("Short of Flu remedies", text(info, R.id.news_shortdesc));
        assertEquals("All about Flu remedies", text(info, R.id.news_desc));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(info, R.id.news_date));
        assertEquals("Total Likes : 0", text(info, R.id.news_likes));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) info.findViewById(R.id.news_image)).getDrawable();
        assertEquals(200, image.getBitmap().getWidth());
        assertEquals("1", stored(first).getIsViewd());
        assertEquals(View.GONE, info.findViewById(R.id.deleteButtonforoption).getVisibility());

        List<View> pages = pages((ViewPager) home.findViewById(R.id.top_news_pager));
        assertEquals("Seminar in Pune", ((TextView) pages.get(0).findViewById(R.id.titleTxt)).getText().toString());
        pages.get(0).performClick();
        info = AppDriver.follow(home, NewsInfoActivity.class);
        assertEquals("Seminar in Pune", text(info, R.id.news_title));
        assertEquals("1", stored(second).getIsViewd());
    }

    @Test
    public void likeAndUnlikeFromTheListChangeTheLocalLikeAndTheServersCount() throws Exception {
        String id = addNewsOnServer("Flu remedies", false);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        View row = row((ListView) screen.findViewById(R.id.newsList), 0);
        row.findViewById(R.id.setting_image).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.options_container).getVisibility());

        row.findViewById(R.id.like_layout).performClick();
        waitFor(() -> "1".equals(serverNews(id).get("likes").getAsString()));
        assertEquals(1, DatabaseManager.getInstance(screen).getLikeByNewsId(id).size());
        assertEquals(R.drawable.icon_like_selected, resId(row.findViewById(R.id.like_image)));

        row.findViewById(R.id.like_layout).performClick();
        waitFor(() -> "0".equals(serverNews(id).get("likes").getAsString()));
        assertEquals(0, DatabaseManager.getInstance(screen).getLikeByNewsId(id).size());
        assertEquals(R.drawable.icon_like, resId(row.findViewById(R.id.like_image)));
    }

    /** Reopening a liked item must start from its stored like, so the first tap unlikes it everywhere. */
    @Test
    public void likeAndUnlikeFromTheItemChangeTheLocalLikeTheServersCountAndTheUsersLikes() throws Exception {
        String id = addNewsOnServer("Flu remedies", false);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        NewsInfoActivity info = openItem(screen, 0);
        info.findViewById(R.id.likeButton).performClick();
        waitFor(() -> "1".equals(serverNews(id).get("likes").getAsString()) && userLikes(USER).equals(id));
        assertEquals(1, DatabaseManager.getInstance(info).getLikeByNewsId(id).size());
        info.finish();

        info = openItem(screen, 0);
        assertEquals(R.drawable.icon_like_selected, resId(info.findViewById(R.id.likeButton)));
        info.findViewById(R.id.likeButton).performClick();
        waitFor(() -> "0".equals(serverNews(id).get("likes").getAsString()) && userLikes(USER).isEmpty());
        assertEquals(0, DatabaseManager.getInstance(info).getLikeByNewsId(id).size());
        assertEquals(R.drawable.icon_like, resId(info.findViewById(R.id.likeButton)));
    }

    @Test
    public void bookmarkAndUnbookmarkFromTheListAndFromTheItem() throws Exception {
        String id = addNewsOnServer("Flu remedies", false);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        DatabaseManager db = DatabaseManager.getInstance(screen);
        View row = row((ListView) screen.findViewById(R.id.newsList), 0);
        row.findViewById(R.id.setting_image).performClick();
        row.findViewById(R.id.bookmark_layout).performClick();
        assertEquals(1, db.getBookmarkByNewsId(id).size());
        assertEquals(R.drawable.icon_bookmark_selected, resId(row.findViewById(R.id.bookmark_image)));

        NewsInfoActivity info = openItem(screen, 0);
        assertEquals(R.drawable.icon_bookmark_selected, resId(info.findViewById(R.id.bookmarkButton)));
        info.findViewById(R.id.bookmarkButton).performClick();
        assertEquals(0, db.getBookmarkByNewsId(id).size());
        assertEquals(R.drawable.icon_bookmark, resId(info.findViewById(R.id.bookmarkButton)));
        info.findViewById(R.id.bookmarkButton).performClick();
        assertEquals(1, db.getBookmarkByNewsId(id).size());

        row = row((ListView) screen.findViewById(R.id.newsList), 0);
        row.findViewById(R.id.bookmark_layout).performClick();
        assertEquals(0, db.getAllBookmark().size());
    }

    @Test
    public void commentsAreReadAndAddedAndAnEmptyCommentShowsItsError() throws Exception {
        String id = addNewsOnServer("Flu remedies", false);
        post("http://api.example/web_service/comment/add.php", "news_id", id, "user_id", "2",
                "userFullName", "Anil Mehta", "comment", "Very useful");
        NewsInfoActivity info = openItem(openNewsList(loginAs(USER)), 0);
        ListView comments = (ListView) info.findViewById(R.id.commentsList);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        View first = comments.getAdapter().getView(0, null, comments);
        assertEquals("Anil Mehta", ((TextView) first.findViewById(R.id.user)).getText().toString());
        assertEquals("Very useful", ((TextView) first.findViewById(R.id.comment)).getText().toString());

        info.findViewById(R.id.submit_comment).performClick();
        EditText edit = (EditText) info.findViewById(R.id.edit_comment);
        assertEquals(info.getString(R.string.err_comment_empty), String.valueOf(edit.getError()));

        edit.setText("Thanks for sharing");
        info.findViewById(R.id.submit_comment).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 2);
        View added = comments.getAdapter().getView(1, null, comments);
        assertEquals("Priya Sharma", ((TextView) added.findViewById(R.id.user)).getText().toString());
        assertEquals("Thanks for sharing", ((TextView) added.findViewById(R.id.comment)).getText().toString());
        JsonArray stored = post("http://api.example/web_service/comment/get.php", "news_id", id)
                .getAsJsonArray("comments");
        assertEquals(2, stored.size());
        assertEquals("1", stored.get(1).getAsJsonObject().get("user_id").getAsString());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void adminAddsNewsWithAPickedAndCroppedPictureAndARefreshShowsIt() throws Exception {
        NewsAndUpdatesActivity screen = openNewsList(loginAs(ADMIN));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addButton).getVisibility());
        screen.findViewById(R.id.addButton).performClick();
        AddNewsActivity add = AppDriver.follow(screen, AddNewsActivity.class);

        int[] fields = {R.id.edit_title, R.id.edit_shortdesc, R.id.edit_state, R.id.edit_country, R.id.edit_desc};
        String[] errors = {add.getString(R.string.err_news_title_empty), add.getString(R.string.err_news_short_desc_empty),
                add.getString(R.string.err_state_empty), add.getString(R.string.err_country_empty),
                add.getString(R.string.err_news_desc_empty)};
        ((EditText) add.findViewById(R.id.edit_state)).setText("");
        ((EditText) add.findViewById(R.id.edit_country)).setText("");
        for (int i = 0; i < fields.length; i++) {
            add.findViewById(R.id.btn_submit).performClick();
            EditText field = (EditText) add.findViewById(fields[i]);
            assertEquals(errors[i], String.valueOf(field.getError()));
            field.setText(i == 2 ? "Maharashtra" : i == 3 ? "India" : "Camp " + i);
        }
        assertEquals(0, serverNewsList().size());
        ((EditText) add.findViewById(R.id.edit_title)).setText("Free health camp");

        add.findViewById(R.id.image_news).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.PICTURE));
        CropImage crop = AppDriver.follow(add, CropImage.class);
        Intent cropRequest = crop.getIntent();
        crop.findViewById(R.id.crop_save).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(add).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(((ImageView) add.findViewById(R.id.image_news)).getDrawable() instanceof BitmapDrawable);

        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        JsonObject added = serverNewsList().get(0).getAsJsonObject();
        assertEquals("Free health camp", added.get("title").getAsString());
        assertEquals("Camp 1", added.get("short_desc").getAsString());
        assertEquals("Camp 4", added.get("desc").getAsString());
        assertEquals("1", added.get("isImageAvail").getAsString());
        String id = added.get("news_id").getAsString();
        Bitmap uploaded = download("http://server.example/web_service/" + added.get("imagePath").getAsString());
        assertEquals(2 * uploaded.getHeight(), uploaded.getWidth());

        swipe(screen);
        ListView list = (ListView) screen.findViewById(R.id.newsList);
        waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Free health camp"), titles(list));
        ForumSupport.runStartedService(SyncNewsImages.class);
        waitFor(() -> picture(id).exists());
        assertEquals(uploaded.getWidth(), BitmapFactory.decodeFile(picture(id).getPath()).getWidth());
    }

    @Test
    public void adminDeletesNewsAfterConfirming() throws Exception {
        String keep = addNewsOnServer("Flu remedies", false);
        String drop = addNewsOnServer("Seminar in Pune", false);
        HomeActivity home = loginAs(ADMIN);
        NewsInfoActivity info = openItem(openNewsList(home), 0);
        assertEquals("Seminar in Pune", text(info, R.id.news_title));
        info.findViewById(R.id.deleteButtonforoption).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(info.isFinishing());
        waitFor(() -> serverNewsList().size() == 1);
        assertEquals(keep, serverNewsList().get(0).getAsJsonObject().get("news_id").getAsString());
        assertEquals(0, DatabaseManager.getInstance(info).getNewsById(drop).size());

        ListView list = (ListView) openNewsList(home).findViewById(R.id.newsList);
        assertEquals(Arrays.asList("Flu remedies"), titles(list));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        addNewsOnServer("Flu remedies", false);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        swipe(screen);
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());

        // The connection drops while the refresh is on its way.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(network).setActiveNetworkInfo(online);
        swipe(screen);
        assertTrue(refresh.isRefreshing());
        shadowOf(network).setActiveNetworkInfo(null);
        background.runAll();
        idle();
        assertFalse(refresh.isRefreshing());
        assertEquals(1, ((ListView) screen.findViewById(R.id.newsList)).getCount());
    }

    /** Each successful sync records its date, after which news new to the device count as unseen. */
    @Test
    public void newsArrivingAfterTheFirstSyncAreUnseen() throws Exception {
        String first = addNewsOnServer("Flu remedies", false);
        HomeActivity home = loginAs(USER);
        assertNotNull(SharedPreferenceConnector.readString(home, "news_date", null));
        // As on a device whose news were never synced before.
        SharedPreferenceConnector.writeString(home, "news_date", "2015-1-1 00:00:00");
        NewsAndUpdatesActivity screen = openNewsList(home);
        String second = addNewsOnServer("Seminar in Pune", false);
        swipe(screen);
        waitFor(() -> DatabaseManager.getInstance(home).getAllNews().size() == 2);
        assertNull(stored(second).getIsViewd());

        String third = addNewsOnServer("Flu vaccine talk", false);
        swipe(screen);
        waitFor(() -> DatabaseManager.getInstance(home).getAllNews().size() == 3);
        List<News> unseen = DatabaseManager.getInstance(home).getNotificationNews();
        assertEquals(1, unseen.size());
        assertEquals(third, unseen.get(0).getNews_id());
        assertNull(stored(first).getIsViewd());
    }

    @Test
    public void homesPagerShowsTheHighestNewsIdsFirstComparedAsNumbers() {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"9", "12", "10", "3"}) {
            News news = new News();
            news.setNews_id(id);
            news.setTitle("News " + id);
            news.setIsImageAvail(id.equals("3") ? "0" : "1");
            db.addNews(news);
        }
        HomeActivity home = loginAs(USER);
        ViewPager pager = (ViewPager) home.findViewById(R.id.top_news_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        List<String> titles = new ArrayList<String>();
        for (View page : pages(pager)) {
            titles.add(((TextView) page.findViewById(R.id.titleTxt)).getText().toString());
        }
        assertEquals(Arrays.asList("News 12", "News 10", "News 9"), titles);
    }

    /** LikeAdapter (bookmarked news as tiles): a bookmark removed and added back still names its news. */
    @Test
    public void aBookmarkAddedBackInLikeAdapterKeepsItsNews() throws Exception {
        String id = addNewsOnServer("Flu remedies", false);
        NewsAndUpdatesActivity screen = openNewsList(loginAs(USER));
        View row = row((ListView) screen.findViewById(R.id.newsList), 0);
        row.findViewById(R.id.bookmark_layout).performClick();
        DatabaseManager db = DatabaseManager.getInstance(screen);

        ListView tiles = new ListView(screen);
        tiles.setAdapter(new LikeAdapter(screen, db.getAllBookmark()));
        View tile = tiles.getAdapter().getView(0, null, tiles);
        tile.findViewById(R.id.bookmark_image).performClick();
        assertEquals(0, db.getAllBookmark().size());
        tile.findViewById(R.id.bookmark_image).performClick();
        List<Bookmark> bookmarks = db.getAllBookmark();
        assertEquals(1, bookmarks.size());
        assertEquals(id, bookmarks.get(0).getNews_id());
        assertEquals(R.drawable.icon_bookmark_selected, resId(tile.findViewById(R.id.bookmark_image)));

        LikeAdapter again = new LikeAdapter(screen, bookmarks);
        View shown = again.getView(0, null, tiles);
        assertEquals("Flu remedies", ((TextView) shown.findViewById(R.id.tile_thumb_title)).getText().toString());
        tile.findViewById(R.id.bookmark_image).performClick();
        assertEquals(0, db.getAllBookmark().size());
    }

    // The app's screens

    /** Logs in and waits until Home's start-up sync has stored the server's news. */
    private static HomeActivity loginAs(String email) {
        HomeActivity home = AppDriver.loginAs(email, email.equals(USER) ? "homeo123" : "admin123");
        waitFor(() -> SharedPreferenceConnector.readString(home, "news_date", null) != null);
        return home;
    }

    private static NewsAndUpdatesActivity openNewsList(HomeActivity home) {
        home.findViewById(R.id.navButton).performClick();
        AppDriver.tapDrawerEntry(home, "News & Updates");
        NewsAndUpdatesActivity screen = AppDriver.follow(home, NewsAndUpdatesActivity.class);
        idle();
        return screen;
    }

    private static NewsInfoActivity openItem(NewsAndUpdatesActivity screen, int position) {
        row((ListView) screen.findViewById(R.id.newsList), position).performClick();
        NewsInfoActivity info = AppDriver.follow(screen, NewsInfoActivity.class);
        idle();
        return info;
    }

    /** The row the list shows at this position (the adapter makes each row afresh with its listeners). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The titles of the rows that the list shows on the screen. */
    private static List<String> titles(ListView list) {
        idle();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tile_thumb_title)).getText().toString());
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
        Collections.sort(pages, new Comparator<View>() {
            public int compare(View one, View other) {
                return one.getLeft() - other.getLeft();
            }
        });
        return pages;
    }

    /** Pulls the list down as a finger does. */
    private static void swipe(Activity screen) {
        View refresh = screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        long start = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, x,
                    10 + step * 80, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, x, 810, 0));
        // The spinner's animation ends by calling the screen's refresh listener; Robolectric does
        // not run view animations, so the listener is called here as that animation's end does.
        assertTrue("the pull started no refresh", ((SwipeRefreshLayout) refresh).isRefreshing());
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static File picture(String id) {
        return new File(TransUtils.imagePath(RuntimeEnvironment.getApplication()), "news_" + id + ".jpg");
    }

    private static News stored(String id) {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getNewsById(id).get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resId(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The replacement web service

    /** Adds a news item on the server as another admin device would; returns its id. */
    private static String addNewsOnServer(String title, boolean withPicture) throws Exception {
        MultipartEntity form = new MultipartEntity();
        form.addPart("title", new StringBody(title));
        form.addPart("short_desc", new StringBody("Short of " + title));
        form.addPart("desc", new StringBody("All about " + title));
        if (withPicture) {
            form.addPart("image", new FileBody(jpeg(200, 100, Color.BLUE)));
        }
        JsonArray news = call("http://backend.example/web_service/news/add.php", form).getAsJsonArray("news");
        return news.get(news.size() - 1).getAsJsonObject().get("news_id").getAsString();
    }

    private static JsonArray serverNewsList() {
        try {
            return post("http://api.example/web_service/news/get.php").getAsJsonArray("news");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject serverNews(String id) {
        for (int i = 0; i < serverNewsList().size(); i++) {
            if (serverNewsList().get(i).getAsJsonObject().get("news_id").getAsString().equals(id)) {
                return serverNewsList().get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("no news " + id + " on the server");
    }

    /** The ids of the news the user likes, as the server keeps them. */
    private static String userLikes(String email) throws Exception {
        return post("http://server.example/web_service/user/get.php", "email", email).getAsJsonArray("user")
                .get(0).getAsJsonObject().get("likes").getAsString();
    }

    private static JsonObject post(String url, String... fields) throws Exception {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return call(url, new UrlEncodedFormEntity(pairs));
    }

    private static JsonObject call(String url, HttpEntity form) throws Exception {
        HttpPost request = new HttpPost(url);
        request.setEntity(form);
        return JsonParser.parseString(EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity()))
                .getAsJsonObject();
    }

    private static Bitmap download(String url) throws Exception {
        return BitmapFactory.decodeStream(new java.net.URL(url).openStream());
    }

    private static File jpeg(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picture", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** The phone's gallery: one 300x300 picture, as MediaStore gives it to ACTION_PICK. */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "com.code.test.gallery";
        static final Uri PICTURE = Uri.parse("content://" + AUTHORITY + "/images/1");
        private File file;

        @Override
        public boolean onCreate() {
            try {
                file = jpeg(300, 300, Color.RED);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {file.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
