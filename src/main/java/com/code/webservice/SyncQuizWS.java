/*
 * Carries out one quiz operation against the remote web service and keeps the outcome. runWS picks
 * get, add or delete from the type given to the constructor and posts the serialized quiz as form
 * fields. It stores the URL, body and raw reply in the inherited logging fields, then sets status
 * and the parsed QuizResponse that getResponse returns.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.Quiz;
import com.code.model.QuizResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncQuizWS extends BaseWS {

	private Quiz quizReq;
	private Context context;
	private SyncQuizsType type;
	private QuizResponse response;

	public SyncQuizWS(Context ctx,Quiz quizReq, SyncQuizsType type) {
		this.context = ctx;
		this.quizReq = quizReq;
		this.type = type;
	}

	@Override
	public void runWS() {
		String mUrl = null;
		LibResponse resp = null;
		Map<String, String> params = null;
		String urlParams;
		// Each handled case posts to "/quiz/" plus its own script name, with the same 6000
		// argument. UPDATE_EXISTING matches no case, so no request is made and the final check
		// yields NETWORK_ERROR.
		switch (type) {
		case GET:
			urlParams = String.format("/quiz/");
			mUrl = "http://server.example/web_service" + urlParams +"get.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(quizReq);
			try {
				// A JSONException is only printed here: params stays null and doPost is still
				// called with it.
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case ADD:
			urlParams = String.format("/quiz/");
			mUrl = "http://server.example/web_service" +urlParams + "add.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(quizReq);
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case DELETE:
			urlParams = String.format("/quiz/");
			mUrl = "http://server.example/web_service" + urlParams + "delete.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(quizReq);
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		default:
			break;
		}
		// The reply counts only when its status equals "Success" exactly. A missing response
		// object or any other status becomes NETWORK_ERROR.
		if (resp != null && !Utils.isNullOrEmpty(resp.getStatus()) && resp.getStatus().equals("Success")){
			// Parsing happens before validation, so response holds the parsed object even when the
			// status ends as ERROR.
			response = JsonUtils.fromJsonToObj(resp.getResponse(), QuizResponse.class);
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
	 * Accepts any reply whose quiz list is non-null, including an empty one.
	 */
	public boolean isResponseFormatCorrect(QuizResponse quizResponse){
		if (quizResponse.getQuizs() == null) {
			return false;
		}
		return true;
	}

	public QuizResponse getResponse() {
		return response;
	}

	public void setResponse(QuizResponse response) {
		this.response = response;
	}

	public enum SyncQuizsType {
		ADD, UPDATE_EXISTING, GET, DELETE;
	}
}
