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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.code.cropimage.CropImage;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the forum, seminar and career tests share: server data, gestures, picture picks. */
final class ForumSupport {

    static final String WS = "http://backend.example/web_service/";

    private ForumSupport() {
    }

    /** Posts a form (key, value, key, value...) to the web service and returns its reply. */
    static String post(String service, String... form) {
        return HttpWebServiceHelper.doPost(WS + service, map(form), RuntimeEnvironment.getApplication(), 6000)
                .getResponse();
    }

    /** Posts a multipart form with the picture as its "image" part. */
    static String upload(String service, File picture, String... form) {
        Map<String, String> parts = map(form);
        parts.put("image", picture.getPath());
        return HttpWebServiceHelper.doUpload(WS + service, parts, RuntimeEnvironment.getApplication(), 6000)
                .getResponse();
    }

    /** Adds a seminar with a picture on the server and returns its id. */
    static String serverSeminar(String title) throws Exception {
        JsonArray seminars = JsonParser.parseString(upload("seminar/add.php", picture("s.jpg", 120, 60),
                "title", title, "description", title + " explained", "author_name", "Dr. Rao",
                "seminar_date_time", "2026-01-10 10:00", "entry_fee", "500", "venue", "Pune", "user_id", "3"))
                .getAsJsonObject().getAsJsonArray("seminars");
        return seminars.get(seminars.size() - 1).getAsJsonObject().get("seminar_id").getAsString();
    }

    private static Map<String, String> map(String... form) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < form.length; i += 2) {
            map.put(form[i], form[i + 1]);
        }
        return map;
    }

    /** A JPEG of one colour in the app's files folder. */
    static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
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

    /**
     * Lets the server calls that the app has queued so far finish and deliver their results: a
     * screen that fetches in onCreate and again in onResume replaces its list's adapter with each
     * result, and a search typed in between would filter an adapter that is then replaced.
     */
    static void settle() {
        AtomicBoolean reached = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        AppDriver.waitFor(reached::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's search, once its queued fetches are done, and types the text. */
    static void search(Activity screen, String text) {
        settle();
        screen.findViewById(R.id.searchButton).performClick();
        ((EditText) screen.findViewById(R.id.searchTxt)).setText(text);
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

    /**
     * Swipes the layout down. It starts refreshing and calls its listener when its spinner has
     * moved into place, an animation that Robolectric does not play, so the call is made here.
     */
    static void swipeToRefresh(SwipeRefreshLayout layout) throws Exception {
        pullDown(layout);
        assertTrue(layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static void waitForRow(ListView list, int textId, String text) {
        AppDriver.waitFor(() -> list.getAdapter() != null && ReferenceDriver.rows(list, textId).contains(text));
    }

    /**
     * Taps the form's picture frame, picks the picture from the gallery, and saves it in the crop
     * screen that opens; the form gets both results as from the system.
     */
    static void pickAndCropPicture(Activity form, int frameId, File picture) throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "com.code.test.gallery");
        Uri uri = Uri.parse("content://com.code.test.gallery" + picture.getPath());
        shadowOf(form.getContentResolver()).registerInputStream(uri, new FileInputStream(picture));
        ShadowActivity shadow = shadowOf(form);
        form.findViewById(frameId).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadow.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        Intent cropRequest = shadow.peekNextStartedActivity();
        CropImage crop = AppDriver.follow(form, CropImage.class);
        crop.findViewById(R.id.crop_save).performClick();
        shadow.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery's query: a picture's content Uri carries its file path, given as MediaStore's _data. */
    public static class Gallery extends ContentProvider {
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
