/*
 * Runs one rubrics operation against the remote web service and exposes the parsed reply. The type
 * passed to the constructor picks the script. GET posts form fields with the 6000 argument; ADD
 * goes through doUpload, and DELETE through the six-argument doPost, both given the raw JSON body
 * as well as the map. runWS fills the inherited logging fields and status, and getResponse returns
 * the parsed reply afterwards.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.Rubrics;
import com.code.model.RubricsResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncRubricsWS extends BaseWS {

	private Rubrics rubrics;
	private Context context;
	private SyncRubricsType type;
	private RubricsResponse response;

	public SyncRubricsWS(Context context, Rubrics rubrics, SyncRubricsType type) {
		this.rubrics = rubrics;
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
			urlParams = String.format("/rubrics/");
			// The rubrics object is serialized once per case, and the same string serves as the
			// logged body and the source of the form map.
			stringBody = JsonUtils.toJsonObj(rubrics);
			mUrl = "http://server.example/web_service" + urlParams +"get.php";
			loggedUrl = mUrl;
			loggedPostBody = stringBody;
			try {
				// On a parse failure the trace is printed and the request is still sent with
				// params null.
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case ADD:
			urlParams = String.format("/rubrics/");
			stringBody = JsonUtils.toJsonObj(rubrics);
			mUrl = "http://server.example/web_service" + urlParams +"add.php";
			loggedPostBody = stringBody;
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// ADD uploads the map and the raw JSON string together, passing null for the second
			// and last arguments. loggedUrl is only set after this call returns.
			resp = HttpWebServiceHelper.doUpload(mUrl, null, params, stringBody, context, null);
			loggedUrl = mUrl;
			loggedPostBody = stringBody;
			loggedStringifiedResponse = resp.getResponse();
			break;
		case DELETE:
			urlParams = String.format("/rubrics/");
			stringBody = JsonUtils.toJsonObj(rubrics);
			mUrl = "http://server.example/web_service" + urlParams +"delete.php";
			loggedPostBody = stringBody;
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// DELETE uses the six-argument doPost with the same arguments as ADD's upload, rather
			// than the four-argument form GET uses.
			resp = HttpWebServiceHelper.doPost(mUrl,null, params, stringBody, context, null);
			loggedUrl = mUrl;
			loggedPostBody = stringBody;
			loggedStringifiedResponse = resp.getResponse();
			break;
		default:
			// UPDATE_EXISTING reaches here, so resp stays null and the status becomes
			// NETWORK_ERROR.
			break;
		}
		// Only an exact "Success" status leads to parsing; anything else is reported as
		// NETWORK_ERROR.
		if (resp != null && !Utils.isNullOrEmpty(resp.getStatus()) && resp.getStatus().equals("Success")){
			// response is assigned before validation, so an ERROR outcome still leaves a parsed
			// object available through getResponse.
			response = JsonUtils.fromJsonToObj(resp.getResponse(), RubricsResponse.class);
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
	 * A non-null rubrics list passes, even when it is empty.
	 */
	public boolean isResponseFormatCorrect(RubricsResponse rubricsResponse){
		if (rubricsResponse.getRubrics() == null) {
			return false;
		}
		return true;
	}

	public RubricsResponse getResponse() {
		return response;
	}

	public void setResponse(RubricsResponse response) {
		this.response = response;
	}

	public enum SyncRubricsType {
		ADD, UPDATE_EXISTING, GET, DELETE;
	}
}
