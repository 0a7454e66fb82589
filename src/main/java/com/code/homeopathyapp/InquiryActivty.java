/*
 * Collects an inquiry through a form, checks it, and sends it by mail on background tasks. A
 * submit click first checks connectivity; then submitInquiry runs validateInquiry, which stores
 * the trimmed fields and flags the first invalid one. On success it builds an HTML summary and a
 * confirmation text and starts two AsyncTasks that send them with GMailSender. Both tasks report
 * to mailTaskDone on the main thread, which closes the progress dialog and either finishes the
 * screen or shows a failure toast.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.code.utils.Utils;
import com.code.webservice.networkutils.GMailSender;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InquiryActivty extends BaseActivity implements View.OnClickListener {
	private Button btn_submit;
	private EditText edit_fullname, edit_email, edit_mobile, edit_address,
			edit_message;
	/**
	 * The local part allows letters, digits, underscore, hyphen and plus, in dot-separated groups.
	 * The domain must end in a dot followed by two or more letters, so a domain without a dotted
	 * ending fails.
	 */
	private Pattern emailPattern = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	/**
	 * Used with matches(), so the whole input must be exactly ten digits; a number with a
	 * country-code prefix or spaces fails.
	 */
	private Pattern mobilePattern = Pattern.compile("\\d{10}");
	TextView company_name;
	private String full_name;
	private String email_text;
	private String mobile_text;
	private String address_text;
	private String message_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry);
		initActionBar("Ask Dr.Sample", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		initUI();
	}

	private void initUI() {
		edit_fullname = (EditText) findViewById(R.id.edit_fullname);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_message = (EditText) findViewById(R.id.edit_message);
		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (Utils.isConnectedToInternet(getApplicationContext())) {
				submitInquiry();
			} else {
				Toast.makeText(InquiryActivty.this,
						"Please check network connection..", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.navButton:
		case R.id.title_text:
			finish();
			break;
		case R.id.company_name:
			String url = "http://www.company.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		}
	}

	/**
	 * Checks the fields in form order and stops at the first problem, which gets focus, an error
	 * text and the error icon; it returns true only when every check passes. The contact check
	 * passes if either the email or the mobile number matches its pattern, so one of them may be
	 * wrong or empty (the email must still be non-empty); a failure is shown on the mobile field.
	 */
	private boolean validateInquiry() {
		boolean retValue = false;

		full_name = edit_fullname.getText().toString().trim();
		email_text = edit_email.getText().toString().trim();
		mobile_text = edit_mobile.getText().toString().trim();
		Matcher emailMatcher = emailPattern.matcher(email_text);
		Matcher mobileMatcher = mobilePattern.matcher(mobile_text);
		address_text = edit_address.getText().toString().trim();
		message_text = edit_message.getText().toString().trim();

		Drawable error_indicator = getResources().getDrawable(
				R.drawable.ic_indicator_error_field);
		if (Utils.isNullOrEmpty(full_name)) {
			edit_fullname.requestFocus();
			edit_fullname.setError(getString(R.string.err_inquiry_fullname),
					error_indicator);
		} else if (Utils.isNullOrEmpty(email_text)) {
			edit_email.requestFocus();
			edit_email.setError(
					getString(R.string.err_login_email_phone_empty),
					error_indicator);
		} else if (!(emailMatcher.matches() || mobileMatcher.matches())) {
			edit_mobile.requestFocus();
			edit_mobile.setError(getString(R.string.err_mobile_empty),
					error_indicator);
		} else if (Utils.isNullOrEmpty(address_text)) {
			edit_address.requestFocus();
			edit_address.setError(getString(R.string.err_inquiry_address),
					error_indicator);
		} else if (Utils.isNullOrEmpty(message_text)) {
			edit_message.requestFocus();
			edit_message.setError(getString(R.string.err_inquiry_message),
					error_indicator);
		} else {
			retValue = true;
		}
		return retValue;
	}

	private void submitInquiry() {
		boolean validationForm = false;
		validationForm = validateInquiry();
		if (validationForm) {
			// The dialog stays up until one of the two mail tasks reaches mailTaskDone.
			showProgressDialog("Submiting...");

			// User input is HTML-escaped before it goes into the mail body
			String subject = "Enquiry Message";
			String htmlBody = "<html><head>" + "<title>" + "<h2>" + "<center>"
					+ subject
					+ "</center>"
					+ "<h2>"
					+ "</title>"
					+ "</head>"
					+ "<body>"
					+ "<table border=1 width=50% height=50 cellpadding=10>"
					+ "<caption><h2>"
					+ subject
					+ "<h2></caption>"
					+ "<tr><td><h4>Sender :</p></h4></td><td>"
					+ TextUtils.htmlEncode(edit_fullname.getText().toString())
					+ "</td></tr>"
					+ "<tr><td><h4>Mobile :</h4></td><td>"
					+ TextUtils.htmlEncode(edit_mobile.getText().toString())
					+ "</td></tr>"
					+ "<tr><td><h4>Email  :</h4></td><td>"
					+ TextUtils.htmlEncode(edit_email.getText().toString())
					+ "</td></tr>"
					+ "<tr><td><h4>Address :</h4></td><td>"
					+ TextUtils.htmlEncode(edit_address.getText().toString())
					+ "</td></tr>"
					+ "<tr><td><h4>Message :</h4></td><td>"
					+ TextUtils.htmlEncode(edit_message.getText().toString())
					+ "</td></tr></table></body></html>";

			// EmailSenderAsyn reads only params[0] as the body; the inboxes it mails are fixed
			// inside the task.
			new EmailSenderAsyn()
					.execute(htmlBody,
							edit_email.getText().toString(),
							"admin@mail.example",
							"doctor@clinic.example");

			String confirmationBody = "Dear " + TextUtils.htmlEncode(edit_fullname.getText().toString())
					+ "," + "<br>"
					+ "Thank you for submitting your query. We will get back to you within next 48 Hours."
					+ "<br>"
					+ "However if we failed to revert, you can always contact us at support@clinic.example <br><p>"
					+ " - Team HomeoApp";
					
			new EmailReverseSenderAsyn()
					.execute(
							confirmationBody,
							edit_email.getText().toString(),
							"admin@mail.example",
							"doctor@clinic.example");
		}

	}

	/**
	 * Both mail tasks end here: each dismisses the dialog and, when its mail went out, finishes the
	 * activity, so the screen closes when the first of the two completes. A failure is told.
	 */
	private void mailTaskDone(String failure) {
		dismissDialog();
		if (failure != null) {
			Toast.makeText(InquiryActivty.this, "Inquiry not sent, please try again", Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}

	/**
	 * Sends the same body to two fixed inboxes off the main thread. If the first send throws, the
	 * second is not tried. The returned exception text marks a failure, and null marks success.
	 */
	class EmailSenderAsyn extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				GMailSender sender = new GMailSender();
				sender.sendMail("Homepathy mobile App - Inquiry", params[0],
						"app.sender@mail.example", "admin@mail.example");
				sender.sendMail("Homepathy mobile App - Inquiry", params[0],
						"app.sender@mail.example", "support@clinic.example");

			} catch (Exception e) {
				// A send failure is returned, so that onPostExecute tells it and keeps the screen.
				Log.e("SendMail", e.getMessage(), e);
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mailTaskDone(result);

		}

	}

	public class EmailReverseSenderAsyn extends AsyncTask<String, String, String> {

		/**
		 * Read when the task is constructed on the main thread in submitInquiry, so doInBackground
		 * never touches the view; the confirmation goes to whatever address was typed.
		 */
		String reciever = edit_email.getText().toString();

		@Override
		protected String doInBackground(String... params) {
			try {
				GMailSender sender = new GMailSender();
				sender.sendMail("Homeopathy mobile App - Response", params[0],
						"app.sender@mail.example", reciever);
                                                                                      
			} catch (Exception e) {
				Log.e("SendMail", e.getMessage(), e);
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mailTaskDone(result);

		}

	}

}
