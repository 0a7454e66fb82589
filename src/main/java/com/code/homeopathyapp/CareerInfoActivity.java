/*
 * Shows one seminar's title and description, read from the local database by the SEMINAR_ID intent
 * extra and read again on every onResume. When the stored user email matches one of two fixed
 * admin addresses, a delete button appears. Confirming the delete sends a DELETE request for that
 * id, removes the local row and closes the screen. When opened from a notification, the nav button
 * starts the home screen before finishing.
 */
package com.code.homeopathyapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.code.db.DatabaseManager;
import com.code.model.Career;
import com.code.model.Seminar;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utility;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncCareerWS;

public class CareerInfoActivity extends BaseActivity implements View.OnClickListener {

	TextView careerTitle, careerDesc;
	TextView companyName;
	Seminar seminar = new Seminar();
	/**
	 * Carries only the id for the server delete request.
	 */
	Career career = new Career();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_career_info);
		initActionBar("Career Info.", true, false);
		backButton.setOnClickListener(this);
		navButton.setOnClickListener(this);

		// delete button only for admin accounts
		if (SharedPreferenceConnector.readString(CareerInfoActivity.this,
				"emailOfUser", "").equalsIgnoreCase("first.admin@mail.example")
				|| SharedPreferenceConnector.readString(CareerInfoActivity.this,
						"emailOfUser", "").equalsIgnoreCase("second.admin@mail.example")) {
			deleteButton.setVisibility(View.VISIBLE);
		}
		deleteButton.setOnClickListener(this);
		careerTitle = (TextView) findViewById(R.id.career_title);
		careerDesc = (TextView) findViewById(R.id.career_description);
		companyName = (TextView) findViewById(R.id.company_name);
		companyName.setOnClickListener(this);

		fetchCareerInfo();
	}

	private void fetchCareerInfo() {
		try {
			// Only the first match is used; an empty list throws IndexOutOfBoundsException, which
			// the catch below swallows, so the views stay unchanged.
			if (getIntent().hasExtra("SEMINAR_ID")) {
				seminar = DatabaseManager
						.getInstance(CareerInfoActivity.this)
						.getSeminarById(
								getIntent().getStringExtra(
										"SEMINAR_ID")).get(0);

				if (null != seminar) {

					careerTitle.setText("" + seminar.getTitle());
					Utility.createSpan(Typeface.NORMAL, 13, careerDesc, "Description : "
							+ seminar.getDescription(),
							CareerInfoActivity.this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// navigation button
		case R.id.navButton:
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing home screen in the task and clears what
			// sits above it; otherwise a new home screen is started, so leaving a
			// notification-launched screen lands on home.
			if (getIntent().hasExtra("isComingFromNotification")) {
				Intent resultIntent = new Intent(this, HomeActivity.class);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(resultIntent);
				finish();
			}

			finish();
			break;

		case R.id.backButton:
			finish();
			break;

		case R.id.company_name:
			String url = "http://www.appmaker.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		case R.id.deleteButton:
			AskOption().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a themed confirmation dialog; the caller shows it, and only the positive button
	 * deletes anything.
	 */
	private AlertDialog.Builder AskOption() {

		ContextThemeWrapper ctw = new ContextThemeWrapper(CareerInfoActivity.this, R.style.Theme_AlertDialog);
		AlertDialog.Builder myDialogBox = new AlertDialog.Builder(ctw);

		myDialogBox.setTitle(getResources().getString(R.string.confirmation));

		// set message
		myDialogBox.setMessage(getResources().getString(R.string.msg));

		myDialogBox.setPositiveButton("Delete",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplication(), "Deleted",
								Toast.LENGTH_LONG).show();
						// The server delete and the local delete both use the SEMINAR_ID extra;
						// whether the local delete succeeded is only logged, and the screen closes
						// either way.
						deleteCareer();
						String id = getIntent().getStringExtra(
								"SEMINAR_ID");
						boolean isDelete = DatabaseManager.getInstance(
								getApplicationContext()).deleteCareer(id);
						if (isDelete) {
							Log.e("Delete", "");
						} else {
							Log.e("Not Deleted", "");
						}

						finish();
					}
				});
		myDialogBox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// create alert dialog
		myDialogBox.create();
		return myDialogBox;
	}
	
	/**
	 * Passes null as the runner's listener, and this class does not implement the listener
	 * interface, so nothing here handles the delete's result.
	 */
	private void deleteCareer() {

		// initiate web service
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(null);

		// delete career on server, named by the shown id
		career.setId(getIntent().getStringExtra("SEMINAR_ID"));
		SyncCareerWS syncCareerWS = new SyncCareerWS(CareerInfoActivity.this,
				career, SyncCareerWS.SyncCareerType.DELETE);
		SyncCareerWS[] webServices = { syncCareerWS };

		// run web service
		webServiceRunner.execute(webServices);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the database each time the screen returns to the foreground.
		fetchCareerInfo();
	}
}
