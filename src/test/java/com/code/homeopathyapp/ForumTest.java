/*
 * Drives the discussion forum end to end against the test server. Blogs are fetched into the list
 * and the local database, searched, and refreshed by swiping; offline, the stored ones are shown.
 * Tests also cover a blog's detail with its pictures and comments, posting a comment and its
 * failure, comment sides under row recycling, a long own comment's time and wrapping, adding a
 * blog with a cropped picture, and a moderator's delete. The private helpers create server blogs
 * and open screens for the tests, and each test starts from seed server data and an empty
 * database.
 */
package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.row;
import static com.code.homeopathyapp.AppDriver.rows;
import static com.code.homeopathyapp.AppDriver.text;
import static com.code.homeopathyapp.AppDriver.waitForRow;
import static com.code.homeopathyapp.ServerData.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.code.db.DatabaseManager;
import com.code.model.Blog;
import com.code.model.BlogComment;
import com.code.service.SyncBlogImages;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.TransUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(AppTestRunner.class)
public class ForumTest {

    /**
     * This seed user is user id 1: a blog added through the app is stored with user_id 1, and
     * comments by user 1 are shown as own, on the right.
     */
    private static final String PRIYA = "priya.sharma@mail.example";

    /**
     * Resets the server and drops DatabaseManager's static instance, so blogs stored by one test
     * do not show up in the next.
     */
    @Before
    public void freshStart() throws Exception {
        AppDriver.freshStart();
    }

    /** Adds a blog by user 3 with a picture on the server and returns its id. */
    private static String serverBlog(String title, String... more) throws Exception {
        // The first eight slots hold the fixed title, description, author id and author name
        // pairs, and the extra key/value pairs follow; for example two extra strings give a
        // ten-slot array.
        String[] form = new String[more.length + 8];
        System.arraycopy(new String[] {"title", title, "description", title + " in detail", "user_id", "3",
                "user_fullname", "Seema Rao"}, 0, form, 0, 8);
        System.arraycopy(more, 0, form, 8, more.length);
        // Each blog is posted with a 120x60 picture file; tests use the returned id for blog_<id>
        // image names and for database lookups.
        return ServerData.addOnServer("blog/add.php", "blogs", "blog_id", ServerData.picture("b.jpg", 120, 60), form);
    }

