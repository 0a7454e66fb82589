/*
 * Keeps one shared object that opens the local database through DatabaseHelper and offers read,
 * write, delete and sync methods for each content model. Most methods follow one pattern: get a
 * DAO from the helper, build a query with QueryBuilder/Where or DeleteBuilder, run it, print any
 * SQLException, and return null or carry on. Each sync method walks an incoming list and looks up
 * every item by its id column. When exactly one stored row matches, it copies fields onto that row
 * and updates it; otherwise it inserts the item. The news and seminar syncs also read and write a
 * SharedPreferences key that decides whether new rows are marked unviewed, and the getNotification
 * queries read that flag back. Callers must obtain the object through init or getInstance with a
 * Context before any other call.
 */
package com.code.db;

import android.content.Context;
import android.util.Log;

import com.code.model.Answer;
import com.code.model.Blog;
import com.code.model.BlogComment;
import com.code.model.Bookmark;
import com.code.model.Career;
import com.code.model.Job;
import com.code.model.Like;
import com.code.model.MateriaMedica;
import com.code.model.Medicine;
import com.code.model.News;
import com.code.model.Question;
import com.code.model.Quiz;
import com.code.model.Rubrics;
import com.code.model.Seminar;
import com.code.model.Setting;
import com.code.model.Video;
import com.code.utils.SharedPreferenceConnector;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Holds no state beyond the helper, so every method works through the same DatabaseHelper and the
 * DAOs it hands out.
 */
public class DatabaseManager {

    /**
     * Log tag used by the sync methods when they report how many items arrived.
     */
    private static final String TAG = "Database Manager";
    /**
     * Assigned only in the private constructor and never replaced, so all DAOs for the life of the
     * shared instance come from one helper.
     */
    private DatabaseHelper helper;
    /**
     * Created on first use by either init or getInstance; later calls return or keep this same
     * object and ignore their Context argument.
     */
    private static DatabaseManager instance;

