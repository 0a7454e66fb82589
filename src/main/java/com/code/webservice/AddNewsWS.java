/*
 * Posts a News item to the news add endpoint and turns the reply into a status and an
 * AddNewsResponse. A caller builds it with a context, the news and a NewsType, calls runWS, for
 * example through BaseWebServiceRunner, and then reads getStatus and getResponse. Only ADD sends a
 * request; any other type leaves resp null and ends as NETWORK_ERROR.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.AddNewsResponse;
import com.code.model.LibResponse;
import com.code.model.News;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class AddNewsWS  extends BaseWS{
	private News news;
    private Context context;
    private NewsType type;
		    
    public AddNewsWS(Context context ,News news, NewsType requestType){    	
		this.news = news;
		this.context = context;
		this.type=requestType;
	}
    
    public enum NewsType{
		ADD,UPDATE_EXISTING,GET, DELETE
	}

    
	@Override
	public void runWS() {
		String urlParams = null;
		Map<String, String> params = null;
		String stringBody=null;
		String url=null;
		LibResponse resp = null;
		
		
		switch (type) {
		case ADD:
			// The device's push id is stored on the news before serialising, so it travels inside
			// the request body.
			news.setGcm_key(UserRegistrationWS.getPushDeviceId(context));

			urlParams = String.format("/news/");
				stringBody = JsonUtils.toJsonObj(this.news);
			url = "http://backend.example/web_service" + urlParams + "add.php";
			this.loggedPostBody = stringBody;
			try {
				// The form params are derived from the same JSON body; on a JSONException the
				// trace is printed, params stays null and the upload still runs.
				params = JsonUtils.jsonToMap(this.loggedPostBody);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			resp = HttpWebServiceHelper.doUpload(url, null, params,stringBody, context,null);

			this.loggedUrl = url;
			this.loggedPostBody = stringBody;
			this.loggedStringifiedResponse = resp.getResponse();
			break;
		default:
			break;
		}
		// Two-level check: the transport status must be exactly "Success" before the body is
		// parsed, then isResponseSucceded chooses SUCCESS or ERROR.
		if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
				&& resp.getStatus().equals("Success")) {
			response = JsonUtils
					.fromJsonToObj(resp.getResponse(), AddNewsResponse.class);
			if (isResponseSucceded(response)) {
				this.status = BASE_WS_STATUS.SUCCESS;
			} else {
				this.status = BASE_WS_STATUS.ERROR;
			}
		} else {
			status = BASE_WS_STATUS.NETWORK_ERROR;
		}
	}
	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}

	private AddNewsResponse response;
	
	public AddNewsResponse getResponse() {
		return response;
	}

	public void setResponse(AddNewsResponse response) {
		this.response = response;
	}

}
