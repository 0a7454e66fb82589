/*
 * Fetches or adds blog comments for a SyncCommentReq and keeps the parsed BlogCommentResponse with
 * a status. GET posts to the blogcomment get.php over http and ADD to add.php over https, both as
 * a form map built from the request's JSON; UPDATE_EXISTING falls to default, leaves resp null and
 * ends as NETWORK_ERROR. The url, body and raw reply are kept in the logged fields for the
 * runner's error report.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.BlogCommentResponse;
import com.code.model.LibResponse;
import com.code.model.SyncCommentReq;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncBlogCommentsWS extends BaseWS {

    private Context context;
    private SyncCommentReq commentReq;
    private BlogCommentResponse response;
	private SyncCommentsType type;

    public SyncBlogCommentsWS(Context ctx, SyncCommentReq commentReq,
			SyncCommentsType type) {
		context=ctx;
		this.commentReq = commentReq;
		this.type = type;
	}

	@Override
	public void runWS() {
        String urlParams = null;
        String mUrl = null;        
        LibResponse resp = null;
        Map<String, String> params = null;
        // Each case serialises commentReq once and reuses that string both as the logged body and
        // as the source of the form params.
        switch (type) {
        case GET:
                urlParams = String.format("/blogcomment/");
                mUrl = "http://backend.example/web_service" + urlParams + "get.php";
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(commentReq);
                try {
					// A JSONException only prints its trace; params stays null and doPost is still
					// called.
					params = JsonUtils.jsonToMap(this.loggedPostBody);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				resp = HttpWebServiceHelper.doPost(mUrl, params, context,
						6000);
				this.loggedStringifiedResponse=resp.getResponse();                
                break;
        case ADD:
                urlParams = String.format("/blogcomment/");
                mUrl = "https://backend.example/web_service" + urlParams + "add.php";                
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(commentReq);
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
        // Parsing happens only when the transport status is exactly "Success"; the parsed reply
        // then counts as SUCCESS if its comments field is non-null, otherwise ERROR.
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                        && resp.getStatus().equals("Success")) {
                response = JsonUtils.fromJsonToObj(resp.getResponse(),
                                BlogCommentResponse.class);
                if (isResponseFormatCorrect(response)) {
                        this.status = BASE_WS_STATUS.SUCCESS;
                } else {
                        this.status = BASE_WS_STATUS.ERROR;
                }
        } else {
                this.status = BASE_WS_STATUS.NETWORK_ERROR;
        }
		
	}
	public boolean isResponseFormatCorrect(BlogCommentResponse comments) {
        return (comments.getComments() != null);
    }

	public BlogCommentResponse getResponse() {
		return response;
	}

	public void setResponse(BlogCommentResponse response) {
		this.response = response;
	}

	/**
	 * Lets a listener that receives this object tell whether a GET or an ADD finished.
	 */
	public SyncCommentsType getType() {
		return type;
	}

public enum SyncCommentsType{
        ADD,
        UPDATE_EXISTING,
        GET
        
}
}
