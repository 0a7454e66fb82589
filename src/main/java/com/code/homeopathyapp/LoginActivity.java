/*
 * Runs the login screen, which offers password sign-in against the app's server and Google sign-in
 * that registers the Google account with that server. onClick handles taps only while the device
 * is online. The form path validates the fields, builds a login request and hands it to a
 * background web-service runner. That runner's callbacks show a progress dialog and, on success,
 * copy the returned profile into shared preferences before opening the home screen. The Google
 * path uses a client connected in onStart and disconnected in onStop, and a click flag decides
 * whether a failed connection opens the sign-in UI and whether onConnected registers the user or
 * signs back out.
 */
package com.code.homeopathyapp;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.model.User;
import com.code.model.UserGoogle;
import com.code.model.UserLoginReq;
import com.code.model.UserLoginSuccess;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utility;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.UserLoginWS;
import com.code.webservice.UserRegistrationWS;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for Google client connection events, view clicks, web-service runner
 * callbacks and the visible-people load result, so all of these arrive back on this activity.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner,
        ResultCallback<People.LoadPeopleResult> {
    private static final String TAG = "LoginActivity";
    /**
     * Counts launches of the home screen from this class. It is static, so the count lasts across
     * instances for as long as the process lives.
     */
    public static int islogin = 0;

    private ImageView img_login_google_plus;
    private TextView company_name;
    private EditText edit_username, edit_password;

    private static final String PERMISSION = "publish_actions";

    /**
     * Set when the user taps the Google button. onConnectionFailed and onConnected read it to tell
     * a sign-in the user asked for from the automatic connect in onStart. Each path that finishes
     * or abandons a Google attempt resets it to false.
     */
    private boolean isGooglePlusClicked, isFacebookClicked;

    private enum PendingAction {
        NONE, POST_PHOTO, POST_STATUS_UPDATE
    }

    private static final String MyPREFERENCES = null;
    /**
     * The last failure reported by onConnectionFailed. resolveSignInError uses it to launch the
     * resolution UI, and while it is still null a click only starts a connection.
     */
    ConnectionResult mConnectionResult;

    /**
     * A flag indicating that a PendingIntent is in progress and prevents us
     * from starting further intents.
     */
    private boolean mIntentInProgress;

    public static enum UserProfileType {
        CHANGE_NAME, CHANGE_EMAIL, CHANGE_PASSWORD, REMOVE_PIC;
    }


    private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.ridlr:PendingAction";

    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Static and public, so SignOutFromGPlus and any other holder of this class act on the same
     * client. Each new activity replaces it in initUI.
     */
    public static GoogleApiClient mGoogleApiClient;

    /* Request code used to invoke sign in user interactions. */
    private static final int RC_SIGN_IN = 0;

    // Pattern for Email and Mobile phone value
    private Pattern emailPattern = Pattern
            .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    // Mobile Number patterns
    private Pattern mobilePattern = Pattern.compile("\\d{10}");

    private int mSignInError;

    private PendingIntent mSignInIntent;

    private static final int DIALOG_PLAY_SERVICES_ERROR = 0;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SIGN_IN = 1;
    private static final int STATE_IN_PROGRESS = 2;
    private int gServicesSignInProg;

    private Button btn_sign_in, btn_sign_up;
    private TextView forgotPasswordTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI runs before the logged-in check, so the views and the Google client exist even
        // when the activity goes straight to the home screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        // Reads the "isloggedin" flag, which onBaseWebServicePostExecute writes after a successful
        // login or registration. This lets a returning user skip the form.
        boolean isLoggedIn = SharedPreferenceConnector.readBoolean(LoginActivity.this, "isloggedin", false);
        if (isLoggedIn) {
            launchHomeActivity();
            finish();
        } else {
            isFacebookClicked = false;
            isGooglePlusClicked = false;
        }
    }

    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume.......");
        super.onResume();
    }

    /**
     * Binds the views, routes every clickable one to onClick and builds the Google client. The
     * client is only built here, and onStart needs it to connect, so this call must come before
     * onStart.
     */
    private void initUI() {
        company_name = (TextView) findViewById(R.id.company_name);
        company_name.setOnClickListener(this);
        edit_username = (EditText) findViewById(R.id.username);
        edit_password = (EditText) findViewById(R.id.password);

        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
        btn_sign_up = (Button) findViewById(R.id.btn_sign_up);

        btn_sign_in.setOnClickListener(this);
        btn_sign_up.setOnClickListener(this);
        forgotPasswordTextview = (TextView) findViewById(R.id.orCase);
        forgotPasswordTextview.setOnClickListener(this);

        img_login_google_plus = (ImageView) findViewById(R.id.img_login_google_plus);
        img_login_google_plus.setOnClickListener(this);


        // The client asks for the profile and login scopes and reports back to this activity's
        // connection callbacks. It does not connect until onStart calls connect.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();

    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause.......");
        super.onPause();
    }

    /**
     * Opens the home screen, adds one to the static counter and closes this activity so Back does
     * not return to the login form.
     */
    private void launchHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        islogin++;
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the pending action by its enum name so it can be rebuilt with valueOf.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {


        // Every click, including the sign-up and forgot-password links, is ignored with a toast
        // when there is no connection.
        if (Utils.isConnectedToInternet(this)) {
            switch (v.getId()) {
                case R.id.company_name:

                    String url = "http://www.vendor.example/";
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(url));
                    startActivity(in);
                    break;

                case R.id.btn_sign_in:

                    // The server call is only made when validation passes. On failure,
                    // validateUserForm has already marked the field in error.
                    boolean isFormValid = validateUserForm();
                    if (isFormValid) {
                        makeSignInCallToServer();
                    }

                    // Toggles the soft keyboard after a sign-in tap, whether or not validation
                    // passed.
                    InputMethodManager mgr = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    break;
                case R.id.orCase:
                    Intent i = new Intent(getApplicationContext(), ForgetPassActivity.class);
                    startActivity(i);
                    break;
                case R.id.btn_sign_up:
                    openSignupActivity();
                    break;
                case R.id.img_login_google_plus:
                    // Raises the flag before connecting so the failure and connect callbacks treat
                    // the result as a user request.
                    isGooglePlusClicked = true;
                    signInWithGplus();
                    Log.i(TAG, "onClick isGooglePlusClicked value=" + isGooglePlusClicked);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sign-in into google *
     */
    private void signInWithGplus() {
        // A tap while the client is still connecting only logs. The pending connect will reach
        // onConnectionFailed or onConnected, and both check the flag set by the click.
        if (!mGoogleApiClient.isConnecting()) {
            isGooglePlusClicked = true;
            resolveSignInError();

        } else {
            Log.e("In signInwithGplus", "" + isGooglePlusClicked);
        }
    }

    /**
     * Sign-out from google
     */
    public void SignOutFromGPlus() {
        // When connected, signs out, clears the default account and reconnects, so the next
        // sign-in can offer an account choice. When not connected, it only disconnects and clears
        // the click flag.
        if (mGoogleApiClient.isConnected()) {
            Utils.signOutAndDisconnect(mGoogleApiClient);
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        } else {
            mGoogleApiClient.disconnect();
            isGooglePlusClicked = false;
            Log.e("Sign out", "" + isGooglePlusClicked);
        }
    }

    /**
     * Builds a login request from the form and runs it off the UI thread through
     * BaseWebServiceRunner. The result comes back in onBaseWebServicePostExecute as a UserLoginWS.
     */
    private void makeSignInCallToServer() {
        BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
        String emailPhoneValue = edit_username.getText().toString().trim();
        // Stores the entered value as the email before the server answers, even when it is a phone
        // number. The success handler later overwrites this key.
        SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser", emailPhoneValue);
        String passwordValue = edit_password.getText().toString().trim();

        Matcher emailMatcher = emailPattern.matcher(emailPhoneValue);
        Matcher mobileMatcher = mobilePattern.matcher(emailPhoneValue);

        UserLoginReq user = new UserLoginReq();

        // validateUserForm only passes input that matches the email or the ten-digit pattern, so
        // anything that is not an email is sent as a mobile login. For example, "9876543210" goes
        // to setMobile with login source Mobile.
        if (emailMatcher.matches()) {
            user.setEmail(emailPhoneValue);
            user.setUsername(emailPhoneValue);
            user.setLogin_source(User.UserLoginType.Email.toString());
        } else {
            user.setMobile(emailPhoneValue);
            user.setUsername(emailPhoneValue);
            user.setLogin_source(User.UserLoginType.Mobile.toString());
        }
        // The request also carries the device id and the trimmed password, and it is sent as a
        // one-element array to the runner.
        user.setDevice_id(Utility.getDeviceId(this));
        user.setPassword(passwordValue);
        UserLoginWS userLoginWS = new UserLoginWS(getApplicationContext(), user);
        UserLoginWS params[] = {userLoginWS};
        webServiceRunner.execute(params);
    }

    private void openSignupActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks one field at a time and returns true only when the username is an email or exactly
     * ten digits and the trimmed password has at least six characters. The first failing field
     * gets the focus and an error icon.
     */
    private boolean validateUserForm() {
        boolean isValid = false;
        removeErrors();

        String emailPhoneValue = edit_username.getText().toString().trim();
        Matcher emailMatcher = emailPattern.matcher(emailPhoneValue);
        Matcher mobileMatcher = mobilePattern.matcher(emailPhoneValue);

        String passValue = edit_password.getText().toString().trim();
        Drawable error_indicator = getResources().getDrawable(
                R.drawable.ic_indicator_error_field);
        error_indicator.setBounds(new Rect(0, 0, error_indicator
                .getIntrinsicHeight(), error_indicator.getIntrinsicWidth()));

        // An empty or whitespace-only username fails here. An input that matches neither pattern,
        // such as "98765", also fails below with the same message, because matches() needs all ten
        // digits.
        if (Utils.isNullOrEmpty(emailPhoneValue)) {
            edit_username.requestFocus();
            edit_username.setError(
                    getString(R.string.err_login_email_phone_empty),
                    error_indicator);
        } else if (emailMatcher.matches() || mobileMatcher.matches()) {
            // Password rules apply only after the username passes. For example, "abc12" has five
            // characters and gets the length error, while "abc123" passes.
            if (Utils.isNullOrEmpty(passValue)) {
                edit_password.requestFocus();
                edit_password.setError(
                        getString(R.string.err_login_password_empty),
                        error_indicator);
            } else if (passValue.length() < 6) {
                edit_password.requestFocus();
                edit_password.setError(
                        getString(R.string.err_login_password_length),
                        error_indicator);
            } else {
                isValid = true;
            }
        } else {
            // The username matched neither pattern, and it gets the same message as an empty one.
            edit_username.requestFocus();
            edit_username.setError(
                    getString(R.string.err_login_email_phone_empty),
                    error_indicator);
        }
        return isValid;
    }


    private void removeErrors() {

        edit_password.setError(null);
        edit_username.setError(null);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart.......");
        super.onStart();
        // Pairs with the disconnect in onStop. Each time the screen becomes visible a connection
        // is tried, and its outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop.......");
        super.onStop();
        // Disconnects only a connected client, leaving a connect still in progress alone.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy.......");
        super.onDestroy();
        // Removes any progress dialog left from a web-service call and drops the click flag, so a
        // later instance does not start with it set.
        dismissDialog();
        isGooglePlusClicked = false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult requestCode :" + requestCode
                + " resultCode :" + resultCode);
        // Only the Google resolution request is handled. After it returns, the next connect result
        // is handled by onConnected or onConnectionFailed.
        switch (requestCode) {
            case RC_SIGN_IN:
                // A cancelled or failed resolution clears the click flag. The reconnect below then
                // fails quietly or signs out instead of registering.
                if (resultCode != RESULT_OK) {
                    isGooglePlusClicked = false;
                }
                // Clearing this lets onConnectionFailed start another resolution later. Without
                // it, further Google taps would do nothing.
                mIntentInProgress = false;
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
                break;

        }


    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects straight away after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The failure is saved before any branch so that a later tap can resolve it through
        // resolveSignInError, even when no click is pending now.
        mConnectionResult = result;

        // A failure with no resolution, such as missing or outdated Play services, shows the
        // platform's error dialog and stops there.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
            return;
        }
        // Opens the resolution UI only for a user-started sign-in and only if no resolution is
        // already in progress. The automatic connect from onStart therefore never pops up an
        // account screen on its own.
        if (!mIntentInProgress && isGooglePlusClicked) {
            resolveSignInError();
        }
    }


    /* A helper method to resolve the current ConnectionResult error. */
    private void resolveSignInError() {
        // With no failure recorded yet, a connect is the only step available. Its outcome comes
        // back through the connection callbacks.
        if (mConnectionResult == null) {
            mGoogleApiClient.connect();
        } else if (mConnectionResult.hasResolution()) {

            try {

                // The flag is set before starting, so a failure reported while the resolution is
                // open does not launch a second one. onActivityResult clears it again.
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // Intent was canceled or is no longer valid.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }


    @Override
    public void onConnected(Bundle connectionHint) {

        try {
            // Starts an asynchronous load of visible people with this activity as the callback,
            // and onResult ignores the result. The current person and account name are read right
            // away.
            Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(LoginActivity.this);

            Person currentUser = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

            Log.e("Google email", email + "");

            // With no profile available it signs out. The toast appears only if the user asked for
            // the sign-in, so an automatic connect fails silently.
            if (currentUser == null) {
                Utils.signOutAndDisconnect(mGoogleApiClient);
                if (isGooglePlusClicked) {
                    isGooglePlusClicked = false;
                    Toast.makeText(this, "No person info Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.i(TAG, "g+ onConnected isSignInClicked currentUser="
                        + currentUser);
                BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
                Log.i(TAG, "g+ onConnected isGooglePlusClicked value=" + isGooglePlusClicked);

                // The flag is cleared before registering so a later reconnect does not send a
                // second registration. Without a click, the else branch signs out so an automatic
                // connect never logs anyone in.
                if (isGooglePlusClicked) {
                    isGooglePlusClicked = false;
                    // Registers only while the username field is shown.
                    if (edit_username.getVisibility() == View.VISIBLE) {

                        User user = new User();
                        // Splits the display name on spaces into first name and second word. For
                        // example, "Ana Maria Lopez" gives "Ana" and "Maria", and a one-word name
                        // gives an empty last name.
                        String name[] = currentUser.getDisplayName().split(" ");
                        user.setFname(name[0]);
                        user.setLname(name.length > 1 ? name[1] : "");
                        UserGoogle usergoogle = new UserGoogle();
                        usergoogle.setAbout_me(currentUser.getAboutMe());
                        usergoogle.setBirthdate(currentUser.getBirthday());

                        // Maps the profile gender onto the strings "MALE", "FEMALE" or "OTHER" and
                        // writes the same value to both the app user and the Google sub-record.
                        switch (currentUser.getGender()) {
                            case Person.Gender.MALE:
                                usergoogle.setGender("MALE");
                                user.setGender("MALE");
                                break;
                            case Person.Gender.FEMALE:
                                usergoogle.setGender("FEMALE");
                                user.setGender("FEMALE");
                                break;
                            default:
                                usergoogle.setGender("OTHER");
                                user.setGender("OTHER");
                        }

                        Person.Image image = currentUser.getImage();
                        if (image != null && image.hasUrl()) {
                            String actualUrl = image.getUrl();
                            // Drops the last two characters of the image URL and appends "150".
                            // For example, a URL ending in "sz=50" becomes one ending in "sz=150".
                            // A URL shorter than two characters throws, and the outer catch shows
                            // the toast.
                            actualUrl = actualUrl.substring(0, actualUrl.length() - 2);
                            actualUrl = actualUrl + "150";
                            user.setPicture(actualUrl);
                        }

                        usergoogle.setLogin_name(email);
                        user.setGoogle(usergoogle);
                        user.setEmail(email);
                        user.setUsername(email);
                        // Google accounts get a random UUID as their server password, so the user
                        // never types one.
                        user.setPassword(UUID.randomUUID().toString());
                        user.setRegister_by(User.UserLoginType.Google
                                .toString());
                        // Fills the address from preferences and falls back to empty strings when
                        // a key is missing.
                        user.setAddress1(SharedPreferenceConnector.readString(this, "addressLine0", ""));
                        user.setAddress2(SharedPreferenceConnector.readString(this, "addressLine1", ""));
                        user.setCity(SharedPreferenceConnector.readString(this, "cityName", ""));
                        user.setState(SharedPreferenceConnector.readString(this, "stateName", ""));
                        user.setCountry(SharedPreferenceConnector.readString(this, "countryName", ""));


                        // Sends the user as a NEW registration through the same runner used for
                        // form login. onBaseWebServicePostExecute tells the two apart by the
                        // result type.
                        UserRegistrationWS registrationWS = new UserRegistrationWS(
                                this, user,
                                UserRegistrationWS.UserRegistrationType.NEW);
                        UserRegistrationWS params[] = {registrationWS};
                        webServiceRunner.execute(params);
                    }

                } else {
                    // The connect was not started by a tap, so the account is signed out again at
                    // once.
                    Utils.signOutAndDisconnect(mGoogleApiClient);
                    Log.e("Disconnect", "From else case");
                }
                gServicesSignInProg = STATE_DEFAULT;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "No person info Please try again later.", Toast.LENGTH_SHORT).show();
        }

    }




    @Override
    public void onBaseWebServicePreExecute() {
        // Runs before both login and registration requests. The dismissDialog call at the end of
        // onBaseWebServicePostExecute closes it for every outcome.
        showProgressDialog("Checking Credentials...");
    }

    @Override
    public void onProgressBaseWebService(BaseWS intermediateResult) {

    }

    @Override
    public void onBaseWebServicePostExecute(BaseWS result) {
        // Handles the result of a Google registration. The UserLoginWS branch below handles form
        // login.
        if (result instanceof UserRegistrationWS) {
            UserRegistrationWS userRegistrationWS = (UserRegistrationWS) result;
            if (userRegistrationWS.getStatus() == BaseWS.BASE_WS_STATUS.SUCCESS) {
                // Prefers the top-level user id and falls back to the first user's id when it is
                // null. The unconditional write further down replaces both with the first user's
                // id.
                String user_id = userRegistrationWS.getResponse().getUser_id();

                List<User> users = userRegistrationWS.getResponse().getUser();
                // A successful status with no user list goes to the else branch, which reports the
                // email as already registered.
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);

                    SharedPreferenceConnector.writeBoolean(LoginActivity.this, "isloggedin",
                            true);
                    if (user_id != null) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "userIDFromServer",
                                user_id);
                    } else {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "userIDFromServer",
                                user.getUser_id());
                    }

                    SharedPreferenceConnector.writeString(LoginActivity.this, "accountTypeOfUser",
                            userRegistrationWS.getUser().getRegister_by());

                    SharedPreferenceConnector.writeString(LoginActivity.this, "firstNameOfUser",
                            userRegistrationWS.getUser().getFname());

                    SharedPreferenceConnector.writeString(LoginActivity.this, "lastNameOfUser",
                            userRegistrationWS.getUser().getLname());

                    String login_source = userRegistrationWS.getUser().getRegister_by();
                    SharedPreferenceConnector.writeString(LoginActivity.this, "photoUrlOfUser",
                            user.getPicture());


                    // Picks which contact field to store from the registration type. The
                    // unconditional writes below then overwrite the email and mobile keys with the
                    // server's values.
                    if (user.getRegister_by().equals(User.UserLoginType.Email.toString()) || user.getRegister_by().equals(User.UserLoginType.Mobile.toString())) {
                        if (login_source.equals(User.UserLoginType.Email.toString())) {
                            SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                                    edit_username.getText().toString().trim());
                        } else {
                            SharedPreferenceConnector.writeString(LoginActivity.this, "mobileOfUser",
                                    edit_username.getText().toString().trim());
                        }
                    } else if (user.getRegister_by().equals(User.UserLoginType.Google.toString())) {

                        SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                                user.getEmail());

                    } else if (user.getRegister_by().equals(User.UserLoginType.Facebook.toString())) {


                        SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                                user.getEmail());
                    }

                    // These writes run for every registration type and replace any id, email or
                    // mobile value stored above.
                    SharedPreferenceConnector.writeString(LoginActivity.this, "userIDFromServer",
                            user.getUser_id());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                            user.getEmail());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "mobileOfUser",
                            user.getMobile());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "likedid",
                            user.getLikes());


                    // Also keeps the likes string under "Likes" in a second preferences file,
                    // written synchronously with commit.
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString("Likes", user.getLikes());
                    editor.commit();
                    SharedPreferenceConnector.writeString(LoginActivity.this, "addressLine1",
                            user.getAddress1());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "addressLine2",
                            user.getAddress2());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "cityName",
                            user.getCity());

                    SharedPreferenceConnector.writeString(LoginActivity.this, "stateName",
                            user.getState());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "countryName",
                            user.getCountry());

                    launchHomeActivity();

                } else {
                    // Shows an alert instead of logging in. Its OK button clears the click flag
                    // and signs out of Google so the next tap starts a fresh account choice.
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Sign In alert..");
                    alertDialog.setMessage("Sorry!! This email id is already registered with us. Please Login or use Forget Password functionality.");
                    alertDialog.setIcon(R.drawable.tick);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.cancel();
                            isGooglePlusClicked = false;
                            Utils.signOutAndDisconnect(mGoogleApiClient);
                            Log.e("", isGooglePlusClicked + "");
                        }
                    });
                    alertDialog.show();
                }
            } else if (userRegistrationWS.getResponse() != null) {
                // A non-success status with a server response shows the server's message. Without
                // a response only a network error gets a toast, and other statuses just dismiss
                // the dialog.
                Toast.makeText(this,
                        userRegistrationWS.getResponse().getStatusmessage(),
                        Toast.LENGTH_SHORT).show();
            } else if (userRegistrationWS.getStatus() == BaseWS.BASE_WS_STATUS.NETWORK_ERROR) {
                Toast.makeText(this, "Server is down. Please try after sometime", Toast.LENGTH_SHORT).show();
            }


        } else if (result instanceof UserLoginWS) {
            UserLoginWS userLoginWS = (UserLoginWS) result;
            // On success the first returned user becomes the logged-in user, and
            // userLoginWS.getUser() is the request that was sent.
            if (userLoginWS.getStatus() == BaseWS.BASE_WS_STATUS.SUCCESS) {
                UserLoginSuccess user = userLoginWS.getResponse().getUser()
                        .get(0);
                UserLoginReq userLocal = userLoginWS.getUser();
                if (user != null) {
                    SharedPreferenceConnector.writeBoolean(LoginActivity.this, "isloggedin",
                            true);

                    SharedPreferenceConnector.writeString(LoginActivity.this, "firstNameOfUser",
                            user.getFname());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "lastNameOfUser",
                            user.getLname());

                    String login_source = user.getRegister_by();
                    SharedPreferenceConnector.writeString(LoginActivity.this,
                            "accountTypeOfUser", login_source);


                    // Stores the contact detail that matches the account type. The null-or-empty
                    // check comes first so an empty type falls through to the later branches.
                    if (!Utils.isNullOrEmpty(login_source)
                            && login_source.equals(User.UserLoginType.Email
                            .toString())) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                                user.getEmail());
                    } else if (!Utils.isNullOrEmpty(login_source)
                            && login_source.equals(User.UserLoginType.Mobile
                            .toString())) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "mobileOfUser",
                                user.getMobile());
                    } else if (user.getRegister_by().equals(User.UserLoginType.Google.toString())) {
                        if (user.getGoogle() != null)
                            SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                                    user.getGoogle().getLogin_name());

                    } else if (user.getRegister_by().equals(User.UserLoginType.Facebook.toString())) {
                        if (user.getFacebook() != null) {
                            SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                                    user.getFacebook().getEmail());
                        }
                    }

                    // These writes run for every account type and replace the email and mobile
                    // values stored above with the server's fields.
                    SharedPreferenceConnector.writeString(LoginActivity.this, "userIDFromServer",
                            user.getUser_id());
                    SharedPreferenceConnector.writeString(LoginActivity.this, "emailOfUser",
                            user.getEmail());

                    SharedPreferenceConnector.writeString(LoginActivity.this, "mobileOfUser",
                            user.getMobile());

                    SharedPreferenceConnector.writeString(LoginActivity.this, "likedid",
                            user.getLikes());


                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString("Likes", user.getLikes());
                    editor.commit();


                    // Address fields are stored only when non-empty, so an earlier saved value
                    // survives a login whose profile lacks it.
                    if (user.getAddress1() != null && !TextUtils.isEmpty(user.getAddress1())) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "addressLine1",
                                user.getAddress1());
                    }
                    if (user.getAddress2() != null && !TextUtils.isEmpty(user.getAddress2())) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "addressLine2",
                                user.getAddress2());
                    }

                    if (user.getCity() != null && !TextUtils.isEmpty(user.getCity())) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "cityName",
                                user.getCity());
                    }


                    if (user.getState() != null && !TextUtils.isEmpty(user.getState())) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "stateName",
                                user.getState());
                    }
                    if (user.getCountry() != null && !TextUtils.isEmpty(user.getCountry())) {
                        SharedPreferenceConnector.writeString(LoginActivity.this, "countryName",
                                user.getCountry());
                    }


                    // Called only after every preference is written, because the home screen and
                    // the next onCreate read them.
                    launchHomeActivity();
                }

            } else if (userLoginWS.getResponse() != null) {
                // A failed login with a server response shows its status message, and a network
                // error with no response shows the no-internet text.
                Toast.makeText(this,
                        userLoginWS.getResponse().getStatusmessage(),
                        Toast.LENGTH_SHORT).show();
            } else if (userLoginWS.getStatus() == BaseWS.BASE_WS_STATUS.NETWORK_ERROR) {

                Toast.makeText(this, getString(R.string.err_no_internet2),
                        Toast.LENGTH_SHORT).show();

            }

        }

        // Runs for every result type and outcome, closing the dialog opened in
        // onBaseWebServicePreExecute.
        dismissDialog();
    }

    /**
     * Receives the people load started in onConnected and does nothing with it.
     */
    @Override
    public void onResult(People.LoadPeopleResult arg0) {


    }




}
