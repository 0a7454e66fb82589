/*
 * Sends a video record to the remote web service for get, add or delete, as chosen at
 * construction. runWS posts the serialized video as form fields and logs the URL, body and raw
 * reply in the inherited fields. It then sets status and stores the parsed VideoResponse, which
 * getResponse returns once runWS has run.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.Video;
import com.code.model.VideoResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class SyncVideosWS extends BaseWS {

	private Video videoReq;
	private Context context;
	private SyncVideosType type;
	private VideoResponse response;

	public SyncVideosWS(Context ctx,Video videoReq, SyncVideosType type) {
		this.context = ctx;
		this.videoReq = videoReq;
		this.type = type;
	}

	@Override
	public void runWS() {
		String mUrl = null;
		LibResponse resp = null;
		Map<String, String> params = null;
		String urlParams;
		// The three handled cases build the same base path plus "/video/" and differ only in the
		// script name. UPDATE_EXISTING sends nothing, so resp stays null and the result is
		// NETWORK_ERROR.
		switch (type) {
		case GET:
			urlParams = String.format("/video/");
			mUrl = "http://server.example/web_service" + urlParams+"get.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(videoReq);
			try {
				// A failed conversion prints its trace and leaves params null, and the post is
				// still made.
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case ADD:
			urlParams = String.format("/video/");
			mUrl = "http://server.example/web_service" + urlParams+"add.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(videoReq);
			try {
				params =  JsonUtils.jsonToMap(loggedPostBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resp = HttpWebServiceHelper.doPost(mUrl,params, context, 6000);
			loggedStringifiedResponse = resp.getResponse();
			break;
		case DELETE:
			urlParams = String.format("/video/");
			mUrl = "http://server.example/web_service" + urlParams+"delete.php";
			loggedUrl = mUrl;
			loggedPostBody = JsonUtils.toJsonObj(videoReq);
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
		// Parsing happens only for an exact, case-sensitive "Success" status; anything else is
		// NETWORK_ERROR.
		if (resp != null && !Utils.isNullOrEmpty(resp.getStatus()) && resp.getStatus().equals("Success")){
			// Because response is set before the format check, an ERROR result still leaves the
			// parsed object readable.
			response = JsonUtils.fromJsonToObj(resp.getResponse(), VideoResponse.class);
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
	 * The reply passes whenever its video list is non-null, even if empty.
	 */
	public boolean isResponseFormatCorrect(VideoResponse videoResponse){
		if (videoResponse.getVideos() == null) {
			return false;
		}
		return true;
	}

	public VideoResponse getResponse() {
		return response;
	}

	public void setResponse(VideoResponse response) {
		this.response = response;
	}

	public enum SyncVideosType {
		ADD, UPDATE_EXISTING, GET, DELETE;
	}
}
