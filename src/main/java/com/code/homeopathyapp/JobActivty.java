/*
 * Shows a list of jobs, first from the local database and then again after each background sync.
 * The sync is started on every resume, and its result is written to the database before it is
 * shown. The search bar feeds its text to the current adapter's filter. When the screen was opened
 * with the "isComingFromNotification" extra, the first successful sync opens the job detail screen
 * for the incoming JOB_ID and closes this one.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.JobAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Job;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncJobWS;

import java.util.Collections;
import java.util.List;

public class JobActivty extends BaseActivity implements View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {

	/**
	 * Replaced by every updateJobAdapter call, so the search watcher and the back button always
	 * act on whichever adapter was set last.
	 */
	private JobAdapter			jobAdapter;

	private ListView			jobListView;
	private TextView			company_name;
	/**
	 * Per screen: after this screen's notification hand-off it stays above zero, so its later
	 * fetches stay on this list instead of forwarding.
	 */
	public int				count		= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job);
		initDatabase();

		initActionBar("Jobs", true, false);
		navButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (count < before) {
					// We're deleting char so we need to reset the adapter data
					jobAdapter.resetData();
				}

				// Each change filters by the whole current text, not only the character just
				// typed.
				jobAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		jobListView = (ListView) findViewById(R.id.jobList);
		// Cached jobs appear at once, before the network sync started in onResume returns.
		updateJobAdapter(DatabaseManager.getInstance(this).getAllJob());
	}

	public void initDatabase() {
		DatabaseManager.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and on every return to the screen, so each visit starts a
		// fresh GET sync.
		fetchJobs();
		registerForContextMenu(jobListView);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_name:
			String url = "http://www.developer.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.searchButton:
			buttonsLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			edit_search.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so the back button's identical call below
			// closes the keyboard this call opened.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;
		case R.id.backButton: {
			buttonsLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			// Leaving search restores the unfiltered list, so the next search does not start from
			// an old result.
			jobAdapter.resetData();
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;
		}
		default:
			break;
		}
	}

	private void fetchJobs() {

		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		// An empty Job is sent with the GET type, so the request carries no filter fields.
		Job jobReq = new Job();
		SyncJobWS jobsWS = new SyncJobWS(this, jobReq, SyncJobWS.SyncJobsType.GET);
		SyncJobWS[] params = { jobsWS };
		webServiceRunner.execute(params);
	}

	@Override
	public void onBaseWebServicePreExecute() {
		// The progress dialog appears only on the notification path, where the user waits for the
		// hand-off to the detail screen.
		if (getIntent().hasExtra("isComingFromNotification"))
			showProgressDialog("Fetching...");
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// Dismissed before the status check, so any dialog shown in pre-execute closes on success
		// and on failure alike.
		dismissDialog();
		if (result instanceof SyncJobWS) {
			SyncJobWS webService = (SyncJobWS) result;
			switch (webService.getStatus()) {
			case SUCCESS:
				List<Job> jobs = webService.getResponse().getJobs();
				DatabaseManager.getInstance(this).syncJobToDB(jobs);
				// The hand-off happens only while count is 0, so it fires on the first successful
				// sync.
				if (getIntent().hasExtra("isComingFromNotification") && count ==0) {
					Intent resultIntent = new Intent(this, JobInfoActivity.class);
					resultIntent.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID").toString());
					resultIntent.putExtra("isComingFromNotification", "true");
					startActivity(resultIntent);
					count++;
					// finish() does not return early, so updateJobAdapter below still runs on the
					// closing screen.
					finish();
				}
				updateJobAdapter(jobs);
				Log.d("TAG", "In Job activity, job list size :" + jobs.size());
				break;
			case ERROR:
				break;
			case NETWORK_ERROR:
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	private void updateJobAdapter(List<Job> jobs) {
		if (jobs != null) {
			// reverse works in place on the list just synced, so jobs arriving as A, B, C are
			// shown as C, B, A.
			Collections.reverse(jobs);
			jobAdapter = new JobAdapter(this, jobs);
			jobListView.setAdapter(jobAdapter);
		} else
			Toast.makeText(this, "Please check network connection..", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