    /**
     * Scans the server's current blog list for the title and returns null when none matches, which
     * is the condition the moderator test polls for after a delete.
     */
    private static JsonObject serverBlogTitled(String title) {
        for (JsonElement blog : ServerData.postForJson("blog/get.php").getAsJsonArray("blogs")) {
            if (blog.getAsJsonObject().get("title").getAsString().equals(title)) {
                return blog.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * "Discussion" is the drawer entry that opens ForumActivity.
     */
    private static ForumActivity openForum(String user, String password) {
        return AppDriver.openFromDrawer(AppDriver.loginAs(user, password), "Discussion", ForumActivity.class);
    }

    /**
     * Waits for the row because the list fills only after the forum's fetch returns.
     */
    private static BlogInfoActivity openBlog(ForumActivity forum, String title) {
        ListView list = (ListView) forum.findViewById(R.id.blogslist);
        waitForRow(list, R.id.title, title);
        AppDriver.tapRow(list, R.id.title, title);
        return AppDriver.follow(forum, BlogInfoActivity.class);
    }

    /** LEFT when the row starts with the author's picture, RIGHT when the picture comes after the bubble. */
    private static int side(View commentRow) {
        // Only the first child is checked, so a row starting with any view other than userImage
        // counts as RIGHT.
        return ((ViewGroup) commentRow).getChildAt(0).getId() == R.id.userImage ? Gravity.LEFT : Gravity.RIGHT;
    }

    @Test
    public void forumFetchesStoresAndSearchesBlogsAndDownloadsTheirPictures() throws Exception {
        // The list below shows "Coughs" before "Fever in children", the reverse of the order they
        // were added.
        String id = serverBlog("Fever in children");
        serverBlog("Coughs");
        ForumActivity forum = openForum(PRIYA, "homeo123");
        ListView list = (ListView) forum.findViewById(R.id.blogslist);
        waitForRow(list, R.id.title, "Fever in children");
        assertEquals("[Coughs, Fever in children]", rows(list, R.id.title).toString());
        assertEquals("Fever in children", DatabaseManager.getInstance(forum).getBlogById(id).get(0).getTitle());
        // The forum started SyncBlogImages; running it here, as the system would, downloads the
        // blog pictures under the names blog_<id>.
        AppDriver.runStartedService(SyncBlogImages.class);
        // Both blogs must be stored locally and the first one's picture saved before the search
        // steps run.
        AppDriver.waitFor(() -> DatabaseManager.getInstance(forum).getAllBlog().size() == 2
                && TransUtils.isImageExist("blog_" + id, forum));

        // search by title, then leave the search: the whole list is back
        AppDriver.search(forum, "fever");
        AppDriver.waitForRows(list, 1);
        assertEquals("[Fever in children]", rows(list, R.id.title).toString());
        // A search that matches nothing, then back, restores both rows, so leaving search clears
        // the filter.
        AppDriver.searchMatchingNothing(forum, list);
        forum.findViewById(R.id.backButton).performClick();
        assertEquals(2, list.getCount());

        // a swipe fetches what was added since
        serverBlog("Sleeplessness");
        // The blog added just before was not in the first fetch, so only this refresh can bring
        // its row.
        AppDriver.swipeToRefresh(forum, R.id.activity_main_blogswipe_refresh_layout);
        waitForRow(list, R.id.title, "Sleeplessness");
    }

    @Test
    public void offlineForumShowsTheStoredBlogs() throws Exception {
        // A blog and one of its comments exist only in the local database, and the logged-in flag
        // sends the launcher straight to Home.
        Blog stored = new Blog();
        stored.setBlog_id("77");
        stored.setTitle("Stored blog");
        stored.setCreated_date("2026-01-05 10:00:00");
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).addBlog(stored);
        BlogComment comment = new BlogComment();
        comment.setBlog_id("77");
        comment.setUser_id("3");
        comment.setUser_fullname("Seema Rao");
        comment.setComment("Give Belladonna");
        comment.setComment_date("2026-01-05 10:30:00");
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).addBlogComment(comment);
        SharedPreferenceConnector.writeBoolean(RuntimeEnvironment.getApplication(), "isloggedin", true);
        // With no active network, the forum has to work from what is stored locally.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = AppDriver.follow(AppDriver.launch(), HomeActivity.class);
        ForumActivity forum = AppDriver.openFromDrawer(home, "Discussion", ForumActivity.class);
        // Read at once without waiting: offline, the list already shows the stored blog after
        // setup.
        assertEquals("[Stored blog]", rows((ListView) forum.findViewById(R.id.blogslist), R.id.title).toString());
        assertEquals("Please check network connection..", ShadowToast.getTextOfLatestToast());

        AppDriver.swipeToRefresh(forum, R.id.activity_main_blogswipe_refresh_layout);
        // An offline refresh shows a toast and stops the spinner instead of leaving it turning.
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) forum.findViewById(R.id.activity_main_blogswipe_refresh_layout)).isRefreshing());

        // no user id is stored: the stored comment shows as another's
        ListView comments = (ListView) openBlog(forum, "Stored blog").findViewById(R.id.commentsList);
        assertEquals(Gravity.LEFT, side(row(comments, 0)));
    }

    @Test
    public void openBlogShowsItsAuthorPictureAndCommentsAndTakesAComment() throws Exception {
        // This first blog only supplies an uploaded picture: the server's upload/blog_<id>.jpg for
        // it becomes the second blog's author picture URL.
        String picture = serverBlog("Pictures");
        String id = serverBlog("Fever in children",
                "user_profilepic", ServerData.WS + "upload/blog_" + picture + ".jpg");
        // A comment by user 3, someone other than the logged-in user, so it shows on the left.
        post("blogcomment/add.php", "blog_id", id, "user_id", "3", "userFullName", "Seema Rao",
                "comment", "Give Belladonna");
        ForumActivity forum = openForum(PRIYA, "homeo123");
        waitForRow((ListView) forum.findViewById(R.id.blogslist), R.id.title, "Fever in children");
        // The blog picture must be downloaded before the blog is opened, so its detail screen can
        // show the image at once.
        AppDriver.runStartedService(SyncBlogImages.class);
        AppDriver.waitFor(() -> TransUtils.isImageExist("blog_" + id, forum));

        BlogInfoActivity blog = openBlog(forum, "Fever in children");
        assertEquals("Fever in children", text(blog, R.id.blog_title));
        assertEquals("Fever in children in detail", text(blog, R.id.blog_desc));
        assertEquals("Seema Rao", text(blog, R.id.blog_author));
        // The pattern checks only the shape of the date: two digits, two digits and a year from
        // 2000 to 2099.
        assertTrue(text(blog, R.id.blog_date).matches("\\d\\d-\\d\\d-20\\d\\d"));
        assertNotNull(((ImageView) blog.findViewById(R.id.blog_image)).getDrawable());
        // For this seed user the delete button stays hidden, unlike for the moderator account in
        // the last test.
        assertEquals(View.GONE, blog.findViewById(R.id.deleteButton).getVisibility());
        // The author picture is fetched from its URL in the background, so the test polls until a
        // BitmapDrawable is set.
        AppDriver.waitFor(() ->
                ((ImageView) blog.findViewById(R.id.author_profile)).getDrawable() instanceof BitmapDrawable);

        ListView comments = (ListView) blog.findViewById(R.id.commentsList);
        waitForRow(comments, R.id.comment, "Give Belladonna");
        EditText edit = (EditText) blog.findViewById(R.id.edit_comment);
        blog.findViewById(R.id.submit_comment).performClick();
        // An empty comment is refused with an error on the comment field.
        assertEquals(blog.getString(R.string.err_comment_empty), edit.getError().toString());

        edit.setText("Thank you");
        blog.findViewById(R.id.submit_comment).performClick();
        waitForRow(comments, R.id.comment, "Thank you");
        // Seema's comment from user 3 stays left, and the new one by the logged-in user sits
        // right.
        assertEquals(Gravity.LEFT, side(row(comments, 0)));
        assertEquals(Gravity.RIGHT, side(row(comments, 1)));
        // The new comment is on the server too, not only in the list.
        assertTrue(post("blogcomment/get.php", "blog_id", id).contains("Thank you"));

        // the blog is gone from the server: the comment is not posted, says so and keeps its text
        post("blog/delete.php", "blog_id", id);
        edit.setText("Thanks again");
        blog.findViewById(R.id.submit_comment).performClick();
        // Posting runs in the background, so the test polls for the error toast.
        AppDriver.waitFor(() -> "Error while posting comment".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thanks again", edit.getText().toString());
    }

    @Test
    public void commentRowsKeepTheirSideWhenTheListRecyclesThem() throws Exception {
        String id = serverBlog("Fever in children");
        // One comment by user 3 followed by two by user 1, so the expected sides are LEFT, RIGHT,
        // RIGHT.
        post("blogcomment/add.php", "blog_id", id, "user_id", "3", "userFullName", "Seema Rao", "comment", "a");
        post("blogcomment/add.php", "blog_id", id, "user_id", "1", "userFullName", "Priya Sharma", "comment", "b");
        post("blogcomment/add.php", "blog_id", id, "user_id", "1", "userFullName", "Priya Sharma", "comment", "c");
        BlogInfoActivity blog = openBlog(openForum(PRIYA, "homeo123"), "Fever in children");
        ListView comments = (ListView) blog.findViewById(R.id.commentsList);
        waitForRow(comments, R.id.comment, "c");

        // a list one row high scrolls through the comments, reusing the rows that leave it
        ListView small = new ListView(blog);
        // The small list shares the blog's adapter, so each layout pass asks that adapter to
        // refill a row view that earlier showed a comment from the other side.
        small.setAdapter(comments.getAdapter());
        int[] expected = {Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT};
        for (int i = 0; i < 3; i++) {
            small.setSelection(i);
            small.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            // With a 40 px height only one row fits, so child 0 is always the row for the selected
            // comment.
            small.layout(0, 0, 480, 40);
            View row = small.getChildAt(0);
            // The substring gives the texts a, b and c for rows 0, 1 and 2.
            assertEquals("abc".substring(i, i + 1), text(row, R.id.comment));
            assertEquals("row " + i, expected[i], side(row));
        }
    }

    @Test
    public void ownLongCommentAtQuarterPastNoonShowsTwelveAndWrapsBesideThePicture() throws Exception {
        String id = serverBlog("Fever in children");
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600000L;
        // Milliseconds from the current UTC time of day to 12:15, always in [0, day). Example: at
        // 10:00 UTC it is 26h15m mod 24h, which is 2h15m, so a +2:15 zone makes local time 12:15
        // now.
        long toNoon = (12 * 3600000L + 15 * 60000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over twelve hours are made negative so they stay within a real zone's range.
        // Example: at 20:00 UTC toNoon is 16h15m, which becomes -7h45m, and 20:00 minus 7:45 is
        // again 12:15.
        TimeZone.setDefault(new SimpleTimeZone((int) (toNoon > day / 2 ? toNoon - day : toNoon), "noon"));
        try {
            // User 1 is the logged-in user, so this comment is own; twenty copies of the sentence
            // make it long enough to wrap.
            post("blogcomment/add.php", "blog_id", id, "user_id", "1", "userFullName", "Priya Sharma",
                    "comment", String.join("", Collections.nCopies(20, "Thank you, doctor. ")));
            BlogInfoActivity blog = openBlog(openForum(PRIYA, "homeo123"), "Fever in children");
            ListView comments = (ListView) blog.findViewById(R.id.commentsList);
            AppDriver.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
            View row = row(comments, 0);
            // The pattern accepts 12:10 to 12:19 PM, allowing a few minutes for the post and the
            // screens to load; on a mismatch the message shows the text actually shown.
            assertTrue(text(row, R.id.commentTime), text(row, R.id.commentTime).matches("12:1\\d PM"));

            // Measured 240 px wide with unbounded height, so the long text has to wrap onto more
            // lines.
            row.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, 240, row.getMeasuredHeight());
            View bubble = (View) row.findViewById(R.id.comment).getParent();
            assertTrue(bubble.getLeft() >= 0);
            // The bubble must end before the author picture starts: the long own comment wraps
            // instead of running under or past the picture.
            assertTrue(bubble.getRight() <= row.findViewById(R.id.userImage).getLeft());
        } finally {
            // The default zone is shared by the whole process, so it is restored even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void addBlogWithACroppedPictureAndItsErrors() throws Exception {
        ForumActivity forum = openForum(PRIYA, "homeo123");
        forum.findViewById(R.id.addButton).performClick();
        AddBlogActivity form = AppDriver.follow(forum, AddBlogActivity.class);
        EditText title = (EditText) form.findViewById(R.id.edit_title);
        EditText desc = (EditText) form.findViewById(R.id.edit_desc);
        View submit = form.findViewById(R.id.btn_submit);

        submit.performClick();
        // The first empty submit flags only the missing picture, on the image path field.
        assertEquals(form.getString(R.string.err_blog_image_empty),
                ((EditText) form.findViewById(R.id.edit_imagePath)).getError().toString());
        // a picture over 1 MB is refused and not cropped
        File big = ServerData.picture("big.jpg", 400, 300);
        // Opening in append mode keeps the JPEG content and adds 1 MB of zeros, which pushes the
        // file over the limit.
        try (FileOutputStream out = new FileOutputStream(big, true)) {
            out.write(new byte[1024 * 1024]);
        }
        AppDriver.pickPicture(form, R.id.image_blog, big);
        assertEquals("Image size not more than 1 MB", ShadowToast.getTextOfLatestToast());
        // No crop screen was started for the oversized picture.
        assertNull(shadowOf(form).peekNextStartedActivity());
        // a photos app gives no file path
        Robolectric.setupContentProvider(AppDriver.Photos.class, "com.code.test.photos");
        form.findViewById(R.id.image_blog).performClick();
        // The Photos provider's rows have no _data column, yet the form still starts the crop
        // screen and ends up with a bitmap in its frame.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://com.code.test.photos" + ServerData.picture("p.jpg", 400, 300).getPath())));
        AppDriver.cropPicture(form);
        assertTrue(((ImageView) form.findViewById(R.id.image_blog)).getDrawable() instanceof BitmapDrawable);
        // A second pick, this time from the gallery, goes through the same crop flow and replaces
        // the picture.
        AppDriver.pickPicture(form, R.id.image_blog, ServerData.picture("gallery.jpg", 400, 300));
        AppDriver.cropPicture(form);
        assertTrue(((ImageView) form.findViewById(R.id.image_blog)).getDrawable() instanceof BitmapDrawable);
        submit.performClick();
        // With a picture set, the errors come one at a time: first the title, then the
        // description, and the form stays open.
        assertEquals(form.getString(R.string.err_blog_title_empty), title.getError().toString());
        title.setText("Remedies for colic");
        submit.performClick();
        assertEquals(form.getString(R.string.err_blog_desc_empty), desc.getError().toString());
        assertFalse(form.isFinishing());

        // The degree sign checks that non-ASCII text reaches the server unchanged.
        desc.setText("Colocynthis helps at 102°F");
        submit.performClick();
        AppDriver.waitFor(form::isFinishing);
        assertEquals("Blog added", ShadowToast.getTextOfLatestToast());
        JsonObject stored = serverBlogTitled("Remedies for colic");
        assertEquals("Colocynthis helps at 102°F", stored.get("description").getAsString());
        // The blog is stored under the logged-in user's id, 1.
        assertEquals("1", stored.get("user_id").getAsString());
        // The server names the uploaded image after the new blog's id.
        assertEquals("upload/blog_" + stored.get("blog_id").getAsString() + ".jpg",
                stored.get("imagePath").getAsString());

        // A freshly opened forum fetches and lists the new blog.
        forum = openForum(PRIYA, "homeo123");
        waitForRow((ListView) forum.findViewById(R.id.blogslist), R.id.title, "Remedies for colic");
    }

    @Test
    public void moderatorDeletesABlog() throws Exception {
        String id = serverBlog("Spam");
        // forum.admin is a seed account that is shown the delete button.
        BlogInfoActivity blog = openBlog(openForum("forum.admin@mail.example", "forum123"), "Spam");
        View delete = blog.findViewById(R.id.deleteButton);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(blog.isFinishing());
        // The delete reaches the server in the background, so the test polls the server's list.
        AppDriver.waitFor(() -> serverBlogTitled("Spam") == null);
        // The local copy is removed as well, so an offline forum would not show it again.
        assertTrue(DatabaseManager.getInstance(blog).getBlogById(id).isEmpty());
    }
}
