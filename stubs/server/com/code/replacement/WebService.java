// Stand-in for the app's web service (its hosts under .example cannot be had): see README.md, "stubs/".
package com.code.replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the app's web service: answers the services the app calls under /web_service/
 * (form fields in, the JSON of the app's model classes out). Users, news and their comments and
 * likes, blogs and their comments, and seminars are kept in memory; medicines, rubrics, questions,
 * answers, quiz, jobs and the first users come from stubs/server/seed.json. Pictures uploaded
 * with news, blogs and seminars are kept in a temp folder and served under their imagePath.
 * A reply's status is 5000 when the request was done and 4000 with a message when it was refused.
 * Test support only, not part of the app's service: POST /__reset brings back the seed data and
 * drops pictures and received mails; GET /__mails lists the mails that the mail server received.
 */
public class WebService extends NanoHTTPD {

    private static final File SEED = new File("stubs/server/seed.json");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Items served alike: path, collection (also the reply key), id field, services, date field. */
    private static final String[][] KINDS = {
            {"news", "news", "news_id", "get add delete", "date_created"},
            {"blog", "blogs", "blog_id", "get add delete", "created_date"},
            {"seminar", "seminars", "seminar_id", "get add", "date_created"},
            {"job", "jobs", "id", "get", "date_created"},
            {"career", "careers", "id", "delete", "date_created"},
            {"quiz", "quizs", "id", "get", "date_created"},
            {"medicine", "medicines", "id", "get", "date_created"},
            {"rubrics", "rubrics", "id", "get", "date_created"},
            {"question", "questions", "id", "get", "date_created"},
            {"answer", "answers", "id", "get", "date_created"}};
    /** Form fields that the app sends along but that are not stored: local paths, push keys, paging. */
    private static final List<String> NOT_STORED = Arrays.asList("_id", "image", "imagePath", "gcm_key",
            "current_count", "isLike", "isViewd", "userEmail");

    private static JsonObject db;
    private static long lastId;
    private static File pictures;
    private static GreenMail mail;

    WebService(String address, int port) {
        super(address, port);
    }

    /** Loads the seed data; mails are read from and purged in the given mail server. */
    static synchronized void init(GreenMail mailServer) throws Exception {
        mail = mailServer;
        pictures = Files.createTempDirectory("replacement-pictures").toFile();
        pictures.deleteOnExit();
        reset();
    }

    private static void reset() throws Exception {
        db = JsonParser.parseReader(new InputStreamReader(new FileInputStream(SEED),
                StandardCharsets.UTF_8)).getAsJsonObject();
        lastId = 0;
        for (String name : new String[] {"users", "news", "comments", "blogs", "blogcomments",
                "seminars", "careers", "medicines", "rubrics", "questions", "answers", "quizs", "jobs"}) {
            if (!db.has(name)) {
                db.add(name, new JsonArray());
            }
            for (JsonElement row : list(name)) {
                for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                    if (field.getKey().matches("(.*_)?id") && field.getValue().getAsString().matches("\\d+")) {
                        lastId = Math.max(lastId, Long.parseLong(field.getValue().getAsString()));
                    }
                }
            }
        }
        for (File picture : pictures.listFiles()) {
            picture.delete();
        }
        mail.purgeEmailFromAllMailboxes();
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<String, String>();
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
            }
            @SuppressWarnings("deprecation")
            Map<String, String> form = new HashMap<String, String>(session.getParms());
            for (Map.Entry<String, String> part : files.entrySet()) {
                // NanoHTTPD keeps each multipart part that has a Content-Type in a temp file; all
                // but the picture are text fields. An empty part has no file (its path is "").
                if (!part.getKey().equals("image") && !part.getKey().equals("postData")) {
                    form.put(part.getKey(), part.getValue().isEmpty() ? "" : new String(
                            Files.readAllBytes(new File(part.getValue()).toPath()), StandardCharsets.UTF_8));
                }
            }
            String path = session.getUri().replaceFirst("^/+", "");
            synchronized (WebService.class) {
                if (path.startsWith("web_service/upload/")) {
                    return picture(path.substring("web_service/upload/".length()));
                }
                JsonElement reply = answer(path, form, files.get("image"));
                if (reply == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json",
                            GSON.toJson(refuse("No such service: " + path)));
                }
                return newFixedLengthResponse(Response.Status.OK, "application/json", GSON.toJson(reply));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private static Response picture(String name) throws IOException {
        File file = new File(pictures, name);
        if (!name.matches("[a-z]+_\\d+\\.jpg") || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "No such picture");
        }
        return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new FileInputStream(file), file.length());
    }

    private static JsonElement answer(String path, Map<String, String> p, String upload) throws Exception {
        if (path.equals("__reset")) {
            reset();
            return ok("Back to the seed data");
        } else if (path.equals("__mails")) {
            return mails();
        } else if (!path.startsWith("web_service/")) {
            return null;
        }
        String service = path.substring("web_service/".length());
        switch (service) {
            case "user/add.php": return register(p);
            case "user/auth.php": return logIn(p);
            case "new_password.php": return forgottenPassword(p);
            case "reset_password_service.php": return changePassword(p);
            case "index.php/news/update_likes": return userLikes(p);
            case "news/update.php": return likeNews(p);
            case "comment/get.php": return comments("comments", "news", "news_id", p, false);
            case "comment/add.php": return comments("comments", "news", "news_id", p, true);
            case "blogcomment/get.php": return comments("blogcomments", "blogs", "blog_id", p, false);
            case "blogcomment/add.php": return comments("blogcomments", "blogs", "blog_id", p, true);
            default: break;
        }
        for (String[] kind : KINDS) {
            for (String op : kind[3].split(" ")) {
                if (service.equals(kind[0] + "/" + op + ".php")) {
                    return item(kind, op, p, upload);
                }
            }
        }
        return null;
    }

    // Users

    private static JsonElement register(Map<String, String> p) {
        JsonObject same = find("users", "email", v(p, "email"));
        if (same != null && "Google".equals(v(p, "register_by"))) {
            return userReply("Welcome back", same);
        } else if (same != null) {
            return refuse("This email id is already registered with us. Please login or use Forget Password.");
        } else if (find("users", "mobile", v(p, "mobile")) != null) {
            return refuse("This mobile number is already registered with us. Please login.");
        } else if (v(p, "email").isEmpty() && v(p, "mobile").isEmpty() || v(p, "password").isEmpty()) {
            return refuse("Please give an email id or a mobile number, and a password.");
        }
        JsonObject user = form(p);
        user.addProperty("user_id", newId());
        user.addProperty("likes", "");
        if (v(p, "register_by").isEmpty()) {
            user.addProperty("register_by", "Email");
        }
        list("users").add(user);
        return userReply("Thank you for registering", user);
    }

    private static JsonElement logIn(Map<String, String> p) {
        JsonObject user = lookup(p);
        if (user == null) {
            return refuse("No account is registered with this email id or mobile number.");
        } else if (!str(user, "password").equals(v(p, "password"))) {
            return refuse("The password is wrong. Please try again or use Forget Password.");
        }
        return userReply("Login successful", user);
    }

    /** The user named by the form's user_id, else its email, else its mobile number. */
    private static JsonObject lookup(Map<String, String> p) {
        for (String field : new String[] {"user_id", "email", "mobile"}) {
            JsonObject user = find("users", field, v(p, field));
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject userReply(String message, JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("gcm_key");
        JsonObject reply = ok(message);
        reply.addProperty("user_id", str(user, "user_id"));
        reply.add("user", one(shown));
        return reply;
    }

    private static JsonElement forgottenPassword(Map<String, String> p) {
        JsonObject user = find("users", "email", v(p, "email"));
        JsonArray reply = new JsonArray();
        if (user != null) {
            reply.add(entry("email", str(user, "email"), "password", str(user, "password")));
        }
        return reply;
    }

    private static JsonElement changePassword(Map<String, String> p) {
        JsonObject user = find("users", "email", v(p, "email"));
        JsonArray reply = new JsonArray();
        if (user != null) {
            boolean right = str(user, "password").equals(v(p, "oldPassword")) && !v(p, "newsPassword").isEmpty();
            if (right) {
                user.addProperty("password", v(p, "newsPassword"));
            }
            reply.add(entry("password", right ? "True" : "False"));
        }
        return reply;
    }

    // Likes and comments

    private static JsonElement userLikes(Map<String, String> p) {
        JsonObject user = find("users", "email", v(p, "email"));
        String newsId = v(p, "news_id");
        JsonArray reply = new JsonArray();
        if (user != null && find("news", "news_id", newsId) != null) {
            List<String> likes = new ArrayList<String>(Arrays.asList(str(user, "likes").split(",")));
            likes.remove("");
            likes.remove(newsId);
            if ("true".equals(v(p, "isLike"))) {
                likes.add(newsId);
            }
            user.addProperty("likes", join(likes));
            reply.add(entry("email", str(user, "email"), "likes", str(user, "likes")));
        }
        return reply;
    }

    private static JsonElement likeNews(Map<String, String> p) {
        JsonObject news = find("news", "news_id", v(p, "news_id"));
        if (news == null) {
            return refuse("No such news.");
        }
        int likes = Integer.parseInt(str(news, "likes")) + ("true".equals(v(p, "isLike")) ? 1 : -1);
        news.addProperty("likes", String.valueOf(Math.max(0, likes)));
        JsonObject reply = ok("SUCCESS");
        reply.add("news", one(news));
        return reply;
    }

    /** Comments of one news item or blog (oldest first), after adding the form's comment if asked. */
    private static JsonElement comments(String name, String parents, String parentId, Map<String, String> p,
            boolean add) {
        String parent = v(p, parentId);
        if (find(parents, parentId, parent) == null) {
            return refuse("No such item to comment on.");
        } else if (add && v(p, "comment").isEmpty()) {
            return refuse("Please write a comment.");
        } else if (add) {
            JsonObject comment = entry("comment_id", newId(), parentId, parent, "user_id", v(p, "user_id"),
                    "user_fullname", v(p, "userFullName"), "user_profilepic", v(p, "userPicURL"),
                    "comment", v(p, "comment"), "comment_date", now());
            list(name).add(comment);
        }
        JsonArray found = new JsonArray();
        for (JsonElement comment : list(name)) {
            if (str(comment.getAsJsonObject(), parentId).equals(parent)) {
                found.add(comment);
            }
        }
        JsonObject reply = ok("SUCCESS");
        reply.add("comments", found);
        return reply;
    }

    // News, blogs, seminars, jobs, careers, quiz, medicines, rubrics, questions, answers

    private static JsonElement item(String[] kind, String op, Map<String, String> p, String upload)
            throws IOException {
        String name = kind[1];
        String idField = kind[2];
        JsonObject reply = ok("SUCCESS");
        if (op.equals("get")) {
            String since = v(p, "date_created");
            JsonArray found = new JsonArray();
            for (JsonElement row : list(name)) {
                if (since.isEmpty() || day(str(row.getAsJsonObject(), kind[4])) >= day(since)) {
                    found.add(row);
                }
            }
            reply.add(name, found);
            return reply;
        } else if (op.equals("add")) {
            if (v(p, "title").isEmpty()) {
                return refuse("Please give a title.");
            }
            JsonObject row = form(p);
            for (String field : NOT_STORED) {
                row.remove(field);
            }
            String id = newId();
            row.addProperty(idField, id);
            row.addProperty(kind[4], now());
            if (upload != null) {
                String picture = kind[0] + "_" + id + ".jpg";
                File file = new File(pictures, picture);
                Files.copy(new File(upload).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                file.deleteOnExit();
                row.addProperty("imagePath", "upload/" + picture);
            }
            if (name.equals("news")) {
                row.addProperty("likes", "0");
                row.addProperty("isImageAvail", upload != null ? "1" : "0");
            }
            list(name).add(row);
            reply = ok(Character.toUpperCase(kind[0].charAt(0)) + kind[0].substring(1) + " added");
        } else {
            JsonObject row = find(name, idField, v(p, idField));
            if (row == null) {
                return refuse("There is nothing to delete: no such item.");
            }
            String id = v(p, idField);
            list(name).remove(row);
            removeWhere("comments", "news_id", name.equals("news") ? id : null);
            removeWhere("blogcomments", "blog_id", name.equals("blogs") ? id : null);
            for (JsonElement user : list("users")) {
                List<String> likes = new ArrayList<String>(Arrays.asList(str(user.getAsJsonObject(), "likes").split(",")));
                if (name.equals("news") && likes.remove(id)) {
                    user.getAsJsonObject().addProperty("likes", join(likes));
                }
            }
        }
        reply.add(name, list(name));
        return reply;
    }

    /** The date part of "yyyy-M-d[ HH:mm:ss]" as a comparable yyyymmdd number. */
    private static int day(String date) {
        String[] parts = date.trim().split(" ")[0].split("-");
        return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }

    // Test support: received mails

    private static JsonElement mails() throws Exception {
        Map<String, JsonObject> byId = new LinkedHashMap<String, JsonObject>();
        for (MimeMessage message : mail.getReceivedMessages()) {
            byId.put(message.getMessageID(), entry("from", InternetAddress.toString(message.getFrom()),
                    "to", InternetAddress.toString(message.getRecipients(Message.RecipientType.TO)),
                    "subject", message.getSubject(), "body", String.valueOf(message.getContent())));
        }
        JsonArray all = new JsonArray();
        for (JsonObject message : byId.values()) {
            all.add(message);
        }
        return all;
    }

    // Helpers

    private static JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    /** The first row whose field equals the value (ignoring case); none for an empty value. */
    private static JsonObject find(String name, String field, String value) {
        for (JsonElement row : list(name)) {
            if (!value.isEmpty() && str(row.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static void removeWhere(String name, String field, String value) {
        for (Iterator<JsonElement> rows = list(name).iterator(); rows.hasNext(); ) {
            if (str(rows.next().getAsJsonObject(), field).equals(value)) {
                rows.remove();
            }
        }
    }

    /** The form as a row; User.google, a nested model that arrives as its JSON text, is kept as an object. */
    private static JsonObject form(Map<String, String> p) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (field.getKey().equals("google") && field.getValue().startsWith("{")) {
                row.add(field.getKey(), JsonParser.parseString(field.getValue()));
            } else {
                row.addProperty(field.getKey(), field.getValue());
            }
        }
        return row;
    }

    private static String v(Map<String, String> p, String field) {
        String value = p.get(field);
        return value == null ? "" : value.trim();
    }

    private static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject entry(String... keysAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static JsonArray one(JsonElement row) {
        JsonArray list = new JsonArray();
        list.add(row);
        return list;
    }

    private static String join(List<String> ids) {
        StringBuilder text = new StringBuilder();
        for (String id : ids) {
            text.append(text.length() == 0 ? "" : ",").append(id);
        }
        return text.toString();
    }

    private static String newId() {
        return String.valueOf(++lastId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 5000);
        reply.addProperty("statusmessage", message);
        return reply;
    }

    private static JsonObject refuse(String message) {
        JsonObject reply = ok(message);
        reply.addProperty("status", 4000);
        return reply;
    }
}
