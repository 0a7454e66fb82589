package com.code.homeopathyapp;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.replacement.ReplacementServers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the reference screens, quiz and jobs share: a fresh start and reading lists. */
final class ReferenceDriver {

    private ReferenceDriver() {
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

    /** Logs in as a seed user and opens the screen behind a drawer entry. */
    static <T extends Activity> T open(String drawerLabel, Class<T> screen) {
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        AppDriver.tapDrawerEntry(home, drawerLabel);
        return AppDriver.follow(home, screen);
    }

    /** The texts the list shows in its rows' view textId, as many rows as the list has. */
    static List<String> rows(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void tapRow(AdapterView<?> list, int textId, String text) {
        int i = rows(list, textId).indexOf(text);
        if (i < 0) {
            throw new AssertionError("no row " + text + " in " + rows(list, textId));
        }
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** Waits until the list shows this many rows. */
    static void waitForRows(final AdapterView<?> list, final int count) {
        AppDriver.waitFor(() -> list.getCount() == count);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
