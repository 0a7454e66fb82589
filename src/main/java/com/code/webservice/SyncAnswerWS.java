/*
 * Sends an Answer to the backend's answer endpoints and keeps the parsed AnswerResponse with a
 * status. The type chosen at construction picks get.php, add.php or delete.php; each posts the
 * Answer's JSON fields as a form map through HttpWebServiceHelper.doPost and records url, body and
 * raw reply in the inherited logged fields. UPDATE_EXISTING has no case, so resp stays null and
 * the status becomes NETWORK_ERROR.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.Answer;
import com.code.model.AnswerResponse;
import com.code.model.LibResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncAnswerWS extends BaseWS {

    private Context context;
    private Answer answerReq;
    private AnswerResponse response;
	private SyncAnswersType type;

    public SyncAnswerWS(Context ctx, Answer answerReq,
			SyncAnswersType type) {
		context=ctx;
		this.answerReq = answerReq;
		this.type = type;
	}

	@Override
	public void runWS() {
        String urlParams = null;
        String mUrl = null;        
        LibResponse resp = null;
        Map<String, String> params = null;
        // The three cases differ only in the endpoint file name; each serialises answerReq to JSON
        // and converts that string to a String map for the form post.
        switch (type) {
        case GET:
                urlParams = String.format("/answer/");
                mUrl = "http://backend.example/web_service" + urlParams + "get.php";
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(answerReq);
                try {
					// If the JSON cannot be converted, the trace is printed and params stays null,
					// yet the post is still made.
					params = JsonUtils.jsonToMap(this.loggedPostBody);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				resp = HttpWebServiceHelper.doPost(mUrl, params, context,
						6000);
				this.loggedStringifiedResponse=resp.getResponse();                
                break;
        case ADD:
                urlParams = String.format("/answer/");
                mUrl = "http://backend.example/web_service" + urlParams + "add.php";                
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(answerReq);
                try {
                        params = JsonUtils.jsonToMap(this.loggedPostBody);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(mUrl, params, context,
                                6000);
                this.loggedStringifiedResponse=resp.getResponse();
                break;
        case DELETE:
                urlParams = String.format("/answer/");
                mUrl = "http://backend.example/web_service" + urlParams + "delete.php";
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(answerReq);
                try {
                        params = JsonUtils.jsonToMap(this.loggedPostBody);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(mUrl, params, context,
                                6000);
                this.loggedStringifiedResponse=resp.getResponse();
                break;
        default:
                break;
        }
        // Only a transport status exactly equal to "Success" leads to parsing; anything else,
        // including a null resp, is NETWORK_ERROR.
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                        && resp.getStatus().equals("Success")) {
                response = JsonUtils.fromJsonToObj(resp.getResponse(),
                                AnswerResponse.class);
                if (isResponseFormatCorrect(response)) {
                        this.status = BASE_WS_STATUS.SUCCESS;
                } else {
                        this.status = BASE_WS_STATUS.ERROR;
                }
        } else {
                this.status = BASE_WS_STATUS.NETWORK_ERROR;
        }
		
	}
	/**
	 * A reply counts as well formed when its answers field is non-null; the contents of that field
	 * are not checked.
	 */
	public boolean isResponseFormatCorrect(AnswerResponse answers) {
        return (answers.getAnswers() != null);
    }

	/**
	 * Null until runWS parses a reply or setResponse is called.
	 */
	public AnswerResponse getResponse() {
		return response;
	}

	public void setResponse(AnswerResponse response) {
		this.response = response;
	}

public enum SyncAnswersType{
        ADD,
        UPDATE_EXISTING,
        GET, DELETE
        
}
}
