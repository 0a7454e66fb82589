package com.code.homeopathyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.code.cropimage.CropImage;
import com.code.db.DatabaseManager;
import com.code.replacement.ReplacementServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** Drives the app the way a user moves through it: each screen is the one the previous one started. */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * The server back at its seed data and an empty local database (DatabaseManager keeps its
     * open database in a static field, which outlives a test).
     */
    static void freshStart() throws Exception {
        ReplacementServers.ensureStarted();
        ReplacementServers.reset();
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the launcher screen. */
    public static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in through the login form and returns the HomeActivity that opens. */
    public static HomeActivity loginAs(String user, String password) {
        final LoginActivity login = launch();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.btn_sign_in).performClick();
        waitFor(login::isFinishing);
        return follow(login, HomeActivity.class);
    }

    /** Runs the tasks that are due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, letting background work (AsyncTasks, downloads) go on, until the
     * condition holds; fails after 20 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the server calls that the app has queued so far finish and deliver their results: a
     * screen that fetches in onCreate and again in onResume replaces its list's adapter with each
     * result, and a search typed in between would filter an adapter that is then replaced.
     */
    static void settle() {
        AtomicBoolean reached = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        waitFor(reached::get);
        idle();
    }

    /** Creates the screen that `from` started last and checks that it is of the expected class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the drawer entry with this label. */
    public static void tapDrawerEntry(HomeActivity home, String label) {
        ListView list = (ListView) home.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            java.util.Map.Entry<String, String> entry = (java.util.Map.Entry<String, String>) list.getAdapter().getItem(i);
            if (entry.getKey().equals(label)) {
                list.performItemClick(row(list, i), i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }

    /** Taps the drawer entry with this label and returns the screen it opens. */
    static <T extends Activity> T openFromDrawer(HomeActivity home, String drawerLabel, Class<T> screen) {
        tapDrawerEntry(home, drawerLabel);
        return follow(home, screen);
    }

    /** Logs in as a seed user and opens the screen behind a drawer entry. */
    static <T extends Activity> T open(String drawerLabel, Class<T> screen) {
        return openFromDrawer(loginAs("priya.sharma@mail.example", "homeo123"), drawerLabel, screen);
    }

    /** Types the text into the screen's field. */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The error that the screen's field shows. */
    static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /** The text of the screen's view id. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the view id inside this view (such as a list's row). */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row the list's adapter makes at this position, afresh with its listeners. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The texts the list shows in its rows' view textId, as many rows as the list has after its
     * header rows (such as a pull-to-refresh header).
     */
    static List<String> rows(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = headers(list); i < list.getCount(); i++) {
            texts.add(text(row(list, i), textId));
        }
        return texts;
    }

    /** Taps the row, after the list's header rows, whose view textId shows the text. */
    static void tapRow(AdapterView<?> list, int textId, String text) {
        int i = rows(list, textId).indexOf(text);
        if (i < 0) {
            throw new AssertionError("no row " + text + " in " + rows(list, textId));
        }
        row(list, i + headers(list)).performClick();
    }

    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** Waits until the list shows this many rows. */
    static void waitForRows(AdapterView<?> list, int count) {
        waitFor(() -> list.getCount() == count);
    }

    /** Waits until the list has an adapter and one of its rows shows the text in its view textId. */
    static void waitForRow(ListView list, int textId, String text) {
        waitFor(() -> list.getAdapter() != null && rows(list, textId).contains(text));
    }

    /** Opens the screen's search, once its queued fetches are done, and types the text. */
    static void search(Activity screen, String text) {
        settle();
        screen.findViewById(R.id.searchButton).performClick();
        type(screen, R.id.searchTxt, text);
    }

    /** Types a text that nothing matches into the open search and waits until the list has no rows. */
    static void searchMatchingNothing(Activity screen, AdapterView<?> list) {
        type(screen, R.id.searchTxt, "snakebite");
        waitFor(() -> list.getAdapter().getCount() == headers(list));
    }

    /** Runs the service of this class that the app started last, as the system would. */
    static void runStartedService(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no " + type.getSimpleName() + " was started", intent);
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Drags a finger from the top of the view 600 px down and lets go. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 610, 0));
    }

    /** The listener that the layout calls once its spinner has moved into place. */
    static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }

    /**
     * Swipes the screen's refresh layout down. It starts refreshing and calls its listener when its
     * spinner has moved into place, an animation that Robolectric does not play, so the call is
     * made here; then runs the main looper's due tasks.
     */
    static void swipeToRefresh(Activity screen, int layoutId) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) screen.findViewById(layoutId);
        pullDown(layout);
        assertTrue("the pull started no refresh", layout.isRefreshing());
        refreshListener(layout).onRefresh();
        idle();
    }

    /**
     * Taps the form's picture frame and picks the picture from the gallery in the chooser that
     * opens; returns the chooser. The form then opens the crop screen (see cropPicture).
     */
    static Intent pickPicture(Activity form, int frameId, File picture) {
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        form.findViewById(frameId).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + picture.getPath())));
        idle();
        return chooser;
    }

    /** Saves the picture in the crop screen that the form opened; the form gets its result as from the system. */
    static CropImage cropPicture(Activity form) {
        Intent cropRequest = shadowOf(form).peekNextStartedActivity();
        CropImage crop = follow(form, CropImage.class);
        crop.findViewById(R.id.crop_save).performClick();
        shadowOf(form).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        return crop;
    }

    /** The phone's gallery: a picture's content Uri carries its file path, given as MediaStore's _data. */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "com.code.test.gallery";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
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

    /** A photos app: its pictures' rows have no file path (_data). */
    public static class Photos extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return new MatrixCursor(new String[] {"_display_name"});
        }
    }
}
