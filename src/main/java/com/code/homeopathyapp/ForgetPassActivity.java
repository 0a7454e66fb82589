/*
 * Recovers a password by email. When the device is online, submit checks that the field is not
 * empty and matches an email regex, then asks a Retrofit REST endpoint for the password entries of
 * that address. If the first entry's email exactly equals the typed text, EmailSenderAsyn mails
 * the password in a background task and the activity finishes on success. Every other outcome
 * shows a toast and leaves the screen open for another try.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.code.model.Password;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.AdvertiseAPI;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.networkutils.GMailSender;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPassActivity extends BaseActivity implements
		BaseWebServiceRunner.BaseWebServiceListner, View.OnClickListener {

	EditText emailId;
	Button sendPass;
	private TextView company_name;

	private List<Password> password;

	private Pattern emailPattern = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpass);
		initActionBar("Forget Password", true, false);
		navButton.setOnClickListener(this);
		initUi();
	}

	private void initUi() {
		emailId = (EditText) findViewById(R.id.edit_forget_email);
		sendPass = (Button) findViewById(R.id.btn_forget_submit);
		sendPass.setOnClickListener(this);
		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);
	}

	/**
	 * Checks only that the trimmed text is non-empty; if it is empty, it puts an error icon and
	 * message on the field, focuses it and returns false.
	 */
	private boolean validationId() {

		String emailValue = emailId.getText().toString().trim();
		boolean valid = true;

		Drawable error_indicator = getResources().getDrawable(
				R.drawable.ic_indicator_error_field);

		if (Utils.isNullOrEmpty(emailValue)) {
			valid = false;
			emailId.requestFocus();
			emailId.setError(getString(R.string.err_login_email_phone_empty),
					error_indicator);

		}
		return valid;

	}

	private static boolean isValidEmail(String emailString) {

		// initialize
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(emailString);
		return matcher.matches();

	}

	private void sendPasswordToEmail() {

		showProgressDialog("Checking Email ID..");
		fetchPassword();
		dismissDialog();
	}

	// server that looks up the password for an email id
	private String ROOT_URL = "https://server.appmaker.example/";

	private void fetchPassword() {
		RestAdapter adapter = new RestAdapter.Builder().setEndpoint(ROOT_URL)
				.build();
		AdvertiseAPI api = adapter.create(AdvertiseAPI.class);
		// With a Retrofit 1 Callback, getResult returns at once, and the outcome arrives later in
		// success or failure on the main thread.
		api.getResult(emailId.getText().toString(),
				new retrofit.Callback<List<Password>>() {

					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(getApplicationContext(), "Connection Error",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success(List<Password> result,
							Response response) {
						password = result;
						// An empty result means no account was found for the address.
						if (password.size() != 0) {
							// the returned entry must belong to the entered email id
							if (password.get(0).getEmail().toString()
									.equals(emailId.getText().toString())) {
								SharedPreferenceConnector.readString(
										getBaseContext(), "emailOfUser", "");
								Log.e("Email for Forget",
										"" + response.toString());
								// Builds an HTML body with the password in bold. doInBackground
								// reads only the first array element, taking the recipient from
								// the reciever field instead.
								String reverceMailBody = "Hello User,<br>Your password for HomeoApp is <b>"
										+ password.get(0).getPassword()
										+ "</b>.<br>Please login again.<br>However if we failed to revert, you can always contact us at contact@clinic.example <br>Thank You.!<br><p> - Team HomeoApp";
								new EmailSenderAsyn().execute(new String[] {
										reverceMailBody,
										emailId.getText().toString(),
										"first.admin@mail.example",
										"second.admin@mail.example" });
							} else {
								Toast.makeText(getApplicationContext(),
										"Email ID not registered with HomeoApp",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Email ID not registered with HomeoApp",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onBaseWebServicePreExecute() {

	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {

	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	@Override
	public void onClick(View v) {

		// Network state is checked before any button is handled; when offline, only the nav button
		// still works and every other tap shows a connection error.
		if (Utils.isConnectedToInternet(ForgetPassActivity.this)) {

			switch (v.getId()) {
			case R.id.btn_forget_submit:

				boolean isEmailEntered = validationId();

				if (isValidEmail(emailId.getText().toString())) {
					if (isEmailEntered) {
						sendPasswordToEmail();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Enter Valid Email ID", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.company_name:
				String url = "http://www.appmaker.example/";
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));
				startActivity(in);
				break;

			case R.id.navButton:
				finish();
				break;

			default:
				break;
			}

		} else if (v.getId() == R.id.navButton) {
			finish();
		} else {

			Toast.makeText(getApplicationContext(), "Connection Error",
					Toast.LENGTH_SHORT).show();
		}

	}

	class EmailSenderAsyn extends AsyncTask<String, String, String> {

		/**
		 * Reads the field when the task is constructed, which happens inside the Retrofit success
		 * callback.
		 */
		String reciever = emailId.getText().toString();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// text body and recipient..

			try {
				GMailSender sender = new GMailSender();
				sender.sendMail("Homepathy mobile App - Forget Password",
						params[0], "sender.account@mail.example", reciever);
			} catch (Exception e) {
				Log.e("SendMail", e.getMessage(), e);
				// Returning the error text marks failure; onPostExecute treats any non-null result
				// as a failed send.
				return e.toString();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Password not sent, please try again",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(getApplicationContext(),
					"Your Password sent to your registered Email ID",
					Toast.LENGTH_SHORT).show();
			// Closes only after a successful send, so after a failure the user can submit again.
			finish();

		}
	}

}
