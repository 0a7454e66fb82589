/*
 * Sends news to the remote news service to fetch, add, update or delete it, and records the
 * outcome. One constructor takes a NewsReq for fetching and the other takes a News for writing.
 * runWS serializes whichever object the operation uses, flattens it into form parameters and calls
 * the matching endpoint. It then fills the inherited URL, body and reply log fields and sets the
 * inherited status. The parsed NewsResponse is read through getResponse after runWS returns.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.News;
import com.code.model.NewsReq;
import com.code.model.NewsResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * sync news with web
 *
 */
public class SyncNewsWS extends BaseWS {

    /**
     * Unlike the other sync services, this enum has UPDATE rather than UPDATE_EXISTING, and runWS
     * has a case for each of the four values.
     */
    public enum SyncNewsType {
        ADD, UPDATE, GET, DELETE
    }

    /**
     * Read only by GET; only the NewsReq constructor sets it.
     */
    private NewsReq newsReq;
    /**
     * Read by ADD, DELETE and UPDATE; only the News constructor sets it.
     */
    private News news;
    private NewsResponse response;
    private Context context;
    private SyncNewsType type;

    /**
     * Use this constructor for ADD, UPDATE or DELETE. It leaves newsReq null, and that is the
     * field GET serializes.
     */
    public SyncNewsWS(Context context, News news, SyncNewsType type) {
        this.news = news;
        this.context = context;
        this.type = type;
    }

    /**
     * Use this constructor for GET. It leaves news null, and that is the field ADD, UPDATE and
     * DELETE read.
     */
    public SyncNewsWS(Context ctx, NewsReq newsReq, SyncNewsType type) {
        this.context = ctx;
        this.newsReq = newsReq;
        this.type = type;
    }

    @Override
    public void runWS() {
        LibResponse resp = null;
        Map<String, String> params = null;
        switch (type) {
            case GET:
                String getURL = String.format("/news/");
                String body = JsonUtils.toJsonObj(newsReq);
                String surl = "http://api.example/web_service" + getURL + "get.php";
                loggedUrl = surl;
                loggedPostBody = body;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(surl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case ADD:
                // The push device id is stored on the News before it is serialized, so it travels
                // in the request body. Moving this after toJsonObj would leave it out of the body.
                news.setGcm_key(UserRegistrationWS.getPushDeviceId(context));
                String addColl = String.format("/news/");
                String addBody = JsonUtils.toJsonObj(news);
                String addUrl = "http://api.example/web_service" + addColl + "add.php";
                loggedPostBody = addBody;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ADD goes through doUpload with both the parameter map and the raw JSON body,
                // passing null in the second and last positions.
                resp = HttpWebServiceHelper.doUpload(addUrl, null, params, addBody, context,
                        null);
                loggedUrl = addUrl;
                loggedPostBody = addBody;
                loggedStringifiedResponse = resp.getResponse();
                break;
            case DELETE:
                String delColl = String.format("/news/");
                String delBody = JsonUtils.toJsonObj(news);
                String delUrl = "http://api.example/web_service" + delColl + "delete.php";
                loggedPostBody = delBody;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // DELETE uses the six-argument doPost overload with the same argument order as the
                // ADD upload.
                resp = HttpWebServiceHelper.doPost(delUrl, null, params, delBody, context,
                        null);
                loggedUrl = delUrl;
                loggedPostBody = delBody;
                loggedStringifiedResponse = resp.getResponse();
                break;
            case UPDATE:
                String updColl = String.format("/news/");
                String updBody = JsonUtils.toJsonObj(news);
                String updUrl = "http://api.example/web_service" + updColl + "update.php";
                loggedPostBody = updBody;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // UPDATE mirrors DELETE in overload, body and logging; only the endpoint,
                // /news/update.php, differs.
                resp = HttpWebServiceHelper.doPost(updUrl, null, params, updBody, context,
                        null);
                loggedUrl = updUrl;
                loggedPostBody = updBody;
                loggedStringifiedResponse = resp.getResponse();
                break;
        }
        // parse response
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                && resp.getStatus().equals("Success")) {
            // Parsing runs only when the helper's status equals Success exactly; anything else
            // becomes NETWORK_ERROR.
            response = JsonUtils.fromJsonToObj(resp.getResponse(), NewsResponse.class);
            // A Success reply without a news list becomes ERROR, so callers can tell a malformed
            // reply from a failed request.
            if(isResponseFormatCorrect(response)) {
                this.status = BASE_WS_STATUS.SUCCESS;
            }else{
                this.status = BASE_WS_STATUS.ERROR;
            }
        } else {
            this.status = BASE_WS_STATUS.NETWORK_ERROR;
        }
    }
    /**
     * Requires only a non-null news list; an empty list is accepted as well-formed.
     */
    public boolean isResponseFormatCorrect(NewsResponse news) {
        if (news.getNews() != null) {
            return true;
        }
        return false;
    }
    public NewsResponse getResponse() {
        return response;
    }

    /**
     * Replaces the stored reply; runWS overwrites it again on its next Success reply.
     */
    public void setResponse(NewsResponse response) {
        this.response = response;
    }
}
