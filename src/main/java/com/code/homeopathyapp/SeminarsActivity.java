/*
 * Lists seminars with search, pull-to-refresh and an add button that is shown only for two stored
 * account emails. The list first shows what the local database holds. Each fetch then sends a GET
 * SyncSeminarWS, and a successful response is synced into the database, reversed and set as a new
 * adapter, after which a service downloads seminar images. Fetches start in onCreate when online,
 * in onResume unconditionally and on each pull when online, so opening the screen can issue two
 * requests. When the screen was opened from a notification, the first successful response jumps to
 * that seminar's details.
 */
package com.code.homeopathyapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.SeminarAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Seminar;
import com.code.service.SyncSeminarImages;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.utils.ui.PullToRefreshListView;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncSeminarWS;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SeminarsActivity extends BaseActivity implements View.OnClickListener,
		BaseWebServiceRunner.BaseWebServiceListner {

	private final static String TAG = "SeminarsActivity";
	/**
	 * Per screen: once this screen has jumped to the seminar details from a notification, its
	 * later fetches skip the jump. This class only ever increments it.
	 */
	public int count = 0;
	private SeminarAdapter seminarAdapter;
	private PullToRefreshListView seminarListView;
	private TextView company_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seminars);

		// DatabaseManager is initialised with the application context before this screen's first
		// getInstance call.
		initDatabase();
		initActionBar("Seminars", true, false);
		navButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);
		// The add button appears only when the stored email matches one of two accounts. The empty
		// default hides it.
		if (!SharedPreferenceConnector.readString(this, "emailOfUser", "").equalsIgnoreCase("admin@mail.example")
				&& !SharedPreferenceConnector.readString(this, "emailOfUser", "").equalsIgnoreCase("doctor@mail.example")) {
			addButton.setVisibility(View.GONE);
		}else{
			addButton.setVisibility(View.VISIBLE);
		}
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		edit_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// No list to filter when the stored one was null
				if (seminarAdapter == null) {
					return;
				}
				// When user changed the Text
				if (count < before) {
					seminarAdapter.resetData();
				}
				seminarAdapter.getFilter().filter(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

		seminarListView = (PullToRefreshListView) findViewById(R.id.seminarList);
		seminarListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				
				// When offline, the spinner is stopped right away, because no web-service callback
				// will arrive to stop it.
				if (Utils.isConnectedToInternet(SeminarsActivity.this)) {
					fetchSeminars();
				}else {
					seminarListView.onRefreshComplete();
					Toast.makeText(SeminarsActivity.this, "Internet connection is not available",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Stored seminars are shown before any network result arrives, so the list is filled even
		// when offline.
		updateSeminarAdapter(DatabaseManager.getInstance(this).getAllSeminar());
		if (Utils.isConnectedToInternet(this)) {
			fetchSeminars();
		}else {
			seminarListView.onRefreshComplete();
			Toast.makeText(this, "Internet connection is not available",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void initDatabase() {
		DatabaseManager.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchSeminars();
		registerForContextMenu(seminarListView);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.company_name:
			String url = "http://www.company.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		case R.id.addButton:
			startActivity(new Intent(this, AddSeminarActivity.class));
			break;
		case R.id.searchButton:
			// Swaps the button bar for the search field and forces the soft keyboard open.
			buttonsLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;
		case R.id.backButton:
			buttonsLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			// Going back restores the full list. It uses the same toggle call as search, so the
			// keyboard state flips back.
			if (seminarAdapter != null) {
				seminarAdapter.resetData();
			}
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an empty Seminar as the GET request. The result arrives in
	 * onBaseWebServicePostExecute.
	 */
	private void fetchSeminars() {
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		Seminar seminarReq = new Seminar();
		SyncSeminarWS seminarsWS = new SyncSeminarWS(this, seminarReq,
				SyncSeminarWS.SyncSeminarType.GET);
		webServiceRunner.execute(seminarsWS);
	}

	@Override
	public void onBaseWebServicePreExecute() {
		// The progress dialog appears only for the notification path, but dismissDialog at the end
		// of the post-execute callback runs on every result.
		if (getIntent().hasExtra("isComingFromNotification")) {
			showProgressDialog("Fetching...");
		}
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		if (result instanceof SyncSeminarWS) {
			SyncSeminarWS webService = (SyncSeminarWS) result;
			switch (webService.getStatus()) {
			case SUCCESS:
				List<Seminar> seminars = webService.getResponse()
						.getSeminars();
				// The database sync runs before updateSeminarAdapter reverses this same list in
				// place, so it receives the server's order.
				DatabaseManager.getInstance(this).syncSeminarToDB(this,
						seminars);
				if (getIntent().hasExtra("isComingFromNotification")
						&& count == 0) {
					Intent resultIntent = new Intent(SeminarsActivity.this,
							SeminarInfoActivity.class);
					resultIntent.putExtra("SEMINAR_ID", getIntent()
							.getStringExtra("SEMINAR_ID"));
					resultIntent.putExtra("isComingFromNotification", "true");
					startActivity(resultIntent);
					count++;
					// finish does not return, so the adapter update and image sync below still run
					// on this closing screen.
					finish();
				}
				updateSeminarAdapter(seminars);
				 syncSeminarImages();
				Log.d(TAG, "In Seminar activity, seminar list size :"
						+ seminars.size());
				break;
			default:
				break;
			}
		}
		 // The refresh indicator and the progress dialog stop on every result, including failures
		 // and other service types.
		 seminarListView.onRefreshComplete();
		 dismissDialog();
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {
	}

	private void syncSeminarImages() {

		Intent syncImageIntent = new Intent(this, SyncSeminarImages.class);
		syncImageIntent.putExtra("syncImages", true);
		startService(syncImageIntent);
	}

	/**
	 * A null list is ignored and the previous adapter is kept. Otherwise the list is reversed in
	 * place, so [A, B, C] shows as C, B, A, and a new adapter replaces the old one.
	 */
	private void updateSeminarAdapter(List<Seminar> seminars) {
		if (seminars != null) {
			Collections.reverse(seminars);
			seminarAdapter = new SeminarAdapter(this, seminars);
			seminarListView.setAdapter(seminarAdapter);
			seminarAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Orders seminars by upper-cased id, descending, using string comparison. For example, "9"
	 * sorts before "10" because '9' > '1'. A null id throws.
	 */
	public static Comparator<Seminar> seminarComparator = new Comparator<Seminar>() {

		@Override
		public int compare(Seminar seminar1, Seminar seminar2) {

			String seminar_id1 = seminar1.getSeminar_id().toUpperCase(Locale.getDefault());
			String seminar_id2 = seminar2.getSeminar_id().toUpperCase(Locale.getDefault());
			return seminar_id2.compareTo(seminar_id1);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
