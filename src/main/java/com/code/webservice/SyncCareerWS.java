/*
 * Sends one Career to the remote career service and records the outcome for the caller. The
 * constructor fixes the Career, the Context and the operation. runWS then serializes the Career to
 * JSON and posts it to the get, add or delete endpoint. It stores the URL, the body and the raw
 * reply in inherited logging fields and sets the inherited status. The parsed CareerResponce is
 * read afterwards through getResponse, so it only has meaning once runWS has returned.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.Career;
import com.code.model.CareerResponce;
import com.code.model.LibResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * sync careers with web
 *
 */
public class SyncCareerWS extends BaseWS {

    /**
     * Selects which endpoint runWS calls. Only GET, ADD and DELETE have cases, so UPDATE_EXISTING
     * sends nothing, leaves resp null and ends with status NETWORK_ERROR.
     */
    public enum SyncCareerType {
        ADD, UPDATE_EXISTING,GET, DELETE
    }

    private Career career;
    /**
     * Parsed reply; it stays null until runWS gets a reply whose status is Success.
     */
    private CareerResponce response;
    private Context context;
    private SyncCareerType type;

    public SyncCareerWS(Context context, Career career, SyncCareerType type) {
        this.career = career;
        this.context = context;
        this.type = type;
    }

    @Override
    public void runWS() {
        LibResponse resp = null;
        Map<String, String> params = null;
        switch (type) {
            case GET:
                // String.format with no arguments returns the text unchanged, so the full URL is
                // the service base followed by /career/get.php.
                String getURL = String.format("/career/");
                String body = JsonUtils.toJsonObj(career);
                String surl = "http://api.example/web_service" + getURL + "get.php";
                loggedUrl = surl;
                loggedPostBody = body;
                try {
                    // The JSON body is flattened into a string map for the form post. If parsing
                    // throws, the trace is printed and the request goes out with params still
                    // null.
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(surl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case ADD:
                String addColl = String.format("/career/");
                String addBody = JsonUtils.toJsonObj(career);
                String addUrl = "http://api.example/web_service" + addColl + "add.php";
                loggedPostBody = addBody;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ADD goes through doUpload, passing both the parsed params and the raw JSON body,
                // with null in the second and last positions.
                resp = HttpWebServiceHelper.doUpload(addUrl, null, params, addBody, context,
                        null);
                loggedUrl = addUrl;
                loggedPostBody = addBody;
                loggedStringifiedResponse = resp.getResponse();
                break;
            case DELETE:
                String delColl = String.format("/career/");
                String delBody = JsonUtils.toJsonObj(career);
                String delUrl = "http://api.example/web_service" + delColl + "delete.php";
                loggedPostBody = delBody;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // DELETE uses the six-argument doPost overload, which receives both params and the
                // raw body, like the ADD upload, rather than the form with 6000 used by GET.
                resp = HttpWebServiceHelper.doPost(delUrl, null, params, delBody, context,
                        null);
                loggedUrl = delUrl;
                loggedPostBody = delBody;
                loggedStringifiedResponse = resp.getResponse();
                break;
        }
        // parse response
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                && resp.getStatus().equals("Success")) {
            // Parsing happens only when the helper's status text equals Success exactly, case
            // included. A missing, empty or different status yields NETWORK_ERROR instead.
            response = JsonUtils.fromJsonToObj(resp.getResponse(), CareerResponce.class);
            // A reply that arrived with Success but cannot pass the format check is reported as
            // ERROR, which keeps it apart from a network failure.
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
     * Accepts the reply only when its careers list is non-null. An empty list still passes, so
     * SUCCESS can mean zero careers.
     */
    public boolean isResponseFormatCorrect(CareerResponce careers) {
        if (careers.getCareers() != null) {
            return true;
        }
        return false;
    }

    public CareerResponce getResponse() {
        return response;
    }

    /**
     * Replaces the stored reply; runWS overwrites it again whenever a later call gets a Success
     * reply.
     */
    public void setResponse(CareerResponce response) {
        this.response = response;
    }
}
