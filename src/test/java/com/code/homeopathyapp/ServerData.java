package com.code.homeopathyapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** The replacement web service's data (stubs/server), read and added as another device would, and pictures for it. */
final class ServerData {

    static final String WS = "http://backend.example/web_service/";

    private ServerData() {
    }

    /** Posts a form (key, value, key, value...) to the web service and returns its reply. */
    static String post(String service, String... form) {
        return HttpWebServiceHelper.doPost(WS + service, map(form), RuntimeEnvironment.getApplication(), 6000)
                .getResponse();
    }

    /** Posts a form to the web service and returns its reply as a JSON object. */
    static JsonObject postForJson(String service, String... form) {
        return JsonParser.parseString(post(service, form)).getAsJsonObject();
    }

    /** Posts a multipart form with the picture, if there is one, as its "image" part. */
    static String upload(String service, File picture, String... form) {
        Map<String, String> parts = map(form);
        if (picture != null) {
            parts.put("image", picture.getPath());
        }
        return HttpWebServiceHelper.doUpload(WS + service, parts, RuntimeEnvironment.getApplication(), 6000)
                .getResponse();
    }

    /** Uploads an item's form and returns the idName of the last item in the reply's listName list. */
    static String addOnServer(String service, String listName, String idName, File picture, String... form) {
        JsonArray items = JsonParser.parseString(upload(service, picture, form)).getAsJsonObject()
                .getAsJsonArray(listName);
        return items.get(items.size() - 1).getAsJsonObject().get(idName).getAsString();
    }

    /** Adds a seminar with a picture on the server and returns its id. */
    static String serverSeminar(String title) throws Exception {
        return addOnServer("seminar/add.php", "seminars", "seminar_id", picture("s.jpg", 120, 60),
                "title", title, "description", title + " explained", "author_name", "Dr. Rao",
                "seminar_date_time", "2026-01-10 10:00", "entry_fee", "500", "venue", "Pune", "user_id", "3");
    }

    /** Adds a news item, with the picture if one is given, as an admin's device does; returns its id. */
    static String serverNews(String title, File picture) {
        return addOnServer("news/add.php", "news", "news_id", picture,
                "title", title, "short_desc", "Short of " + title, "desc", "All about " + title);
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
}
