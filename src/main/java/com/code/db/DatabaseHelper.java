/*
 * ORMLite open helper for the SQLite database "homeopathy" at version 20. When the database is
 * first created it builds one table for each of sixteen model classes, then records isDbSynced as
 * false in shared preferences. Each getter lazily fetches and caches the DAO for one model; if the
 * fetch throws, the getter returns null. onUpgrade has an empty body, so raising the version runs
 * no schema change on existing databases.
 */
package com.code.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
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
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file
	private static final String DATABASE_NAME = "homeopathy";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 20;

	// the DAO object we use to access the News table
	private Dao<News, Integer> newsDao = null;
	/**
	 * Each DAO field stays null until its getter first succeeds.
	 */
	private Dao<Blog, Integer> blogDao = null;
	private Dao<Video, Integer> videoDao = null;
	private Dao<BlogComment, Integer> blogCommentDao = null;
	private Dao<Seminar, Integer> seminarDao = null;
	private Dao<MateriaMedica, Integer> materiaMedicaDao = null;
	private Dao<Quiz, Integer> quizDao = null;
	private Dao<Rubrics, Integer> rubricsDao = null;
	private Dao<Question, Integer> questionDao = null;
	private Dao<Answer, Integer> answerDao = null;
	private Dao<Medicine, Integer> medicineDao = null;
	private Dao<Bookmark, Integer> bookmarkDao = null;
	private Dao<Like, Integer> likeDao = null;
	private Dao<Job, Integer> jobDao = null;
	private Dao<Career, Integer> careerDao = null;
	private Dao<Setting, Integer> settingDao = null;

	private static final String TAG = "Database Helper";
	/**
	 * The context is kept for the shared-preference write in onCreate.
	 */
	private Context context;

	public DatabaseHelper(Context context) {

		// No cursor factory is passed. The version number is compared with the stored one, and a
		// higher value triggers onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {

		try {

			// Tables are created one by one in this order, so a failure partway leaves the earlier
			// tables in place.
			TableUtils.createTable(connectionSource, News.class);
			TableUtils.createTable(connectionSource, Blog.class);
			TableUtils.createTable(connectionSource, BlogComment.class);
			TableUtils.createTable(connectionSource, Video.class);
			TableUtils.createTable(connectionSource, Seminar.class);
			TableUtils.createTable(connectionSource, MateriaMedica.class);
			TableUtils.createTable(connectionSource, Quiz.class);
			TableUtils.createTable(connectionSource, Rubrics.class);
			TableUtils.createTable(connectionSource, Question.class);
			TableUtils.createTable(connectionSource, Answer.class);
			TableUtils.createTable(connectionSource, Medicine.class);
			TableUtils.createTable(connectionSource, Bookmark.class);
			TableUtils.createTable(connectionSource, Like.class);
			TableUtils.createTable(connectionSource, Job.class);
			TableUtils.createTable(connectionSource, Career.class);
			TableUtils.createTable(connectionSource, Setting.class);

			// This write runs only if every createTable call returned normally.
			SharedPreferenceConnector.writeBoolean(context, "isDbSynced",
					false);
		} catch (SQLException e) {
			// An android.database.SQLException is logged and rethrown unchecked, which aborts
			// database creation.
			Log.e(DatabaseHelper.TAG, "Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			// A java.sql.SQLException is only printed, so onCreate returns normally without
			// writing the isDbSynced flag.
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}

	/**
	 * On the first call the DAO is fetched through getDao and cached. If that throws, the trace is
	 * printed and null is returned, and the next call tries again. Every getter below follows the
	 * same pattern.
	 */
	public Dao<News, Integer> getNewsDao() {
		if (null == newsDao) {
			try {
				newsDao = getDao(News.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return newsDao;
	}

	public Dao<Blog, Integer> getBlogDao() {
		if (null == blogDao) {
			try {
				blogDao = getDao(Blog.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return blogDao;
	}

	public Dao<BlogComment, Integer> getBlogCommentDao() {
		if (null == blogCommentDao) {
			try {
				blogCommentDao = getDao(BlogComment.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return blogCommentDao;
	}

	public Dao<Video, Integer> getVideoDao() {
		if (null == videoDao) {
			try {
				videoDao = getDao(Video.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return videoDao;
	}

	/**
	 * Returns the cached Seminar DAO, or null while fetching it keeps failing.
	 */
	public Dao<Seminar, Integer> getSeminarDao() {
		if (null == seminarDao) {
			try {
				seminarDao = getDao(Seminar.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return seminarDao;
	}

	public Dao<MateriaMedica, Integer> getMateriaMedicaDao() {
		if (null == materiaMedicaDao) {
			try {
				materiaMedicaDao = getDao(MateriaMedica.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return materiaMedicaDao;
	}

	public Dao<Quiz, Integer> getQuizDao() {
		if (null == quizDao) {
			try {
				quizDao = getDao(Quiz.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return quizDao;
	}

	public Dao<Rubrics, Integer> getRubricsDao() {
		if (null == rubricsDao) {
			try {
				rubricsDao = getDao(Rubrics.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return rubricsDao;
	}

	public Dao<Question, Integer> getQuestionDao() {
		if (null == questionDao) {
			try {
				questionDao = getDao(Question.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return questionDao;
	}

	public Dao<Answer, Integer> getAnswerDao() {
		if (null == answerDao) {
			try {
				answerDao = getDao(Answer.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return answerDao;
	}

	public Dao<Medicine, Integer> getMedicineDao() {
		if (null == medicineDao) {
			try {
				medicineDao = getDao(Medicine.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return medicineDao;
	}

	public Dao<Bookmark, Integer> getBookmarkDao() {
		if (null == bookmarkDao) {
			try {
				bookmarkDao = getDao(Bookmark.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return bookmarkDao;
	}

	public Dao<Like, Integer> getLikeDao() {
		if (null == likeDao) {
			try {
				likeDao = getDao(Like.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return likeDao;
	}

	public Dao<Job, Integer> getJobDao() {
		if (null == jobDao) {
			try {
				jobDao = getDao(Job.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return jobDao;
	}

	public Dao<Career, Integer> getCareerDao() {
		if (null == careerDao) {
			try {
				careerDao = getDao(Career.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return careerDao;
	}

	/**
	 * Last getter; Setting is also the last table created in onCreate.
	 */
	public Dao<Setting, Integer> getSettingDao() {
		if (null == settingDao) {
			try {
				settingDao = getDao(Setting.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return settingDao;
	}

}
