/*
 * Shows one job's details, loaded from the local database by the JOB_ID extra when the screen is
 * created and again on each resume. The title and nav actions, and the back key, go to the home
 * screen with a cleared task when the screen was reached from a notification. A confirmation
 * dialog can delete the job, both through a DELETE web-service call and from the database. An
 * application form path is also here: validateApplyJobForm reads and checks the fields into the
 * value members, then applyForJob mails the application and an acknowledgement on background
 * tasks. Each mail task dismisses the dialog and closes the screen when it finishes.
 */
package com.code.homeopathyapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.db.DatabaseManager;
import com.code.model.Job;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utility;
import com.code.utils.Utils;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncJobWS;
import com.code.webservice.networkutils.GMailSender;

import java.util.List;

public class JobInfoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "JobInfoActivity";

	private TextView			job_position;
	private TextView			company_name;
	private TextView			description;

	private RelativeLayout		form_layout;

	private EditText			edit_fullname;
	private EditText			edit_email;
	private EditText			edit_mobile;
	private EditText			edit_degree;
	private EditText			edit_experience;
	private EditText			edit_positionToApply;
	private EditText			edit_prev_salary;
	private EditText			edit_exp_salary;
	private EditText			edit_prev_job;
	private Button				btn_submit;
	/**
	 * Starts as an empty Job, so deleteJob has an object to send even when fetchJobInfo found no
	 * row.
	 */
	private Job					job	= new Job();

	private String				fullnameValue;
	private String				emailValue;
	private String				mobileValue;
	private String				degreeValue;
	private String				experienceValue;
	private String				prevJobValue;
	private String				prevSalaryValue;
	private String				expSalaryValue;
	private Button	apply_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_info_dumy);

		initActionBar("Job Info", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		if(SharedPreferenceConnector.readString(this, "emailOfUser", "").equalsIgnoreCase("admin.one@mail.example") || SharedPreferenceConnector.readString(this, "emailOfUser", "").equalsIgnoreCase("doctor@clinic.example"))
			deleteButton.setVisibility(View.GONE);
		else{
			deleteButton.setVisibility(View.GONE);
		}
		deleteButton.setOnClickListener(this);
		
		initUI();
		// onResume follows onCreate, so the first display runs this lookup twice.
		fetchJobInfo();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume.......");
		fetchJobInfo();
		super.onResume();
	}

	private void fetchJobInfo() {
		if (getIntent().hasExtra("JOB_ID")) {
			// An id with no stored row leaves the views as they were.
			List<Job> jobs = DatabaseManager.getInstance(this).getJobById(getIntent().getStringExtra("JOB_ID"));
			if (jobs.isEmpty()) {
				return;
			}
			// If several rows share the id, only the first is shown.
			job = jobs.get(0);

			job_position.setText("Opening for " + job.getPosition());
			Utility.createSpan(Typeface.NORMAL, 14, company_name,
					"Company Name : " + job.getCompany_name(), this);
			// Html.fromHtml turns the description markup into styled text. Joining it to a String
			// keeps only its characters: tags are dropped and entities are decoded.
			Utility.createSpan(Typeface.NORMAL, 14, description,
					"Description : " + Html.fromHtml(job.getDescription()), this);
		}
	}

	private void initUI() {
		job_position = (TextView) findViewById(R.id.position);
		company_name = (TextView) findViewById(R.id.company_name);
		description = (TextView) findViewById(R.id.description);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text:
		case R.id.navButton:
			if (getIntent().hasExtra("isComingFromNotification")) {
				Intent resultIntent = new Intent(this, HomeActivity.class);
				// CLEAR_TOP with NEW_TASK makes home the screen under the user, since the list
				// screen finished itself during the notification hand-off.
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(resultIntent);
				finish();
			}
			finish();
			break;
		case R.id.backButton:
			finish();
		default:
			break;
		}
	}
	/**
	 * Returns the builder for the delete confirmation. Delete sends the server request, removes
	 * the local row by JOB_ID and closes the screen; Cancel only dismisses.
	 */
	private AlertDialog.Builder AskOption() {
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.Theme_AlertDialog );
		AlertDialog.Builder myDialogBox = new AlertDialog.Builder(ctw);
		myDialogBox.setTitle(getResources().getString(R.string.confirmation));
		myDialogBox.setMessage(getResources().getString(R.string.msg));
		myDialogBox.setPositiveButton("Delete",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				Toast.makeText(getApplication(), "Deleted", Toast.LENGTH_LONG).show();
				// The web call runs in the background, so the local delete below happens without
				// waiting for the server's answer.
				deleteJob();
		        String id		= getIntent().getStringExtra("JOB_ID");
				boolean isDelete = DatabaseManager.getInstance(
						getApplicationContext()).deleteJob(id);
				// The database result is only logged; the screen closes either way.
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
				public void onClick(DialogInterface dialog, int which) 
				{
				dialog.dismiss();
				} 
			});
		myDialogBox.create();
		return myDialogBox;
		}
	private void deleteJob() {

		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner((BaseWebServiceRunner.BaseWebServiceListner) this);
		// Sends the job loaded by fetchJobInfo, or the empty default if no row was found.
		SyncJobWS syncjobWS = new SyncJobWS(this, job, SyncJobWS.SyncJobsType.DELETE);
		SyncJobWS[] params = { syncjobWS };
		webServiceRunner.execute(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// On the notification path, home is opened so that back does not leave the app.
		if (getIntent().hasExtra("isComingFromNotification")) {
			Intent resultIntent = new Intent(this, HomeActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(resultIntent);
			finish();
		}
		finish();
	}

	/**
	 * Returns true only when full name, email, mobile and degree are all non-empty; experience,
	 * salaries and previous job are read but optional. Checks stop at the first empty field, so
	 * empty email and mobile flag only email.
	 */
	private boolean validateApplyJobForm() {
		boolean isValid = false;
		// Clears old markers first, so a field the user has since filled in loses its error.
		removeErrors();

		fullnameValue = edit_fullname.getText().toString().trim();
		emailValue = edit_email.getText().toString().trim();
		mobileValue = edit_mobile.getText().toString().trim();
		degreeValue = edit_degree.getText().toString().trim();
		experienceValue = edit_experience.getText().toString().trim();
		expSalaryValue = edit_exp_salary.getText().toString().trim();
		prevJobValue = edit_prev_job.getText().toString().trim();
		prevSalaryValue = edit_prev_salary.getText().toString().trim();

		Drawable error_indicator = getResources().getDrawable(R.drawable.ic_indicator_error_field);
		int right = error_indicator.getIntrinsicHeight();
		int bottom = error_indicator.getIntrinsicWidth();
		// Bounds must be set, or setError would draw the icon with no size.
		error_indicator.setBounds(new Rect(0, 0, right, bottom));

		if (Utils.isNullOrEmpty(fullnameValue)) {
			edit_fullname.requestFocus();
			edit_fullname.setError("Full Name is required", error_indicator);
		} else if (Utils.isNullOrEmpty(emailValue)) {
			edit_email.requestFocus();
			edit_email.setError("Email is required", error_indicator);
		} else if (Utils.isNullOrEmpty(mobileValue)) {
			edit_mobile.requestFocus();
			edit_mobile.setError("Mobile number is required", error_indicator);
		} else if (Utils.isNullOrEmpty(degreeValue)) {
			edit_degree.requestFocus();
			edit_degree.setError("Degree is required", error_indicator);
		} else {
			isValid = true;
		}
		return isValid;

	}

	private void removeErrors() {
		edit_fullname.setError(null);
		edit_email.setError(null);
		edit_mobile.setError(null);
		edit_degree.setError(null);

	}

	/**
	 * Reads the value fields that validateApplyJobForm fills in, so validation has to run first.
	 */
	private void applyForJob() {
		String mailBody = "<h2>Inquiry Message</h2>" + "<h4>Sender : " + fullnameValue + "<br />Mobile : "
				+ mobileValue + "<br />Email : " + emailValue + "</h4>" + "<p>Degree : " + degreeValue + "</p>"
				+ "<p>Experience : " + experienceValue + "</p>" + "<p>Prev Job : " + prevJobValue + "</p>"
				+ "<p>Prev Salary : " + prevSalaryValue + "</p>" + "<p>Exp Salary : " + expSalaryValue + "</p>";
		// The parameters are the HTML body, the applicant's email and a comma-separated recipient
		// list, in the positions EmailSenderAsyn reads them.
		new EmailSenderAsyn().execute(new String[] { mailBody, edit_email.getText().toString(),
				"support@clinic.example,doctor@clinic.example" });
		String replyMailBody = "Dear " + edit_fullname.getText().toString()
				+ ",<br>Thank you for submitting your job application. We will get back to you within next 48 Hours."
				+ "<br>However if we failed to revert, you can always contact us at support@clinic.example"
				+ " <br><p> - Team HomeoApp";
		// EmailReverseSenderAsyn reads only params[0]; its recipient comes from its own receiver
		// field.
		new EmailReverseSenderAsyn().execute(new String[] { replyMailBody, edit_email.getText().toString(),
				"admin.one@mail.example", "doctor@clinic.example" });
	}

	/**
	 * Sends the acknowledgement to the applicant.
	 */
	public class EmailReverseSenderAsyn extends AsyncTask<String, String, String> {
		/**
		 * Read when the task object is built on the UI thread, not in the background.
		 */
		String	receiver	= edit_email.getText().toString();

		@Override
		protected String doInBackground(String... params) {
			try {
				GMailSender sender = new GMailSender();
				sender.sendMail("Homeopathy mobile App - Responce", params[0], "app.sender@mail.example",
						receiver);

			} catch (Exception e) {
				// A send failure is only logged; doInBackground still returns, so onPostExecute
				// closes the screen.
				Log.e("SendMail", e.getMessage(), e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDialog();
			// Both mail tasks end this way, so whichever finishes first closes the screen.
			finish();
		}

	}

	/**
	 * Sends the application itself to the addresses passed as params[2].
	 */
	class EmailSenderAsyn extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				GMailSender sender = new GMailSender();
				sender.sendMail("Homepathy mobile App - Application For Job", params[0], params[1], params[2]);
			} catch (Exception e) {
				Log.e("JobInfoActivity", e.getMessage(), e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDialog();
			finish();
		}

	}
}
