/*
 * Sends a question record to a remote web service and records how the call went. The constructor
 * stores the context, the request and the operation type. runWS serializes the question to JSON
 * and posts it as form fields to the script chosen by the type. It then fills the inherited
 * logging fields and status, and parses the reply into response. Call getResponse only after runWS
 * has run.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.Question;
import com.code.model.QuestionResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncQuestionWS extends BaseWS {

	private Question questionReq;
	private Context context;
	private SyncQuestionsType type;
	private QuestionResponse response;

	public SyncQuestionWS(Context ctx,Question questionReq, SyncQuestionsType type) {
		this.context = ctx;
		this.questionReq = questionReq;
		this.type = type;
	}

	@Override
	public void runWS() {
		String mUrl = null;
		LibResponse resp = null;
		Map<String, String> params = null;
		String urlParams;
		// GET, ADD and DELETE differ only in the script name, so ADD posts to the base address
		// plus "/question/add.php". UPDATE_EXISTING falls to default: nothing is sent, resp stays
		// null and the status becomes NETWORK_ERROR.
		switch (type) {
		case GET:
			urlParams = String.format("/question/");
			mUrl = "http://server.example/web_service" + urlParams+"get.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(questionReq);
			try {
				// If the JSON cannot be flattened into a map, the stack trace is printed, params
				// stays null and the post still goes out.
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case ADD:
			urlParams = String.format("/question/");
			mUrl = "http://server.example/web_service" + urlParams+"add.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(questionReq);
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case DELETE:
			urlParams = String.format("/question/");
			mUrl = "http://server.example/web_service" + urlParams+"delete.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(questionReq);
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
		// Only an exact, case-sensitive "Success" status leads to parsing. Any other status, or no
		// request at all, gives NETWORK_ERROR and leaves response as it was.
		if (resp != null && !Utils.isNullOrEmpty(resp.getStatus()) && resp.getStatus().equals("Success")){
			// response is assigned before the format check, so after an ERROR outcome getResponse
			// returns a parsed object whose question list is null.
			response = JsonUtils.fromJsonToObj(resp.getResponse(), QuestionResponse.class);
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
	 * A non-null question list is enough to pass, even if it is empty.
	 */
	public boolean isResponseFormatCorrect(QuestionResponse questionResponse){
		if (questionResponse.getQuestions() == null) {
			return false;
		}
		return true;
	}

	public QuestionResponse getResponse() {
		return response;
	}

	public void setResponse(QuestionResponse response) {
		this.response = response;
	}

	public enum SyncQuestionsType {
		ADD, UPDATE_EXISTING, GET, DELETE;
	}
}
