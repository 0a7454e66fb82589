/*
 * Performs one seminar operation on the remote web service and keeps the reply for the caller.
 * runWS serializes the seminar once per case and sends it to the get, add or delete script chosen
 * by the constructor's type. GET posts form fields with the 6000 argument. ADD calls doUpload and
 * DELETE the six-argument doPost, each passing both the map and the raw JSON. The inherited
 * logging fields and status are set, and the parsed reply lands in response.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.Seminar;
import com.code.model.SeminarResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncSeminarWS extends BaseWS {

	private Seminar seminar;
	private Context context;
	private SyncSeminarType type;
	private SeminarResponse response;

	public SyncSeminarWS(Context context, Seminar seminar, SyncSeminarType type) {
		this.seminar = seminar;
		this.context = context;
		this.type = type;
	}

	@Override
	public void runWS() {
		String urlParams, mUrl, stringBody;
		LibResponse resp = null;
		Map<String, String> params = null;
		switch (type) {
		case GET:
			urlParams = String.format("/seminar/");
			stringBody = JsonUtils.toJsonObj(seminar);
			mUrl = "http://server.example/web_service" + urlParams + "get.php";
			loggedUrl = mUrl;
			loggedPostBody = stringBody;
			// If the JSON cannot be turned into a map, the exception is printed and params remains
			// null for the request.
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case ADD:
			urlParams = String.format("/seminar/");
			stringBody = JsonUtils.toJsonObj(seminar);
			mUrl = "http://server.example/web_service" + urlParams + "add.php";
			loggedPostBody = stringBody;
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// ADD sends both the form map and the raw body through doUpload, with null as the
			// second and last arguments. The URL is logged only after the call returns.
			resp = HttpWebServiceHelper.doUpload(mUrl, null, params, stringBody, context, null);
			loggedUrl = mUrl;
			loggedPostBody = stringBody;
			loggedStringifiedResponse = resp.getResponse();
			break;
		case DELETE:
			urlParams = String.format("/seminar/");
			stringBody = JsonUtils.toJsonObj(seminar);
			mUrl = "http://server.example/web_service" + urlParams + "delete.php";
			loggedPostBody = stringBody;
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// DELETE passes the same six arguments as ADD but through doPost.
			resp = HttpWebServiceHelper.doPost(mUrl,null, params, stringBody, context, null);
			loggedUrl = mUrl;
			loggedPostBody = stringBody;
			loggedStringifiedResponse = resp.getResponse();
			break;
		// UPDATE_EXISTING lands here and sends nothing, which makes the outcome NETWORK_ERROR.
		default:
			break;
		}
		// A null resp or any status other than an exact "Success" means NETWORK_ERROR, and
		// response is left untouched.
		if (resp != null && !Utils.isNullOrEmpty(resp.getStatus()) && resp.getStatus().equals("Success")){
			// The reply is stored before it is validated, so after ERROR getResponse returns an
			// object with a null seminar list.
			response = JsonUtils.fromJsonToObj(resp.getResponse(), SeminarResponse.class);
			if (isResponseFormatCorrect(response)) {
				status = BASE_WS_STATUS.SUCCESS;
			}else{
				status = BASE_WS_STATUS.ERROR;
			}
		}else{
			status = BASE_WS_STATUS.NETWORK_ERROR;
		}
	}

	/**
	 * Any non-null seminar list passes, including an empty one.
	 */
	public boolean isResponseFormatCorrect(SeminarResponse seminarResponse){
		if (seminarResponse.getSeminars() == null) {
			return false;
		}
		return true;
	}

	public SeminarResponse getResponse() {
		return response;
	}

	public void setResponse(SeminarResponse response) {
		this.response = response;
	}

	public enum SyncSeminarType {
		ADD, UPDATE_EXISTING, GET, DELETE;
	}
}
