/*
 * Builds the drawer from two lists that addMenuEntry keeps in step, so a clicked position maps
 * straight to its screen, and starts the news, quiz and seminar syncs at creation. Each successful
 * sync is written to the database; news and seminar results also start a picture download service
 * and refresh the views that read those tables. onResume rereads the stored top news and the
 * unseen count, so the screen shows local data at once and again after the syncs finish. Failed
 * syncs are dropped without a message.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.code.adapters.NavigationDrawerAdapter;
import com.code.adapters.Top5NewsAdapter;
import com.code.db.DatabaseManager;
import com.code.model.News;
import com.code.model.NewsReq;
import com.code.model.Quiz;
import com.code.model.Seminar;
import com.code.service.SyncNewsImages;
import com.code.service.SyncSeminarImages;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncNewsWS;
import com.code.webservice.SyncQuizWS;
import com.code.webservice.SyncSeminarWS;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The hub after login: its drawer opens every screen and logs out.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BaseWebServiceRunner.BaseWebServiceListner {

	/**
	 * Label of the single entry that has no screen; onItemClick treats that null screen as logout.
	 */
	private static final String LOGOUT = "Logout";

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ViewPager topNewsPager;
	/** Drawer entries: label to icon name (see NavigationDrawerAdapter). */
	private final List<Map.Entry<String, String>> menuEntries = new ArrayList<Map.Entry<String, String>>();
	/** The screen each entry opens, by position; null for Logout. */
	private final List<Class<?>> menuScreens = new ArrayList<Class<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initActionBar(null, false, false);
		navButton.setOnClickListener(this);
		notificationLayout.setVisibility(View.VISIBLE);
		// Tapping the count opens NotificationActivity (see onClick).
		notificationLayout.setOnClickListener(this);

		// Order matters: drawer rows and menuScreens share positions, so an entry's place in this
		// sequence is its row index.
		addMenuEntry("News & Updates", "news", NewsAndUpdatesActivity.class);
		addMenuEntry("Discussion", "forum", ForumActivity.class);
		addMenuEntry("Seminars", "seminars", SeminarsActivity.class);
		addMenuEntry("Career", "career", CareerActivity.class);
		addMenuEntry("M.M. Key Notes", "materia", MateriaMedicaActivty.class);
		addMenuEntry("Rubrics Meaning", "rubrics", RubricsActivty.class);
		addMenuEntry("Remedy Finder", "remedy", RemedyFinderActivity.class);
		addMenuEntry("Quiz", "quiz", QuizActivity.class);
		addMenuEntry("Jobs", "jobs", JobActivty.class);
		addMenuEntry("Notifications", "notifications", NotificationActivity.class);
		addMenuEntry("Bookmarks", "bookmarks", BookmarksActivty.class);
		addMenuEntry("Ask Dr.Sample", "inquiry", InquiryActivty.class);
		addMenuEntry("Settings", "settings", SettingsActivity.class);
		addMenuEntry("Reset Password", "reset", ResetPasswordActivity.class);
		addMenuEntry("About HomeoApp", "about", AboutActivty.class);
		addMenuEntry("Contact Us", "contact", ContactUsActivty.class);
		// The null screen is what onItemClick uses to recognise Logout.
		addMenuEntry(LOGOUT, "logout", null);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.drawer_list);
		// The adapter gets only the label and icon pairs; the screens stay in menuScreens.
		drawerList.setAdapter(new NavigationDrawerAdapter(this, R.layout.item_drawer_menu, menuEntries));
		drawerList.setOnItemClickListener(this);

		topNewsPager = (ViewPager) findViewById(R.id.top_news_pager);

		// Synced here: the news list fetches only on a swipe, the quiz screen only reads the quiz
		// table, and the top news and the notification count read the stored news and seminars
		// (whose pictures are then downloaded) without their screens being opened.
		fetchNews();
		// All three runners report to this activity, and onBaseWebServicePostExecute tells them
		// apart by type, so handling does not depend on which finishes first.
		new BaseWebServiceRunner(this).execute(new SyncQuizWS(this, new Quiz(), SyncQuizWS.SyncQuizsType.GET));
		new BaseWebServiceRunner(this).execute(new SyncSeminarWS(this, new Seminar(),
				SyncSeminarWS.SyncSeminarType.GET));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen, so changes stored while other screens were open show
		// here again.
		showTopNews();
		showNotificationCount();
	}

	/** The action bar's count of the news and seminars not yet seen. */
	private void showNotificationCount() {
		DatabaseManager db = DatabaseManager.getInstance(this);
		// Example: 3 unseen news and 2 unseen seminars make the badge read 5.
		int count = db.getNotificationNews().size() + db.getNotificationsSeminar().size();
		notificationCount.setText(String.valueOf(count));
	}

	/** Shows the top five news stored on the device. */
	private void showTopNews() {
		List<News> topNews = DatabaseManager.getInstance(this).getTop5News();
		// A null list leaves any earlier pager adapter in place.
		if (topNews != null) {
			topNewsPager.setAdapter(new Top5NewsAdapter(this, topNews));
		}
	}

	/** Syncs the news as NewsAndUpdatesActivity does on a refresh. */
	private void fetchNews() {
		NewsReq newsReq = new NewsReq();
		// Empty strings are sent when no location has been stored.
		newsReq.setLatitude(SharedPreferenceConnector.readString(this, "userLatitude", ""));
		newsReq.setLongitude(SharedPreferenceConnector.readString(this, "userLongitude", ""));
		newsReq.setCurrent_count("0");
		new BaseWebServiceRunner(this).execute(new SyncNewsWS(this, newsReq, SyncNewsWS.SyncNewsType.GET));
	}

	@Override
	public void onBaseWebServicePreExecute() {
	}

	@Override
	public void onProgressBaseWebService(BaseWS webService) {
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// Any status but SUCCESS is ignored, so the screen keeps showing what is already stored.
		if (result.getStatus() != BaseWS.BASE_WS_STATUS.SUCCESS) {
			return;
		}
		if (result instanceof SyncNewsWS) {
			// Stored first, then the picture service is started and the views are redrawn from the
			// database, so they include the new rows.
			DatabaseManager.getInstance(this).syncNewsToDB(this, ((SyncNewsWS) result).getResponse().getNews());
			startService(new Intent(this, SyncNewsImages.class).putExtra(SyncNewsImages.SYNC_IMAGES, true));
			showTopNews();
			showNotificationCount();
		} else if (result instanceof SyncQuizWS) {
			// Quiz results are only stored; nothing on this screen shows them.
			DatabaseManager.getInstance(this).syncQuizToDB(((SyncQuizWS) result).getResponse().getQuizs());
		} else if (result instanceof SyncSeminarWS) {
			DatabaseManager.getInstance(this).syncSeminarToDB(this,
					((SyncSeminarWS) result).getResponse().getSeminars());
			// Only the count is refreshed here, because seminars add to it while the top news
			// pager reads news alone.
			startService(new Intent(this, SyncSeminarImages.class).putExtra(SyncSeminarImages.SYNC_IMAGES, true));
			showNotificationCount();
		}
	}

	/**
	 * Adds to both lists together, which keeps label, icon and screen at the same index.
	 */
	private void addMenuEntry(String label, String icon, Class<?> screen) {
		menuEntries.add(new AbstractMap.SimpleEntry<String, String>(label, icon));
		menuScreens.add(screen);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.notificationLayout) {
			startActivity(new Intent(this, NotificationActivity.class));
		} else if (v.getId() == R.id.navButton) {
			// The nav button toggles the drawer on the start side.
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				drawerLayout.openDrawer(GravityCompat.START);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The drawer closes before any navigation, logout included.
		drawerLayout.closeDrawer(GravityCompat.START);
		Class<?> screen = menuScreens.get(position);
		if (screen != null) {
			startActivity(new Intent(this, screen));
		} else {
			logout();
		}
	}

	private void logout() {
		// The login flag is cleared before the screens change; finish removes this hub, so Back
		// from the login screen does not return to it.
		SharedPreferenceConnector.writeBoolean(this, "isloggedin", false);
		// The Google client is read from LoginActivity's static field.
		Utils.signOutAndDisconnect(LoginActivity.mGoogleApiClient);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
