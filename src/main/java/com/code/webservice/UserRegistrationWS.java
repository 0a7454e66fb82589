/*
 * Sends one of three user account requests to a web service and records the outcome in the
 * inherited status field. The constructor fixes the context, user and request type, and runWS then
 * does all of the work. runWS picks an endpoint for the type and serializes the user to JSON. It
 * flattens that JSON into a map, posts it as form fields through HttpWebServiceHelper, and parses
 * the reply into a response readable via getResponse. The network call in runWS runs synchronously
 * on the calling thread.
 */
package com.code.webservice;

import android.content.Context;

import com.code.homeopathyapp.LoginActivity;
import com.code.model.LibResponse;
import com.code.model.User;
import com.code.model.UserRegistrationResponse;
import com.code.utils.MessageUtils;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class UserRegistrationWS extends BaseWS {


	/**
	 * Chooses the endpoint in runWS: NEW posts to add.php, UPDATE_EXISTING to update.php and FETCH
	 * to get.php.
	 */
	public static enum UserRegistrationType {
		NEW, UPDATE_EXISTING, FETCH
	}

	private UserRegistrationResponse response;
	private User user;
	private Context context;
	private UserRegistrationType type;
	/**
	 * Only stored and returned by its accessors; runWS never reads it.
	 */
	private LoginActivity.UserProfileType userProfileType;

	public UserRegistrationWS(Context context, User user,
			UserRegistrationType requestType) {

		this.user = user;
		this.context = context;
		this.type = requestType;
	}

	@Override
	public void runWS() {
		LibResponse resp = null;
		String urlParams = null;
		String stringBody = null;
		String mUrl;

		Map<String, String> params = null;

		switch (type) {

		case NEW:

			// The key is set before serialization so it goes out in the JSON fields; it is null
			// when registration failed.
			user.setGcm_key((getPushDeviceId(this.context)));
			urlParams = String.format("/user/");

			stringBody = JsonUtils.toJsonObj(user);
			mUrl = "https://server.example/web_service" + urlParams + "add.php";
			loggedPostBody = stringBody;
			try {
				// The six-argument doPost forwards only the URL, this map and the context, so this
				// map is what the server receives; if parsing throws, params stays null and an
				// empty form is posted.
				params = JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl, null, params,
					stringBody, context, null);
			loggedUrl = mUrl;
			loggedPostBody = stringBody;
			loggedStringifiedResponse = resp.getResponse();
			break;

		case UPDATE_EXISTING:

			user.setGcm_key((getPushDeviceId(this.context)));
			urlParams = String.format("/user/");

			stringBody = JsonUtils.toJsonObj(user);
			mUrl = "https://server.example/web_service" + urlParams + "update.php";
			loggedPostBody = stringBody;

			try {
				params = JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			resp = HttpWebServiceHelper.doPost(mUrl, null, params,
					stringBody, context, null);
			loggedUrl = mUrl;
			// For updates the logged body is cleared after the call, while NEW keeps the JSON it
			// sent.
			loggedPostBody = "";
			loggedStringifiedResponse = resp.getResponse();
			break;

		case FETCH:
			
			// FETCH leaves the push key untouched and sends the user's current fields as the
			// lookup form.
			urlParams = String.format("/user/");			
			mUrl = "https://server.example/web_service" + urlParams + "get.php";
			loggedUrl = mUrl;
			stringBody = JsonUtils.toJsonObj(user);
			loggedPostBody = stringBody;
			
			try {
				params = JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			resp = HttpWebServiceHelper.doPost(mUrl, null, params,
					stringBody, context, null);
			loggedStringifiedResponse = resp.getResponse();
			break;

		default:
			break;
		}
		
		// doPost never returns null and sets "Success" only for HTTP 200. No connection, an
		// exception or, say, a 500 all end here as NETWORK_ERROR, and response keeps its earlier
		// value.
		if (resp == null || Utils.isNullOrEmpty(resp.getStatus())
				|| !resp.getStatus().equals("Success")) {
			status = BASE_WS_STATUS.NETWORK_ERROR;
			return;

		}
		response = JsonUtils.fromJsonToObj(resp.getResponse(),
				UserRegistrationResponse.class);

		// An HTTP 200 can still be a failed operation; the parsed body decides between SUCCESS and
		// ERROR.
		if (isResponseSucceded(response)) {
			status = BASE_WS_STATUS.SUCCESS;
		} else
			status = BASE_WS_STATUS.ERROR;

	}
	
	public UserRegistrationResponse getResponse() {
		return response;
	}

	public User getUser() {
		return user;
	}

	public LoginActivity.UserProfileType getUserProfileType() {
		return userProfileType;
	}

	public void setUserProfileType(LoginActivity.UserProfileType userProfileType) {
		this.userProfileType = userProfileType;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Returns null if registration throws; a SecurityException is also passed with its message to
	 * MessageUtils.sendEmail.
	 */
	public static String getPushDeviceId(Context ctx) {

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx);
		String gcmId = null;
		String project_number = "YOUR_GCM_SENDER_ID";

		try {
			gcmId = gcm.register(project_number);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		 catch (SecurityException e) {
			 e.printStackTrace();
			MessageUtils.sendEmail(e.getMessage() + "\n" + e);
		}

		return gcmId;
	}


}
