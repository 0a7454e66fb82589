/*
 * Lets the user change their password. The form is checked locally first. The stored user email
 * and the old and new passwords then go to the server through a Retrofit AdvertiseAPI call, whose
 * reply is a list of Password records. The change counts as done only when the first record reads
 * exactly True. In that case a notice mail is sent in the background by EmailSenderAsyn and the
 * screen closes. While offline, every click except the nav button is ignored.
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
import com.code.webservice.networkutils.GMailSender;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView company_name;
    private TextView forgotPasswordTextview;
    EditText oldPass;
    EditText newPass;EditText confirmPass;Button resetPassword;
    private String oldPassword;private String newPassword;private String confirmPassword;
    /**
     * Holds the last list returned by the server.
     */
    private List<Password> password;
    /**
     * Base endpoint for the RestAdapter built in checkPassword.
     */
    private String ROOT_URL = "https://server.vendor.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        intiUi();
        initActionBar("Reset Password", true, false);
        navButton.setOnClickListener(this);



    }

    private void intiUi(){
        forgotPasswordTextview = (TextView)findViewById(R.id.orCase);
        forgotPasswordTextview.setOnClickListener(this);
        oldPass = (EditText)findViewById(R.id.edit_password_old);
        newPass = (EditText)findViewById(R.id.edit_password_new);
        confirmPass = (EditText)findViewById(R.id.edit_password_confirm);
        resetPassword = (Button)findViewById(R.id.btn_submit_resetpass);
        resetPassword.setOnClickListener(this);
        company_name = (TextView)findViewById(R.id.company_name);
        company_name.setOnClickListener(this);
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, focusing that field and
     * setting its error with the error icon, so only one error shows at a time. It also copies the
     * three texts into the fields that checkPassword sends, so it has to run first. Example: new
     * "abc12" fails the six-character rule. New "abc123" with confirm "abc124" fails the match
     * check on the confirm field.
     */
    private boolean fieldvalidation(){
        boolean isValid = false;
        oldPassword = oldPass.getText().toString();
        newPassword = newPass.getText().toString();
        confirmPassword = confirmPass.getText().toString();

        Drawable error_indicator = getResources().getDrawable(R.drawable.ic_indicator_error_field);

        if (Utils.isNullOrEmpty(oldPassword)) {
            oldPass.requestFocus();
            oldPass.setError(getString(R.string.err_password_empty),
                    error_indicator);
        } else if (Utils.isNullOrEmpty(newPassword)) {
            newPass.requestFocus();
            newPass.setError(getString(R.string.err_password_empty),
                    error_indicator);
        } else if (newPassword.length() < 6) {
            newPass.requestFocus();
            newPass.setError(getString(R.string.err_login_password_length),
                    error_indicator);
        }else if (Utils.isNullOrEmpty(confirmPassword)) {
            confirmPass.requestFocus();
            confirmPass.setError(getString(R.string.err_confirmpassword_empty),
                    error_indicator);
        }else if (!newPassword.equals(confirmPassword)) {
            confirmPass.requestFocus();
            confirmPass.setError(getString(R.string.err_password_not_match),
                    error_indicator);
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Reached only after fieldvalidation has passed and filled oldPassword and newPassword.
     */
    private void updateConfirmPassword() {
        checkPassword();
    }

    private void checkPassword(){
        // Reads the email saved for the user, or "" if none was saved.
        String email = SharedPreferenceConnector.readString(getApplicationContext(), "emailOfUser", "");
        Log.d("Emailid", email);

        // A new RestAdapter and OkHttp client are built on each submit. Retrofit 1 runs the call
        // off the main thread and delivers the callback on the Android main thread, which is why
        // the callback methods can show Toasts directly.
        RestAdapter adapter = new RestAdapter.Builder()
        .setEndpoint(ROOT_URL)
        .setClient(new OkClient(new OkHttpClient()))
                .build();
        AdvertiseAPI api = adapter.create(AdvertiseAPI.class);
        api.getResult(email, oldPassword, newPassword, new Callback<List<Password>>() {
            @Override
            public void failure(RetrofitError error) {
                // Network failures and HTTP error replies both end here and show the same message.
                Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(List<Password> passwords, Response response) {
                password = passwords;
                Log.d("Succeed to reset Password", response.toString());

                // An empty list and a first record other than "True" get different messages. The
                // comparison is exact and case-sensitive, so "true" counts as a failure.
                if (password.size()>0) {
                    Log.d("Succeed to reset Password", password.get(0).getPassword().toString());

                    if(password.get(0).getPassword().toString().equals("True")) {
                        String email = SharedPreferenceConnector.readString(getApplicationContext(), "emailOfUser", "");
                        String name = SharedPreferenceConnector.readString(getApplicationContext(), "firstNameOfUser", "");

                        String reverceMailBody = "Hello " + name + ",<br>Your password for HomeoApp has been changed."
                                + "<br>However if we failed to revert, you can always contact us at"
                                + " support@clinic.example "
                                + "<br>Thank You.!"
                                + "<br><p> - Team HomeoApp";

                        // doInBackground takes the mail body from the first argument and the
                        // recipient from the task's reciever field.
                        new EmailSenderAsyn().execute(reverceMailBody, email, "person.one@mail.example","person.two@clinic.example");

                        finish();
                        // The Toast uses the application context, so it still appears after
                        // finish() has closed the screen.
                        Toast.makeText(getApplicationContext(), "Password changed Please login with new password", Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(getApplicationContext(), "Old Password is not same as you entered", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Old Password is not matched", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Apart from the final nav-button check, every action here, including the validation and
        // the server call, is gated on a live connection.
        if (Utils.isConnectedToInternet(this)) {
            switch (v.getId()) {
                case R.id.company_name:
                    String url = "http://www.vendor.example/";
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(url));
                    startActivity(in);
                    break;
                case R.id.orCase:
                    Intent i = new Intent(getApplicationContext(), ForgetPassActivity.class);
                    startActivity(i);
                    // Finishing here means that going back from the forgot-password screen skips
                    // this form.
                    finish();
                    break;
                case R.id.btn_submit_resetpass:
                    boolean validate = fieldvalidation();
                    if (validate){
                        updateConfirmPassword();
                    }
                    break;
                case R.id.navButton:
                    finish();
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.navButton) {
            finish();
        }
    }

    /**
     * Sends the notice mail off the main thread. reciever is read when the task object is
     * constructed, on the main thread. Any exception is logged and swallowed, so a failed mail
     * does not undo or report against the password change already accepted by the server.
     */
    class EmailSenderAsyn extends AsyncTask<String, String, String> {
        String reciever = SharedPreferenceConnector.readString(getApplicationContext(),"emailOfUser", "");

        @Override
        protected String doInBackground(String... emailText) {
            try {
                GMailSender sender = new GMailSender();
                sender.sendMail("Homepathy mobile App - Reset Password",
                        emailText[0],"app.sender@mail.example", reciever);
            } catch (Exception e) {
                Log.e("SendMail", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the activity once sending ends, whether or not the mail went out.
            finish();
        }
    }
}
