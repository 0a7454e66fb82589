/*
 * Shows seminars as a searchable career list. onCreate first fills the list from the local
 * database; fetchCareer, run from onCreate and again on every onResume, sends a GET sync whose
 * successful result onBaseWebServicePostExecute saves to the database and redisplays. The adapter
 * field is shared by the search text watcher and the back button, and both check it for null
 * because it stays null until a non-null list has been shown. The search button swaps the
 * action-bar buttons for the search layout, and the back button swaps them back and clears the
 * filter.
 */
package com.code.homeopathyapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.CareerAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Seminar;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncSeminarWS;

import java.util.Collections;
import java.util.List;

public class CareerActivity extends BaseActivity implements View.OnClickListener,
		BaseWebServiceRunner.BaseWebServiceListner {

	public static int count = 0;
	ListView careerList;
	/**
	 * Null until updateCareerAdapter gets a non-null list; each later update replaces it with a
	 * new adapter, so the filter always works on the most recently shown list.
	 */
	CareerAdapter adapter;
	TextView companyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_careerforum);
		initActionBar("Career", true, false);
		// Initialises the database manager before the getInstance calls below read and write
		// seminars.
		initDatabase();
		fetchCareer();
		navButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);

		companyName = (TextView) findViewById(R.id.company_name);
		companyName.setOnClickListener(this);

		// init search edit text
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// no list to filter when the stored one was null
				if (null == adapter) {
					return;
				}
				// text was removed
				if (count < before) {

					// reset with original list
					adapter.resetData();
				}

				adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		careerList = (ListView) findViewById(R.id.career_list);
		// Shows the stored seminars at once, without waiting for the network sync.
		updateCareerAdapter(DatabaseManager.getInstance(CareerActivity.this)
				.getAllSeminar());
	}

	/**
	 * Sends an empty Seminar as a GET request; the runner is given this activity as listener, so
	 * its pre- and post-execute callbacks come back here.
	 */
	private void fetchCareer() {

		// initiate web service
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);

		Seminar seminarReq = new Seminar();

		// fetch seminars from server
		SyncSeminarWS seminarsWS = new SyncSeminarWS(CareerActivity.this,
				seminarReq, SyncSeminarWS.SyncSeminarType.GET);

		// initiate web service
		SyncSeminarWS[] webServices = { seminarsWS };

		// run web service
		webServiceRunner.execute(webServices);
	}

	// fill the list with the seminars stored in the database
	private void updateCareerAdapter(List<Seminar> allSeminar) {
		if (null != allSeminar) {
			Log.e("Career list size", allSeminar.size() + "");
			// Reverses the caller's list in place, so the last element is shown first: [A, B, C]
			// is shown as C, B, A.
			Collections.reverse(allSeminar);
			adapter = new CareerAdapter(CareerActivity.this, allSeminar);
			careerList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "Please check network connection..",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initDatabase() {
		DatabaseManager.init(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// navigation button
		case R.id.navButton:
			finish();
			break;

		case R.id.backButton:
			buttonsLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			if (null != adapter) {
				adapter.resetData();
			}
			// toggleSoftInput flips the keyboard state, closing it here if the search field had
			// opened it.
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;

		case R.id.searchButton:
			buttonsLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;
		case R.id.company_name:
			String url = "http://www.appmaker.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBaseWebServicePreExecute() {
		// A progress dialog appears only when the activity was started with the notification
		// extra; otherwise the sync runs without one.
		if (getIntent().hasExtra("isComingFromNotification")) {
			showProgressDialog("Fetching...");
		}

	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// Only a successful seminar sync is handled; it is written to the database before being
		// shown, so the next onCreate reads the same data.
		if (result instanceof SyncSeminarWS && result.getStatus() == BaseWS.BASE_WS_STATUS.SUCCESS) {
			List<Seminar> seminars = ((SyncSeminarWS) result).getResponse().getSeminars();
			DatabaseManager.getInstance(this).syncSeminarToDB(this, seminars);
			updateCareerAdapter(seminars);
		}
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchCareer();
	}
}
