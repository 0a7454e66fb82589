/*
 * Collects sign-up details, checks them field by field, and registers the user through a
 * background web-service call. The submit button runs validateUserForm, which copies trimmed field
 * text into the value fields. Only when every rule passes does registerUser copy those values into
 * the shared User and hand a UserRegistrationWS to BaseWebServiceRunner. The runner reports back
 * through the listener methods: the pre-execute hook shows a progress dialog, and the post-execute
 * hook either stores the account in shared preferences and moves to the home screen, or shows a
 * message. Moving home also starts an asynchronous welcome mail whose completion finishes this
 * activity.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.code.model.User;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.UserRegistrationWS;
import com.code.webservice.networkutils.GMailSender;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {
	private static final String TAG = "RegisterActivity";
	private EditText edit_fname, edit_lname, edit_mname, edit_mobile,
			edit_address1, edit_address2, edit_city, edit_state, edit_country,
			edit_email,edit_password,edit_confirmpassword;
	private Button btn_submit;
	/**
	 * Trimmed copies of the form fields, filled by validateUserForm and read by buildUserObject;
	 * they hold current input only after a validation pass.
	 */
	String firstnameValue, lastnameValue, mobileValue,
			cityValue, stateValue,
			countryValue, emailValue,passwordValue,confirmpasswordValue;

	private Pattern emailPattern = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	/**
	 * matches() must cover the whole string, so this needs exactly ten digits with no spaces, sign
	 * or separators; "98765 43210" fails.
	 */
	private Pattern mobilePattern = Pattern.compile("\\d{10}");

	/**
	 * A single instance is reused by buildUserObject and passed to the registration call, so a
	 * second submit overwrites the same object.
	 */
	private User user = new User();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initActionBar("Register", true, false);
		
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		
		initUI();
	}

	

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume.......");
		super.onResume();
	}

	private void initUI() {
		edit_fname = (EditText) findViewById(R.id.edit_firstname);
		edit_lname = (EditText) findViewById(R.id.edit_lastname);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_confirmpassword = (EditText) findViewById(R.id.edit_confirmpassword);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause.......");
		super.onPause();
	}


	/**
	 * The mail is started before the home screen so it reads the form fields while this activity
	 * is still alive; finish removes the registration screen from the back stack.
	 */
	private void launchHomeActivity() {
		sendReversMail();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void sendReversMail() {
		
		// The first name is HTML-encoded because the body is HTML built with br and p tags; a name
		// containing "<" would otherwise be read as markup.
		String reverceMailBody = "Dear "
				+ TextUtils.htmlEncode(edit_fname.getText().toString()) + ","
				+ "<br>Thank you for registering with HomeoApp."
				+ "<br>We look forward to your Suggestions and queries."
				+ "<br>Do not hesitate to mail us at any time should you have any questions or suggestions on support@app.example."
				+ "<br>Thank You!!"+"<br><p> With Best regards,"+"<p> - Team HomeoApp";
		
		// Sending runs in the AsyncTask because network work cannot run on the Android main
		// thread.
		new EmailReverseSenderAsyn().execute(reverceMailBody,edit_email.getText().toString(),"contact.one@mail.example","contact.two@app.example");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.btn_submit:
			// registerUser runs only after every rule passes, so the value fields it reads are
			// fresh.
			boolean isValid = validateUserForm();
			if (isValid) {
				registerUser();
			}
			break;
		}
	}

	private void registerUser() {
		buildUserObject();
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		UserRegistrationWS registrationWS = new UserRegistrationWS(this, user,
				UserRegistrationWS.UserRegistrationType.NEW);
		UserRegistrationWS[] params = { registrationWS };
		webServiceRunner.execute(params);
	}

	/**
	 * The mobile number fills both phone and mobile, and the email doubles as the username.
	 * register_by marks the account as email-based, which the success handler later checks.
	 */
	private void buildUserObject() {
		user.setFname(firstnameValue);
		user.setLname(lastnameValue);
		user.setPhone(mobileValue);
		user.setMobile(mobileValue);
		user.setEmail(emailValue);
		user.setUsername(emailValue);
		user.setPassword(passwordValue);
		user.setRegister_by(User.UserLoginType.Email.toString());
	}
	
	
	/**
	 * Rules are checked in a fixed order and stop at the first failure, so only one field shows an
	 * error and takes focus per press; an empty last name, for example, hides any mobile or
	 * password problem until it is fixed.
	 */
	private boolean validateUserForm() {
		boolean isValid = false;
		removeErrors();
		firstnameValue = edit_fname.getText().toString().trim();
		lastnameValue = edit_lname.getText().toString().trim();
		passwordValue = edit_password.getText().toString().trim();
		confirmpasswordValue = edit_confirmpassword.getText().toString().trim();
		mobileValue = edit_mobile.getText().toString().trim();
		emailValue = edit_email.getText().toString().trim();
		Matcher emailMatcher = emailPattern.matcher(emailValue);
		Matcher mobileMatcher = mobilePattern.matcher(mobileValue);
		
		// setError with a drawable needs the drawable's bounds already set, so the icon is sized
		// to its intrinsic dimensions here.
		Drawable error_indicator = getResources().getDrawable(R.drawable.ic_indicator_error_field);
		int h = error_indicator.getIntrinsicHeight();
		int w = error_indicator.getIntrinsicWidth();
		error_indicator.setBounds(new Rect(0, 0, w, h));


		if (Utils.isNullOrEmpty(firstnameValue)) {
			edit_fname.requestFocus();
			edit_fname.setError(getString(R.string.err_firstname_empty),error_indicator);
		} else if (Utils.isNullOrEmpty(lastnameValue)) {
			edit_lname.requestFocus();
			edit_lname.setError(getString(R.string.err_lastname_empty),error_indicator);
		} else if (Utils.isNullOrEmpty(mobileValue)) {
			edit_mobile.requestFocus();
			edit_mobile.setError(getString(R.string.err_mobile_empty),error_indicator);
		} else if (!mobileMatcher.matches()) {
			edit_mobile.requestFocus();
			edit_mobile.setError(getString(R.string.err_login_email_phone_empty), error_indicator);
		} else if (Utils.isNullOrEmpty(emailValue)) {
			edit_email.requestFocus();
			edit_email.setError(getString(R.string.err_login_email_phone_empty), error_indicator);
		} else if(!emailMatcher.matches()){
			edit_email.requestFocus();
			edit_email.setError(getString(R.string.err_login_email_phone_empty), error_indicator);
		}else if (Utils.isNullOrEmpty(passwordValue)) {
			edit_password.requestFocus();
			edit_password.setError(getString(R.string.err_login_password_empty),error_indicator);
		} else if (passwordValue.length() < 6) {
			edit_password.requestFocus();
			edit_password.setError(getString(R.string.err_login_password_length),error_indicator);
		} else if (Utils.isNullOrEmpty(confirmpasswordValue)) {
			edit_confirmpassword.requestFocus();
			edit_confirmpassword.setError(getString(R.string.err_confirmpassword_empty),error_indicator);
		} else if (!confirmpasswordValue.equals(passwordValue)) {
			edit_confirmpassword.requestFocus();
			edit_confirmpassword.setError(getString(R.string.err_password_not_match),error_indicator);
		}else{
			isValid = true;
		}
		
		return isValid;
	}

	/**
	 * Clears indicators left from the previous press before validation sets at most one new one.
	 */
	private void removeErrors() {
		edit_fname.setError(null);
		edit_lname.setError(null);
		edit_mobile.setError(null);
		edit_password.setError(null);
		edit_confirmpassword.setError(null);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart.......");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop.......");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy.......");
		super.onDestroy();
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	@Override
	public void onBaseWebServicePreExecute() {
		// The dialog stays up until dismissDialog at the end of the post-execute handler.
		showProgressDialog("Registering User...");
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// Results of other service types skip straight to dismissing the dialog.
		if (result instanceof UserRegistrationWS) {
			UserRegistrationWS userRegistrationWS = (UserRegistrationWS) result;
			if (userRegistrationWS.getStatus() == BaseWS.BASE_WS_STATUS.SUCCESS) {

				// The id from the server response is stored first. The write from
				// user.getUser_id() below replaces it, and if that value is null the response id
				// is written back.
				String user_id = userRegistrationWS.getResponse().getUser_id();

				User user = null;
				SharedPreferenceConnector.writeBoolean(this,
						"isloggedin", true);
				SharedPreferenceConnector.writeString(this,
						"userIDFromServer", user_id);
				user = userRegistrationWS.getUser();
				SharedPreferenceConnector.writeString(this,
						"accountTypeOfUser",
						user.getRegister_by());

				SharedPreferenceConnector.writeString(this,
						"firstNameOfUser",
						user.getFname());
				SharedPreferenceConnector.writeString(this,
						"middleNameOfUser",
						user.getMname());
				SharedPreferenceConnector.writeString(this,
						"lastNameOfUser",user.getLname());
				String login_source =  user.getRegister_by();
				SharedPreferenceConnector.writeString(this,
						"photoUrlOfUser",
						user.getPicture());
				// For Email or Mobile accounts the matching form value is written here;
				// emailOfUser and mobileOfUser are written again below from the User object, and
				// those later values are what remain.
				if (user.getRegister_by().equals(
						User.UserLoginType.Email.toString())
						|| user.getRegister_by().equals(
								User.UserLoginType.Mobile.toString())) {
					// store the user email on preference
					
					if (login_source.equals(User.UserLoginType.Email.toString())) {
						SharedPreferenceConnector.writeString(this,
								"emailOfUser", edit_email.getText()
										.toString().trim());
					} else {
						// store the user mobile number on preference
						SharedPreferenceConnector.writeString(this,
								"mobileOfUser", edit_mobile
										.getText().toString().trim());
					}
				}
				// store the user ID, contact and address details on preference
				SharedPreferenceConnector.writeString(this,
						"userIDFromServer",
						user.getUser_id());
				if (user.getUser_id()==null) {
					SharedPreferenceConnector.writeString(this,
							"userIDFromServer", user_id);
				}
				SharedPreferenceConnector.writeString(this,
						"emailOfUser", user.getEmail());

				SharedPreferenceConnector.writeString(this,
						"mobileOfUser", user.getMobile());

				SharedPreferenceConnector.writeString(this,
						"addressLine1", user.getAddress1());
				SharedPreferenceConnector.writeString(this,
						"addressLine2", user.getAddress2());
				SharedPreferenceConnector.writeString(this,
						"cityName", user.getCity());
				SharedPreferenceConnector.writeString(this,
						"stateName", user.getState());
				SharedPreferenceConnector.writeString(this,
						"countryName", user.getCountry());

				
				launchHomeActivity();
			} else if (userRegistrationWS.getResponse() != null) {
				Toast.makeText(this,
						userRegistrationWS.getResponse().getStatusmessage(), Toast.LENGTH_SHORT)
						.show();
			} else if (userRegistrationWS.getStatus() == BaseWS.BASE_WS_STATUS.NETWORK_ERROR) {
				Toast.makeText(this, getString(R.string.err_no_internet2), Toast.LENGTH_SHORT)
						.show();
			
			}
		}
		// Runs on every outcome, so the progress dialog is closed after a failure as well as after
		// success.
		dismissDialog();
	}

	// Sends the welcome mail to the registered address in the background
	public class EmailReverseSenderAsyn extends
			AsyncTask<String, String, String> {

		/**
		 * The recipient is read when the task is constructed, that is, from the field's text at
		 * the moment sendReversMail runs.
		 */
		String reciever = edit_email.getText().toString();

		@Override
		protected String doInBackground(String... params) {

			try {
				GMailSender sender = new GMailSender();
				sender.sendMail("Welcome to HomeoApp.",
						params[0],
						"app.sender@mail.example",
						reciever);
			} catch (Exception e) {
				// A send failure is only logged; onPostExecute still runs and the activity still
				// finishes.
				Log.e("SendMail", e.getMessage(), e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the dialog and finishes this activity once the mail attempt ends, whether or
			// not it succeeded.
			super.onPostExecute(result);
			dismissDialog();
			finish();
		}
	}

}
