/*
 * Lists notification entries built from the news and seminars that the database returns for
 * notifications, news first and seminars after. Each entry is copied into a Notification tagged
 * "news" or "seminar", with its id, title, image path and creation date. onCreate initializes
 * DatabaseManager before any getInstance call, builds the combined list and hands it to
 * NotificationAdapter. The title and nav buttons close the screen.
 */
package com.code.homeopathyapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.code.adapters.NotificationAdapter;
import com.code.db.DatabaseManager;
import com.code.model.News;
import com.code.model.Notification;
import com.code.model.Seminar;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {
	private NotificationAdapter notificationAdapter;
	private ListView notificationListView;
	private static final String TAG = "NotificationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		// Must run before the getInstance calls below, which read the manager it sets up.
		initDatabase();

		initActionBar("Notifications", true, false);
		navButton.setOnClickListener(this);
		searchButton.setVisibility(View.INVISIBLE);
		addButton.setVisibility(View.INVISIBLE);
		notificationListView =  (ListView) findViewById(R.id.notificationList);

		// Entries keep the order they are added in: all news from getNotificationNews, then all
		// seminars.
		List<Notification> notifications = new ArrayList<Notification>();

		List<News> news = DatabaseManager.getInstance(this).getNotificationNews();

		for (News n : news) {
			Notification noti = new Notification();
			noti.setNotificationType("news");
			noti.setNotificationId(n.getNews_id());
			noti.setNotificationTitle(n.getTitle());
			noti.setNotificationImage(n.getImagePath());
			noti.setDate_created(n.getDate_created());
			notifications.add(noti);
		}

		List<Seminar> seminars = DatabaseManager.getInstance(this).getNotificationsSeminar();
		for (Seminar s : seminars) {
			Notification noti = new Notification();
			noti.setNotificationType("seminar");
			noti.setNotificationId(s.getSeminar_id());
			noti.setNotificationImage(s.getImagePath());
			noti.setNotificationTitle(s.getTitle());
			noti.setDate_created(s.getDate_created());
			notifications.add(noti);
		}

		updateNotificationAdapter(notifications);
	}

	/* Initializing Database */
	public void initDatabase() {
		DatabaseManager.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the list is registered for context menus again each time the
		// screen returns.
		registerForContextMenu(notificationListView);
	}

	private void updateNotificationAdapter(List<Notification> notification) {
		if(notification != null) {
			// A null list leaves the list view without an adapter. Otherwise a fresh adapter is
			// attached and both notify calls make the view redraw from the new data.
			notificationAdapter = new NotificationAdapter(this, notification);
			notificationListView.setAdapter(notificationAdapter);
			notificationAdapter.notifyDataSetInvalidated();
			notificationAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.title_text : case R.id.navButton : {
				finish();
				break;
			}

			case R.id.backButton : {
				buttonsLayout.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				break;
			}

			default: {
				break;
			}
		}
	}

}
