/*
 * Gets, adds or deletes blogs on the backend's blog endpoints for a Blog request, keeping the
 * parsed BlogResponse and a status. GET and DELETE post the blog's JSON fields as a form map with
 * doPost over http; ADD sends them with doUpload to an https URL. UPDATE_EXISTING has no case, so
 * no request is made and the status ends as NETWORK_ERROR.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.Blog;
import com.code.model.BlogResponse;
import com.code.model.LibResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncBlogsWS extends BaseWS {

    private Context context;
    private Blog blogReq;
    private BlogResponse response;
	private SyncBlogsType type;

    public SyncBlogsWS(Context ctx, Blog blogReq,
			SyncBlogsType type) {
		context=ctx;
		this.blogReq = blogReq;
		this.type = type;
	}

	@Override
	public void runWS() {
        String urlParams = null;
        String mUrl = null;        
        LibResponse resp = null;
        Map<String, String> params = null;
        // Every case first records the url and the blog's JSON in the logged fields, so the runner
        // can report them if parsing later throws.
        switch (type) {
        case GET:
                urlParams = String.format("/blog/");
                mUrl = "http://backend.example/web_service" + urlParams + "get.php";
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(blogReq);
                try {
					// On a JSONException the trace is printed and params stays null; the request
					// is still sent.
					params = JsonUtils.jsonToMap(this.loggedPostBody);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				resp = HttpWebServiceHelper.doPost(mUrl, params, context,
						6000);
				this.loggedStringifiedResponse=resp.getResponse();                
                break;
        case ADD:
                urlParams = String.format("/blog/");
                mUrl = "https://backend.example/web_service" + urlParams + "add.php";                
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(blogReq);
                try {
                        params = JsonUtils.jsonToMap(this.loggedPostBody);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                // ADD goes through doUpload with the same params and 6000 argument as the posts,
                // rather than through doPost.
                resp = HttpWebServiceHelper.doUpload(mUrl, params,context,
                                6000);
                this.loggedStringifiedResponse=resp.getResponse();
                break;
        case DELETE:
                urlParams = String.format("/blog/");
                mUrl = "http://backend.example/web_service" + urlParams + "delete.php";
                this.loggedUrl=mUrl;
                this.loggedPostBody=JsonUtils.toJsonObj(blogReq);
                try {
                        params = JsonUtils.jsonToMap(this.loggedPostBody);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(mUrl, params, context,6000);
                this.loggedStringifiedResponse=resp.getResponse();
                break;
        default:
                break;
        }
        // The transport status must equal "Success" exactly, case included, before the body is
        // parsed as a BlogResponse.
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                        && resp.getStatus().equals("Success")) {
                response = JsonUtils.fromJsonToObj(resp.getResponse(),
                                BlogResponse.class);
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
	 * Accepts the reply when its blogs field is non-null; the field's contents are not inspected.
	 */
	public boolean isResponseFormatCorrect(BlogResponse blogs) {
        return (blogs.getBlogs() != null);
    }

	/**
	 * Null until runWS parses a reply or setResponse is called.
	 */
	public BlogResponse getResponse() {
		return response;
	}

	public void setResponse(BlogResponse response) {
		this.response = response;
	}

public enum SyncBlogsType{
        ADD,
        UPDATE_EXISTING,
        GET, DELETE
        
}
}
