/*
 * Logs a user in through the remote web service. runWS first writes the device push id into the
 * request and serializes it. It then posts the result over HTTPS as both form fields and a raw
 * body. Next it sets the inherited logging fields, and decides the status from the reply. getUser
 * returns the request as sent, including the push id set during runWS.
 */
package com.code.webservice;

import android.content.Context;
import android.util.Log;

import com.code.model.LibResponse;
import com.code.model.UserLoginReq;
import com.code.model.UserLoginResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class UserLoginWS extends BaseWS {

	private UserLoginReq user;
	private Context context;
	private UserLoginResponse response;
	private static final String TAG = "UserLoginWS";

	public UserLoginWS(Context context, UserLoginReq user) {
		this.user = user;
		this.context = context;
	}

	@Override
	public void runWS() {
		String urlParams = String.format("/user/");
		// The push id must be set before serialization so that it is part of the posted body and
		// the logged copy.
		user.setGcm_key(UserRegistrationWS.getPushDeviceId(context));
		String stringBody = JsonUtils.toJsonObj(user);
		String mUrl = "https://server.example/web_service" + urlParams + "auth.php";
		loggedUrl = mUrl;
		loggedPostBody = stringBody;
		Map<String, String> params = null;
		try {
			// If the body cannot be mapped, the trace is printed and the post is still made with
			// params null.
			params =  JsonUtils.jsonToMap(loggedPostBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LibResponse resp = HttpWebServiceHelper.doPost(mUrl, null, params, stringBody, context, null);
		loggedStringifiedResponse = resp.getResponse();
		if (resp != null && !Utils.isNullOrEmpty(resp.getStatus()) && resp.getStatus().equals("Success")) {
			// The whole raw reply is written to the debug log under TAG.
			Log.d(TAG, "Login Response :" + resp.getResponse());
			response = JsonUtils.fromJsonToObj(resp.getResponse(), UserLoginResponse.class);
			// isResponseSucceded chooses between SUCCESS and ERROR. response is assigned either
			// way, so getResponse returns the parsed reply after an ERROR too.
			if (isResponseSucceded(response)) {
				status = BASE_WS_STATUS.SUCCESS;
			} else {
				status = BASE_WS_STATUS.ERROR;
			}
		} else {
			status = BASE_WS_STATUS.NETWORK_ERROR;
		}
	}

	/**
	 * 
	 * @return the {@link UserLoginResponse}
	 */
	public UserLoginResponse getResponse() {
		return response;
	}

	public void setResponse(UserLoginResponse response) {
		this.response = response;
	}

	/**
	 * 
	 * @return the {@link UserLoginReq}
	 */
	public UserLoginReq getUser() {
		return user;
	}

	public void setUser(UserLoginReq user) {
		this.user = user;
	}

}