    /**
     * Eager setup: creates the instance only if none exists, so a second call does nothing.
     * Passing getApplicationContext keeps the static field from holding on to an Activity or other
     * short-lived Context.
     */
    public static void init(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx.getApplicationContext());
        }
    }

    /**
     * Same lazy creation as init, then returns the shared object; the Context is read only on the
     * very first call.
     */
    public static DatabaseManager getInstance(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Private, so instances can only come from init or getInstance.
     */
    private DatabaseManager(Context ctx) {
        helper = new DatabaseHelper(ctx);
    }

    /**
     * Single point of access to the helper. It supplies both the typed DAO getters (getNewsDao and
     * the rest) and the generic getDao(Class) used by the query and delete builders.
     */
    private DatabaseHelper getHelper() {
        return helper;
    }

    // News
    public List<News> getAllNews() {
        // Starts as null and stays null if the DAO throws, so callers must tell apart null (error)
        // from an empty list (no rows).
        List<News> news = null;
        try {
            news = getHelper().getNewsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return news;
    }

    /**
     * Inserts the object as a new row. A failure is only printed and the method returns normally,
     * so the caller cannot tell whether the row was written.
     */
    public void addNews(News news) {
        try {
            getHelper().getNewsDao().create(news);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * ORMLite's update finds the row by the model's id field, so the object must be one read from
     * the database or carry a stored id; syncNewsToDB meets this by updating the row it has just
     * read.
     */
    public void updateNews(News news) {
        try {
            getHelper().getNewsDao().update(news);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Equality on the title column; returns every match (several rows are possible), an empty list
     * when none match, and null on error.
     */
    public List<News> getNewsByTitle(String title) {
        List<News> list = null;
        try {
            QueryBuilder<News, ?> qb = getHelper().getDao(News.class).queryBuilder();
            Where<News, ?> where = qb.where();
            list = where.eq("title", title).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Matches the news_id column, which syncNewsToDB uses as the key for deciding between update
     * and insert, so it expects zero or one row here.
     */
    public List<News> getNewsById(String news_id) {
        List<News> list = null;
        try {
            QueryBuilder<News, ?> qb = getHelper().getDao(News.class).queryBuilder();
            Where<News, ?> where = qb.where();
            list = where.eq("news_id", news_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring match: the keyword "flu" becomes the pattern "%flu%", which matches the word
     * anywhere in the title. Percent or underscore characters typed inside the keyword keep their
     * LIKE meaning. A null keyword turns into the text "null" inside the pattern.
     */
    public List<News> filterNewsList(String keyword) {
        List<News> list = null;
        try {
            QueryBuilder<News, ?> qb = getHelper().getDao(News.class).queryBuilder();
            Where<News, ?> where = qb.where();
            list = where.like("title", "%" + keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns at most five rows. Only rows whose isImageAvail is the string "1" are considered,
     * highest news_id (as a number) first. Fewer rows come back when fewer match. The result is null
     * on error.
     */
    public List<News> getTop5News() {
        List<News> list = null;
        try {
            QueryBuilder<News, ?> qb = getHelper().getDao(News.class).queryBuilder();
            qb.limit(5);
            // The cast makes the sort numeric: news_id "10" comes before "9", while a plain text
            // sort would put "9" first because "9" is greater than "1".
            qb.orderByRaw("CAST(news_id AS INTEGER) DESC");
            Where<News, ?> where = qb.where();
            list = where.eq("isImageAvail", "1").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Removes every row whose news_id matches, not just the first; nothing in the result tells how
     * many rows went.
     */
    public boolean deleteNews(String news_id) {

        try {
            DeleteBuilder<News, ?> qb = getHelper().getDao(News.class).deleteBuilder();
            Where<News, ?> where = qb.where();
            where.eq("news_id", news_id);
            // The filter added through where stays on the builder, so delete() runs with it.
            // Without that where clause a DeleteBuilder removes all rows of the table.
            qb.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Compares isViewd with the string "0", the value syncNewsToDB gives to new items once the
     * first news sync has completed.
     */
    public List<News> getNotificationNews() {
        List<News> list = null;
        try {
            QueryBuilder<News, ?> qb = getHelper().getDao(News.class).queryBuilder();
            Where<News, ?> where = qb.where();
            list = where.eq("isViewd", "0").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * newsList must not be null, because size() is called before any work. Each item is matched on
     * news_id; rows already stored but missing from the list are left in place.
     */
    public boolean syncNewsToDB(Context context, List<News> newsList) {
        Log.e(TAG, "News list size = " + newsList.size());
        for (News news : newsList) {
            // Exactly one match means update. Zero matches, or two or more matches, lead to a
            // fresh insert of the incoming object.
            List<News> news_existing = getNewsById(news.getNews_id());
            if (news_existing != null && news_existing.size() == 1) {
                // Copies the incoming fields onto the stored row so its database id is kept for
                // update. isViewd is not among the copied fields, so an item already seen keeps
                // its viewed state after a re-sync.
                News news_tmp = news_existing.get(0);
                news_tmp.setNews_id(news.getNews_id());
                news_tmp.setTitle(news.getTitle());
                news_tmp.setShort_desc(news.getShort_desc());
                news_tmp.setDesc(news.getDesc());
                news_tmp.setIsImageAvail(news.getIsImageAvail());
                news_tmp.setState(news.getState());
                news_tmp.setCountry(news.getCountry());
                news_tmp.setLatitude(news.getLatitude());
                news_tmp.setLongitude(news.getLongitude());
                news_tmp.setType(news.getType());
                news_tmp.setRead_source(news.getRead_source());
                news_tmp.setLikes(news.getLikes());
                news_tmp.setDate_created(news.getDate_created());

                updateNews(news_tmp);
            } else {
                // The "news_date" preference is compared against its own default text. Until the
                // first sync has written it (below), new items keep whatever isViewd value they
                // arrived with. Once it holds any other value, every new item is stored as
                // unviewed ("0"), so getNotificationNews picks it up.
                String date_text = SharedPreferenceConnector.readString(context, "news_date", "2015-1-1 00:00:00");
                // The value written after each sync is a date in yyyy-MM-dd form with no time
                // part, so after one completed sync it can never equal this default and the branch
                // stays on for good.
                if(!date_text.equals("2015-1-1 00:00:00")){
                    news.setIsViewd("0");
                }
                // The incoming object is inserted as it is, including any isViewd value just set.
                addNews(news);
            }

        }
        // The sync succeeded: from now on, new news count as unseen.
        SharedPreferenceConnector.writeString(context, "news_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));

        // Returns true whatever happened; failures inside addNews or updateNews have already been
        // caught and printed.
        return true;
    }

    // Blog
    public List<Blog> getAllBlog() {
        // Every stored Blog, or null when the DAO throws.
        List<Blog> blog = null;
        try {
            blog = getHelper().getBlogDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return blog;
    }

    /**
     * Plain insert; a failure is printed and otherwise ignored.
     */
    public void addBlog(Blog blog) {
        try {
            getHelper().getBlogDao().create(blog);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the row by the model's id field, so the object needs a stored id; syncBlogToDB
     * passes the row it read.
     */
    public void updateBlog(Blog blog) {
        try {
            getHelper().getBlogDao().update(blog);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Exact title match, returning all equal titles, an empty list, or null on error.
     */
    public List<Blog> getBlogByTitle(String title) {
        List<Blog> list = null;
        try {
            QueryBuilder<Blog, ?> qb = getHelper().getDao(Blog.class).queryBuilder();
            Where<Blog, ?> where = qb.where();
            list = where.eq("title", title).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lookup on blog_id that syncBlogToDB uses to choose between update and insert.
     */
    public List<Blog> getBlogById(String blog_id) {
        List<Blog> list = null;
        try {
            QueryBuilder<Blog, ?> qb = getHelper().getDao(Blog.class).queryBuilder();
            Where<Blog, ?> where = qb.where();
            list = where.eq("blog_id", blog_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring search on title, built the same way as filterNewsList: the keyword is wrapped in
     * percent signs on both sides.
     */
    public List<Blog> filterBlogList(String keyword) {
        List<Blog> list = null;
        try {
            QueryBuilder<Blog, ?> qb = getHelper().getDao(Blog.class).queryBuilder();
            Where<Blog, ?> where = qb.where();
            list = where.like("title", "%" + keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * syncBlogToDB, unlike the news and seminar syncs, never sets isViewd, so this query sees
     * whatever value each Blog carried when it was inserted.
     */
    public List<Blog> getNotificationBlog() {
        List<Blog> list = null;
        try {
            QueryBuilder<Blog, ?> qb = getHelper().getDao(Blog.class).queryBuilder();
            Where<Blog, ?> where = qb.where();
            list = where.eq("isViewd", "0").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts on blog_id with no preference check, so new blogs are stored with their incoming
     * isViewd value. blogList must not be null.
     */
    public boolean syncBlogToDB(List<Blog> blogList) {
        Log.e(TAG, "Blog list size = " + blogList.size());
        for (Blog blog : blogList) {
            List<Blog> blog_existing = getBlogById(blog.getBlog_id());
            if (blog_existing != null && blog_existing.size() == 1) {
                // Copies the incoming fields onto the stored row; isViewd is not copied, so the
                // local viewed state survives.
                Blog blog_tmp = blog_existing.get(0);
                blog_tmp.setBlog_id(blog.getBlog_id());
                blog_tmp.setTitle(blog.getTitle());
                blog_tmp.setDescription(blog.getDescription());
                blog_tmp.setUser_id(blog.getUser_id());
                blog_tmp.setUser_fullname(blog.getUser_fullname());
                blog_tmp.setUser_profilepic(blog.getUser_profilepic());
                blog_tmp.setCreated_date(blog.getCreated_date());

                updateBlog(blog_tmp);
            } else {
                addBlog(blog);
            }

        }

        return true;
    }


    // BlogComment
    public void addBlogComment(BlogComment blogComment) {
        try {
            getHelper().getBlogCommentDao().create(blogComment);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates by the comment's id field, so the object must be a stored row, as in
     * syncBlogCommentToDB.
     */
    public void updateBlogComment(BlogComment blogComment) {
        try {
            getHelper().getBlogCommentDao().update(blogComment);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every row with this blog_id. Like the other delete methods, it always returns
     * true.
     */
    public boolean deleteBlog(String blog_id) {

        try {
            DeleteBuilder<Blog, ?> qb = getHelper().getDao(Blog.class).deleteBuilder();
            Where<Blog, ?> where = qb.where();
            where.eq("blog_id", blog_id);
            qb.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Deletes all rows with this comment_id and returns true even when none matched or the delete
     * threw.
     */
    public boolean deleteBlogComment(String blogComment_id) {

        try {
            DeleteBuilder<BlogComment, ?> qb = getHelper().getDao(BlogComment.class).deleteBuilder();
            Where<BlogComment, ?> where = qb.where();
            where.eq("comment_id", blogComment_id);
            qb.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * All comments whose blog_id matches; no orderBy is set, so the order of the returned list is
     * left to the database.
     */
    public List<BlogComment> getBlogCommentByBlogId(String blog_id) {
        List<BlogComment> list = null;
        try {
            QueryBuilder<BlogComment, ?> qb = getHelper().getDao(BlogComment.class).queryBuilder();
            Where<BlogComment, ?> where = qb.where();
            list = where.eq("blog_id", blog_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lookup on comment_id that syncBlogCommentToDB uses to decide whether a comment is already
     * stored.
     */
    public List<BlogComment> getBlogCommentsById(String comment_id) {
        List<BlogComment> list = null;
        try {
            QueryBuilder<BlogComment, ?> qb = getHelper().getDao(BlogComment.class).queryBuilder();
            Where<BlogComment, ?> where = qb.where();
            list = where.eq("comment_id", comment_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts comments on comment_id. A comment whose blog_id changed on the incoming side is
     * moved to the new blog, because blog_id is among the copied fields.
     */
    public boolean syncBlogCommentToDB(List<BlogComment> blogCommentList) {
        Log.e(TAG, "BlogComment list size = " + blogCommentList.size());
        for (BlogComment blogComment : blogCommentList) {
            List<BlogComment> blogComment_existing = getBlogCommentsById(blogComment.getComment_id());
            if (blogComment_existing != null && blogComment_existing.size() == 1) {
                BlogComment blogComment_tmp = blogComment_existing.get(0);
                blogComment_tmp.setComment_id(blogComment.getComment_id());
                blogComment_tmp.setComment(blogComment.getComment());
                blogComment_tmp.setComment_date(blogComment.getComment_date());
                blogComment_tmp.setUser_fullname(blogComment.getUser_fullname());
                blogComment_tmp.setUser_profilepic(blogComment.getUser_profilepic());
                blogComment_tmp.setUser_id(blogComment.getUser_id());
                blogComment_tmp.setBlog_id(blogComment.getBlog_id());
                updateBlogComment(blogComment_tmp);
                // Logs the incoming comment date each time an existing comment is updated; new
                // inserts are not logged.
                Log.e("Blog comment date", blogComment.getComment_date());
            } else {
                addBlogComment(blogComment);
            }
        }
        return true;
    }

    // Video
    public List<Video> getAllVideo() {
        // Every stored Video, or null on error.
        List<Video> video = null;
        try {
            video = getHelper().getVideoDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return video;
    }

    /**
     * Inserts one Video; errors are printed only.
     */
    public void addVideo(Video video) {
        try {
            getHelper().getVideoDao().create(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, so the row passed in must already carry a stored id.
     */
    public void updateVideo(Video video) {
        try {
            getHelper().getVideoDao().update(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lookup on video_id that syncVideoToDB uses to decide between update and insert.
     */
    public List<Video> getVideoById(String video_id) {
        List<Video> list = null;
        try {
            QueryBuilder<Video, ?> qb = getHelper().getDao(Video.class).queryBuilder();
            Where<Video, ?> where = qb.where();
            list = where.eq("video_id", video_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring match on title: the keyword is wrapped in percent signs on both sides.
     */
    public List<Video> filterVideoList(String keyword) {
        List<Video> list = null;
        try {
            QueryBuilder<Video, ?> qb = getHelper().getDao(Video.class).queryBuilder();
            Where<Video, ?> where = qb.where();
            list = where.like("title", "%" + keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts on video_id; videoList must not be null.
     */
    public boolean syncVideoToDB(List<Video> videoList) {
        Log.e(TAG, "Video list size = " + videoList.size());
        for (Video video : videoList) {
            List<Video> video_existing = getVideoById(video.getVideo_id());
            if (video_existing != null && video_existing.size() == 1) {
                Video video_tmp = video_existing.get(0);
                // Both id and video_id are copied from the incoming item, although the lookup
                // itself used video_id. The following update then targets whatever id the incoming
                // item carries.
                video_tmp.setId(video.getId());
                video_tmp.setVideo_id(video.getVideo_id());
                video_tmp.setTitle(video.getTitle());
                video_tmp.setDescription(video.getDescription());
                video_tmp.setCreated_date(video.getCreated_date());
                updateVideo(video_tmp);
            } else {
                addVideo(video);
            }

        }

        return true;
    }


    // Seminar
    public List<Seminar> getAllSeminar() {
        // Every stored Seminar, or null on error.
        List<Seminar> seminar = null;
        try {
            seminar = getHelper().getSeminarDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return seminar;
    }

    /**
     * Inserts one Seminar; errors are printed only.
     */
    public void addSeminar(Seminar seminar) {
        try {
            getHelper().getSeminarDao().create(seminar);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field; syncSeminarToDB passes the row it read.
     */
    public void updateSeminar(Seminar seminar) {
        try {
            getHelper().getSeminarDao().update(seminar);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lookup on seminar_id that syncSeminarToDB uses to decide between update and insert.
     */
    public List<Seminar> getSeminarById(String seminar_id) {
        List<Seminar> list = null;
        try {
            QueryBuilder<Seminar, ?> qb = getHelper().getDao(Seminar.class).queryBuilder();
            Where<Seminar, ?> where = qb.where();
            list = where.eq("seminar_id", seminar_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring match on title, with the keyword wrapped in percent signs on both sides.
     */
    public List<Seminar> filterSeminarList(String keyword) {
        List<Seminar> list = null;
        try {
            QueryBuilder<Seminar, ?> qb = getHelper().getDao(Seminar.class).queryBuilder();
            Where<Seminar, ?> where = qb.where();
            list = where.like("title", "%" + keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes every row with this seminar_id and returns true regardless of the outcome.
     */
    public boolean deleteSeminar(String seminar_id) {

        try {
            DeleteBuilder<Seminar, ?> qb = getHelper().getDao(Seminar.class).deleteBuilder();
            Where<Seminar, ?> where = qb.where();
            where.eq("seminar_id", seminar_id);
            qb.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Seminars whose isViewd is the string "0", which syncSeminarToDB assigns to new seminars
     * after its first completed run.
     */
    public List<Seminar> getNotificationsSeminar() {
        List<Seminar> list = null;
        try {
            QueryBuilder<Seminar, ?> qb = getHelper().getDao(Seminar.class).queryBuilder();
            Where<Seminar, ?> where = qb.where();
            list = where.eq("isViewd", "0").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same flow as syncNewsToDB, but with its own "seminar_date" key, so a news sync does not
     * change how new seminars are flagged, and a seminar sync does not change how news is flagged.
     */
    public boolean syncSeminarToDB(Context context, List<Seminar> seminarList) {
        Log.e(TAG, "Seminar list size = " + seminarList.size());
        for (Seminar seminar : seminarList) {
            List<Seminar> seminar_existing = getSeminarById(seminar.getSeminar_id());
            if (seminar_existing != null && seminar_existing.size() == 1) {
                Seminar seminar_tmp = seminar_existing.get(0);
                // isViewd is not copied, so a seminar already marked as seen stays seen when its
                // details change.
                seminar_tmp.setSeminar_id(seminar.getSeminar_id());
                seminar_tmp.setUser_id(seminar.getUser_id());
                seminar_tmp.setType(seminar.getType());
                seminar_tmp.setSeminar_date_time(seminar.getSeminar_date_time());
                seminar_tmp.setEntry_fee(seminar.getEntry_fee());
                seminar_tmp.setAuthor_name(seminar.getAuthor_name());
                seminar_tmp.setDescription(seminar.getDescription());
                updateSeminar(seminar_tmp);
            } else {
                // Until the first seminar sync has written this key, the default comes back and
                // new seminars keep their incoming isViewd value; afterwards each new seminar is
                // stored as "0".
                String date_text = SharedPreferenceConnector.readString(context, "seminar_date", "2015-1-1 00:00:00");
                if(!date_text.equals("2015-1-1 00:00:00")){
                    seminar.setIsViewd("0");
                }
                addSeminar(seminar);
            }

        }
        // The sync succeeded: from now on, new seminars count as unseen.
        SharedPreferenceConnector.writeString(context, "seminar_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));

        return true;
    }


    // Materia Medica
    public List<MateriaMedica> getAllMateriaMedica() {
        // Every stored MateriaMedica row, or null on error.
        List<MateriaMedica> materiaMedica = null;
        try {
            materiaMedica = getHelper().getMateriaMedicaDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return materiaMedica;
    }

    /**
     * Inserts one MateriaMedica row; errors are printed only.
     */
    public void addMateriaMedica(MateriaMedica materiaMedica) {
        try {
            getHelper().getMateriaMedicaDao().create(materiaMedica);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, so the object must be a stored row.
     */
    public void updateMateriaMedica(MateriaMedica materiaMedica) {
        try {
            getHelper().getMateriaMedicaDao().update(materiaMedica);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the materia_medica_id column, the key that syncMateriaMedicaToDB uses.
     */
    public List<MateriaMedica> getMateriaMedicaById(String materiaMedica_id) {
        List<MateriaMedica> list = null;
        try {
            QueryBuilder<MateriaMedica, ?> qb = getHelper().getDao(MateriaMedica.class).queryBuilder();
            Where<MateriaMedica, ?> where = qb.where();
            list = where.eq("materia_medica_id", materiaMedica_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Substring search on title, with the keyword wrapped in percent signs on both sides.
     */
    public List<MateriaMedica> filterMateriaMedicaList(String keyword) {
        List<MateriaMedica> list = null;
        try {
            QueryBuilder<MateriaMedica, ?> qb = getHelper().getDao(MateriaMedica.class).queryBuilder();
            Where<MateriaMedica, ?> where = qb.where();
            list = where.like("title", "%" + keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts on materia_medica_id; materiaMedicaList must not be null.
     */
    public boolean syncMateriaMedicaToDB(List<MateriaMedica> materiaMedicaList) {
        Log.e(TAG, "MateriaMedica list size = " + materiaMedicaList.size());
        for (MateriaMedica materiaMedica : materiaMedicaList) {
            List<MateriaMedica> materiaMedica_existing = getMateriaMedicaById(materiaMedica.getMateria_medica_id());
            if (materiaMedica_existing != null && materiaMedica_existing.size() == 1) {
                MateriaMedica materiaMedica_tmp = materiaMedica_existing.get(0);
                materiaMedica_tmp.setMateria_medica_id(materiaMedica.getMateria_medica_id());
                materiaMedica_tmp.setTitle(materiaMedica.getTitle());
                materiaMedica_tmp.setDescription(materiaMedica.getDescription());
                materiaMedica_tmp.setDate_created(materiaMedica.getDate_created());
                updateMateriaMedica(materiaMedica_tmp);
            } else {
                addMateriaMedica(materiaMedica);
            }

        }

        return true;
    }


    // Rubrics
    public List<Rubrics> getAllRubrics() {
        // Every stored Rubrics row, or null on error.
        List<Rubrics> rubrics = null;
        try {
            rubrics = getHelper().getRubricsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rubrics;
    }

    /**
     * Inserts one Rubrics row; errors are printed only.
     */
    public void addRubrics(Rubrics rubrics) {
        try {
            getHelper().getRubricsDao().create(rubrics);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, as for the other update methods.
     */
    public void updateRubrics(Rubrics rubrics) {
        try {
            getHelper().getRubricsDao().update(rubrics);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the column named "id", which is also the key that syncRubricsToDB uses.
     */
    public List<Rubrics> getRubricsById(String rubrics_id) {
        List<Rubrics> list = null;
        try {
            QueryBuilder<Rubrics, ?> qb = getHelper().getDao(Rubrics.class).queryBuilder();
            Where<Rubrics, ?> where = qb.where();
            list = where.eq("id", rubrics_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prefix match only: the keyword "head" becomes "head%", which finds "headache" but not
     * "forehead". An empty keyword gives "%" and returns every row.
     */
    public List<Rubrics> filterRubricsList(String keyword) {
        List<Rubrics> list = null;
        try {
            QueryBuilder<Rubrics, ?> qb = getHelper().getDao(Rubrics.class).queryBuilder();
            Where<Rubrics, ?> where = qb.where();
            list = where.like("word", keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts on the id column; rubricsList must not be null.
     */
    public boolean syncRubricsToDB(List<Rubrics> rubricsList) {
        Log.e(TAG, "Rubrics list size = " + rubricsList.size());
        for (Rubrics rubrics : rubricsList) {
            List<Rubrics> rubrics_existing = getRubricsById(rubrics.getId());
            if (rubrics_existing != null && rubrics_existing.size() == 1) {
                Rubrics rubrics_tmp = rubrics_existing.get(0);
                rubrics_tmp.setId(rubrics.getId());
                rubrics_tmp.setWord(rubrics.getWord());
                rubrics_tmp.setMeaning(rubrics.getMeaning());
                rubrics_tmp.setMedicines(rubrics.getMedicines());
                rubrics_tmp.setDate_created(rubrics.getDate_created());
                updateRubrics(rubrics_tmp);
            } else {
                addRubrics(rubrics);
            }

        }

        return true;
    }

    // Quiz
    public List<Quiz> getAllQuiz() {
        // Every stored Quiz, or null on error.
        List<Quiz> quiz = null;
        try {
            quiz = getHelper().getQuizDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return quiz;
    }

    /**
     * Inserts one Quiz; errors are printed only.
     */
    public void addQuiz(Quiz quiz) {
        try {
            getHelper().getQuizDao().create(quiz);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field; syncQuizToDB passes the row it read.
     */
    public void updateQuiz(Quiz quiz) {
        try {
            getHelper().getQuizDao().update(quiz);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the column named "id" for the sync's update-or-insert test.
     */
    public List<Quiz> getQuizById(String quiz_id) {
        List<Quiz> list = null;
        try {
            QueryBuilder<Quiz, ?> qb = getHelper().getDao(Quiz.class).queryBuilder();
            Where<Quiz, ?> where = qb.where();
            list = where.eq("id", quiz_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts each quiz on id, copying the question, the four answer fields and correct_ans.
     * quizList must not be null.
     */
    public boolean syncQuizToDB(List<Quiz> quizList) {
        Log.e(TAG, "Quiz list size = " + quizList.size());
        for (Quiz quiz : quizList) {
            List<Quiz> quiz_existing = getQuizById(quiz.getId());
            if (quiz_existing != null && quiz_existing.size() == 1) {
                Quiz quiz_tmp = quiz_existing.get(0);
                quiz_tmp.setId(quiz.getId());
                quiz_tmp.setQuestion(quiz.getQuestion());
                quiz_tmp.setAns1(quiz.getAns1());
                quiz_tmp.setAns2(quiz.getAns2());
                quiz_tmp.setAns3(quiz.getAns3());
                quiz_tmp.setAns4(quiz.getAns4());
                quiz_tmp.setCorrect_ans(quiz.getCorrect_ans());
                quiz_tmp.setDate_created(quiz.getDate_created());

                updateQuiz(quiz_tmp);
            } else {
                addQuiz(quiz);
            }

        }

        return true;
    }

    // Question
    public List<Question> getAllQuestion() {
        // Every stored Question, or null on error.
        List<Question> question = null;
        try {
            question = getHelper().getQuestionDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return question;
    }

    /**
     * Inserts one Question; errors are printed only.
     */
    public void addQuestion(Question question) {
        try {
            getHelper().getQuestionDao().create(question);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, so the object must already be stored.
     */
    public void updateQuestion(Question question) {
        try {
            getHelper().getQuestionDao().update(question);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the column named "id", the key that syncQuestionToDB uses.
     */
    public List<Question> getQuestionById(String question_id) {
        List<Question> list = null;
        try {
            QueryBuilder<Question, ?> qb = getHelper().getDao(Question.class).queryBuilder();
            Where<Question, ?> where = qb.where();
            list = where.eq("id", question_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts on id, copying only the question text and date_created.
     */
    public boolean syncQuestionToDB(List<Question> questionList) {
        Log.e(TAG, "Question list size = " + questionList.size());
        for (Question question : questionList) {
            List<Question> question_existing = getQuestionById(question.getId());
            if (question_existing != null && question_existing.size() == 1) {
                Question question_tmp = question_existing.get(0);
                question_tmp.setId(question.getId());
                question_tmp.setQuestion(question.getQuestion());
                question_tmp.setDate_created(question.getDate_created());

                updateQuestion(question_tmp);
            } else {
                addQuestion(question);
            }

        }

        return true;
    }

    // Answer
    public List<Answer> getAllAnswer() {
        // Every stored Answer, or null on error.
        List<Answer> answer = null;
        try {
            answer = getHelper().getAnswerDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return answer;
    }

    /**
     * Inserts one Answer; errors are printed only.
     */
    public void addAnswer(Answer answer) {
        try {
            getHelper().getAnswerDao().create(answer);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, so the object must already be stored.
     */
    public void updateAnswer(Answer answer) {
        try {
            getHelper().getAnswerDao().update(answer);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the column named "id"; syncAnswerToDB calls it once for every incoming answer.
     */
    public List<Answer> getAnswerById(String answer_id) {
        List<Answer> list = null;
        try {
            QueryBuilder<Answer, ?> qb = getHelper().getDao(Answer.class).queryBuilder();
            Where<Answer, ?> where = qb.where();
            list = where.eq("id", answer_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * All answers whose ques_id matches, or an empty list; null only on error.
     */
    public List<Answer> getAnswerByQuestionId(String question_id) {
        List<Answer> list = null;
        try {
            QueryBuilder<Answer, ?> qb = getHelper().getDao(Answer.class).queryBuilder();
            Where<Answer, ?> where = qb.where();
            list = where.eq("ques_id", question_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the given SQL text through queryRaw on the Answer DAO. That DAO only supplies the
     * connection, so the statement may read any table. Each result row comes back as a String
     * array of its column values in select order; the result is null if the SQL fails.
     */
    public List<String[]> getCustomOutput(String query) {
        List<String[]> results = null;
        try {
            GenericRawResults<String[]> rawResults = getHelper().getDao(Answer.class).queryRaw(query);
            results = rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Runs the same ques_id query as getAnswerByQuestionId and returns the list, not a boolean;
     * callers decide from whether it is empty.
     */
    public List<Answer> isAnswerSelected(String question_id) {
        List<Answer> list = null;
        try {
            QueryBuilder<Answer, ?> qb = getHelper().getDao(Answer.class).queryBuilder();
            Where<Answer, ?> where = qb.where();
            list = where.eq("ques_id", question_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * answerList is final because the anonymous Callable below reads it. The list must not be
     * null, since size() is called before the batch starts.
     */
    public boolean syncAnswerToDB(final List<Answer> answerList) {
        Log.e(TAG, "Answer list size = " + answerList.size());
        try {
            // callBatchTasks lets ORMLite group all the reads and writes in call() into one batch
            // instead of committing each one on its own, which matters for large answer lists.
            getHelper().getDao(Answer.class).callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Answer answer : answerList) {
                        // Each helper called here fetches the DAO again and catches its own
                        // SQLException, so a single bad row is printed and the loop moves on.
                        List<Answer> answer_existing = getAnswerById(answer.getId());
                        if (answer_existing != null && answer_existing.size() == 1) {
                            Answer answer_tmp = answer_existing.get(0);
                            answer_tmp.setId(answer.getId());
                            answer_tmp.setQues_id(answer.getQues_id());
                            answer_tmp.setAnswer(answer.getAnswer());
                            answer_tmp.setMedicine(answer.getMedicine());
                            answer_tmp.setColor(answer.getColor());
                            answer_tmp.setDate_created(answer.getDate_created());
                            updateAnswer(answer_tmp);
                        } else {
                            addAnswer(answer);
                        }
                    }
                    // Callable<Void> must still return a value, and null is the only Void value.
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true even when the batch failed part way.
        return true;
    }

    // Medicine
    public List<Medicine> getAllMedicine() {
        // Every stored Medicine, or null on error.
        List<Medicine> medicine = null;
        try {
            medicine = getHelper().getMedicineDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return medicine;
    }

    /**
     * Inserts one Medicine; errors are printed only.
     */
    public void addMedicine(Medicine medicine) {
        try {
            getHelper().getMedicineDao().create(medicine);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, so the object must already be stored.
     */
    public void updateMedicine(Medicine medicine) {
        try {
            getHelper().getMedicineDao().update(medicine);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the column named "id", the key that syncMedicineToDB uses.
     */
    public List<Medicine> getMedicineById(String medicine_id) {
        List<Medicine> list = null;
        try {
            QueryBuilder<Medicine, ?> qb = getHelper().getDao(Medicine.class).queryBuilder();
            Where<Medicine, ?> where = qb.where();
            list = where.eq("id", medicine_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Exact, whole-value match on the medicine column; partial names find nothing here, unlike
     * filterMedicineList.
     */
    public List<Medicine> getMedicineByName(String medicine_name) {
        List<Medicine> list = null;
        try {
            QueryBuilder<Medicine, ?> qb = getHelper().getDao(Medicine.class).queryBuilder();
            Where<Medicine, ?> where = qb.where();
            list = where.eq("medicine", medicine_name).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prefix match on the medicine column: "ars" becomes "ars%", so it finds names starting with
     * those letters only.
     */
    public List<Medicine> filterMedicineList(String keyword) {
        List<Medicine> list = null;
        try {
            QueryBuilder<Medicine, ?> qb = getHelper().getDao(Medicine.class).queryBuilder();
            Where<Medicine, ?> where = qb.where();
            list = where.like("medicine", keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same batched update-or-insert as syncAnswerToDB, keyed on id; medicineList is final so the
     * Callable can read it.
     */
    public boolean syncMedicineToDB(final List<Medicine> medicineList) {
        Log.e(TAG, "Medicine list size = " + medicineList.size());
        try {
            getHelper().getDao(Medicine.class).callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Each lookup and write runs inside the batch; per-row SQLExceptions are
                    // caught by the helper methods themselves.
                    for (Medicine medicine : medicineList) {
                        List<Medicine> medicine_existing = getMedicineById(medicine.getId());
                        if (medicine_existing != null && medicine_existing.size() == 1) {
                            Medicine medicine_tmp = medicine_existing.get(0);
                            medicine_tmp.setId(medicine.getId());
                            medicine_tmp.setMedicine(medicine.getMedicine());
                            medicine_tmp.setColor(medicine.getColor());
                            medicine_tmp.setDescription(medicine.getDescription());
                            medicine_tmp.setDate_created(medicine.getDate_created());
                            updateMedicine(medicine_tmp);
                        } else {
                            addMedicine(medicine);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    // Job
    public List<Job> getAllJob() {
        // Every stored Job, or null on error.
        List<Job> job = null;
        try {
            job = getHelper().getJobDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return job;
    }

    /**
     * Inserts one Job; errors are printed only.
     */
    public void addJob(Job job) {
        try {
            getHelper().getJobDao().create(job);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, so the object must already be stored.
     */
    public void updateJob(Job job) {
        try {
            getHelper().getJobDao().update(job);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the column named "id" for the sync and for callers that open one job.
     */
    public List<Job> getJobById(String job_id) {
        List<Job> list = null;
        try {
            QueryBuilder<Job, ?> qb = getHelper().getDao(Job.class).queryBuilder();
            Where<Job, ?> where = qb.where();
            list = where.eq("id", job_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prefix search on company_name rather than on a title: the keyword "acme" becomes "acme%".
     */
    public List<Job> filterJobList(String keyword) {
        List<Job> list = null;
        try {
            QueryBuilder<Job, ?> qb = getHelper().getDao(Job.class).queryBuilder();
            Where<Job, ?> where = qb.where();
            list = where.like("company_name", keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes every row whose id matches and returns true regardless of the outcome.
     */
    public boolean deleteJob(String job_id) {

        try {
            DeleteBuilder<Job, ?> qb = getHelper().getDao(Job.class).deleteBuilder();
            Where<Job, ?> where = qb.where();
            where.eq("id", job_id);
            qb.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Upserts on id, copying the status and company_email as well as the text fields. jobList must
     * not be null.
     */
    public boolean syncJobToDB(List<Job> jobList) {
        Log.e(TAG, "Job list size = " + jobList.size());
        for (Job job : jobList) {

            List<Job> job_existing = getJobById(job.getId());
            if (job_existing != null && job_existing.size() == 1) {
                Job job_tmp = job_existing.get(0);
                job_tmp.setId(job.getId());
                job_tmp.setCompany_name(job.getCompany_name());
                job_tmp.setPosition(job.getPosition());
                job_tmp.setDescription(job.getDescription());
                job_tmp.setStatus(job.getStatus());
                job_tmp.setDate_created(job.getDate_created());
                job_tmp.setCompany_email(job.getCompany_email());
                updateJob(job_tmp);
            } else {
                addJob(job);
            }

        }

        return true;
    }

    // Career
    public List<Career> getAllCareer() {
        // Every stored Career, or null on error.
        List<Career> career = null;
        try {
            career = getHelper().getCareerDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return career;
    }

    /**
     * Inserts one Career; errors are printed only.
     */
    public void addCareer(Career career) {
        try {
            getHelper().getCareerDao().create(career);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update keyed on the model's id field, so the object must already be stored.
     */
    public void updateCareer(Career career) {
        try {
            getHelper().getCareerDao().update(career);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches the column named "id", the key that syncCareerToDB uses.
     */
    public List<Career> getCareerById(String career_id) {
        List<Career> list = null;
        try {
            QueryBuilder<Career, ?> qb = getHelper().getDao(Career.class).queryBuilder();
            Where<Career, ?> where = qb.where();
            list = where.eq("id", career_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prefix match on the career_title column: the keyword is followed by a single percent sign.
     */
    public List<Career> filterCareerList(String keyword) {
        List<Career> list = null;
        try {
            QueryBuilder<Career, ?> qb = getHelper().getDao(Career.class).queryBuilder();
            Where<Career, ?> where = qb.where();
            list = where.like("career_title", keyword + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes every row whose id matches and returns true regardless of the outcome.
     */
    public boolean deleteCareer(String career_id) {

        try {
            DeleteBuilder<Career, ?> qb = getHelper().getDao(Career.class).deleteBuilder();
            Where<Career, ?> where = qb.where();
            where.eq("id", career_id);
            qb.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads isViewd "0"; syncCareerToDB does not set this flag, so new careers keep the value they
     * arrived with.
     */
    public List<Career> getNotificationsCareer() {
        List<Career> list = null;
        try {
            QueryBuilder<Career, ?> qb = getHelper().getDao(Career.class).queryBuilder();
            Where<Career, ?> where = qb.where();
            list = where.eq("isViewd", "0").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Upserts on id without a preference check; careerList must not be null.
     */
    public boolean syncCareerToDB(List<Career> careerList) {
        Log.e(TAG, "Career list size = " + careerList.size());
        for (Career career : careerList) {

            List<Career> career_existing = getCareerById(career.getId());
            if (career_existing != null && career_existing.size() == 1) {
                Career career_tmp = career_existing.get(0);
                career_tmp.setId(career.getId());
                career_tmp.setTitle(career.getTitle());
                career_tmp.setDescripton(career.getDescripton());
                career_tmp.setRead_source(career.getRead_source());
                career_tmp.setDate_created(career.getDate_created());
                updateCareer(career_tmp);
            } else {
                addCareer(career);
            }

        }

        return true;
    }

    // Bookmark
    public List<Bookmark> getAllBookmark() {
        // Every stored Bookmark, or null on error.
        List<Bookmark> bookmark = null;
        try {
            bookmark = getHelper().getBookmarkDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return bookmark;
    }

    /**
     * Inserts a new bookmark row; nothing here prevents two bookmarks for the same news_id.
     */
    public void addBookmark(Bookmark bookmark) {
        try {
            getHelper().getBookmarkDao().create(bookmark);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * ORMLite's delete(T) matches on the object's id field, so pass a row read back from the
     * database, for example from getBookmarkByNewsId.
     */
    public void removeBookmark(Bookmark bookmark) {
        try {
            getHelper().getBookmarkDao().delete(bookmark);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes an int, unlike most lookups here, and matches it against bookmark_id.
     */
    public List<Bookmark> getBookmarkById(int bookmark_id) {
        List<Bookmark> list = null;
        try {
            QueryBuilder<Bookmark, ?> qb = getHelper().getDao(Bookmark.class).queryBuilder();
            Where<Bookmark, ?> where = qb.where();
            list = where.eq("bookmark_id", bookmark_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * All bookmarks that point to this news_id; an empty list means none exist.
     */
    public List<Bookmark> getBookmarkByNewsId(String news_id) {
        List<Bookmark> list = null;
        try {
            QueryBuilder<Bookmark, ?> qb = getHelper().getDao(Bookmark.class).queryBuilder();
            Where<Bookmark, ?> where = qb.where();
            list = where.eq("news_id", news_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Like
    public List<Like> getAllLike() {
        // Every stored Like, or null on error.
        List<Like> like = null;
        try {
            like = getHelper().getLikeDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return like;
    }

    /**
     * Inserts a new like row; nothing here checks for an existing like on the same news_id.
     */
    public void addLike(Like like) {
        try {
            getHelper().getLikeDao().create(like);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes by the object's id field, so the argument should be a stored row, such as one
     * returned by getLikeByNewsId.
     */
    public void removeLike(Like like) {
        try {
            getHelper().getLikeDao().delete(like);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes an int and matches it against the like_id column.
     */
    public List<Like> getLikeById(int like_id) {
        List<Like> list = null;
        try {
            QueryBuilder<Like, ?> qb = getHelper().getDao(Like.class).queryBuilder();
            Where<Like, ?> where = qb.where();
            list = where.eq("like_id", like_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * All likes that point to this news_id; an empty list means none are stored.
     */
    public List<Like> getLikeByNewsId(String news_id) {
        List<Like> list = null;
        try {
            QueryBuilder<Like, ?> qb = getHelper().getDao(Like.class).queryBuilder();
            Where<Like, ?> where = qb.where();
            list = where.eq("news_id", news_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Setting
    public void updateSetting(Setting setting) {
        try {
            // createOrUpdate inserts when no row with this setting's id exists and updates that
            // row otherwise, so the same call serves both the first save and later changes.
            getHelper().getSettingDao().createOrUpdate(setting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A query builder with no where clause returns every Setting row, the same as queryForAll; the
     * result is null on error.
     */
    public List<Setting> getSettings() {
        List<Setting> list = null;
        try {
            QueryBuilder<Setting, ?> qb = getHelper().getDao(Setting.class).queryBuilder();
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}
