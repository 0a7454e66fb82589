/*
 * Sends one Job to the remote job service to fetch, add or delete it, and records the outcome. The
 * constructor fixes the Context, the Job and the operation. runWS builds the endpoint URL,
 * serializes the Job to JSON, converts it to form parameters and posts it with the four-argument
 * doPost. It then records the URL, the body and the raw reply in inherited fields and sets the
 * inherited status. The parsed JobResponse is available through getResponse once runWS returns.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.Job;
import com.code.model.JobResponse;
import com.code.model.LibResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * sync jobs with web
 *
 */
public class SyncJobWS extends BaseWS {

    private Job jobReq;
    /**
     * Holds the parsed reply of the last call that returned Success; it is null before that.
     */
    private JobResponse response;
    private Context context;
    private SyncJobsType type;

    /**
     * UPDATE_EXISTING has no case in runWS, so it skips the network call and ends as
     * NETWORK_ERROR.
     */
    public enum SyncJobsType {
        ADD, UPDATE_EXISTING, GET, DELETE
    }

    public SyncJobWS(Context ctx, Job jobReq, SyncJobsType type) {
        this.context = ctx;
        this.jobReq = jobReq;
        this.type = type;
    }

    @Override
    public void runWS() {

        LibResponse resp = null;
        Map<String, String> params = null;
        switch (type) {
            case GET:
                // There are no format arguments, so this is just /job/. The full URL is the
                // service base followed by /job/get.php.
                String colls = String.format("/job/");
                String surl = "http://api.example/web_service" + colls + "get.php";
                loggedUrl = surl;
                loggedPostBody = JsonUtils.toJsonObj(jobReq);
                try {
                    // Each branch repeats this JSON-to-map step. A parse failure only prints a
                    // trace and leaves params null for the post.
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(surl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case ADD:
                String addColl = String.format("/job/");
                String addUrl = "http://api.example/web_service" + addColl + "add.php";
                loggedUrl = addUrl;
                loggedPostBody = JsonUtils.toJsonObj(jobReq);
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(addUrl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case DELETE:
                String delColl = String.format("/job/");
                String delUrl = "http://api.example/web_service" + delColl + "delete.php";
                loggedUrl = delUrl;
                loggedPostBody = JsonUtils.toJsonObj(jobReq);
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // All three branches here use the same doPost overload with the fixed value 6000.
                // The career and news services instead upload or post the raw body for add and
                // delete.
                resp = HttpWebServiceHelper.doPost(delUrl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
        }
        // parse response
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                && resp.getStatus().equals("Success")) {
            response = JsonUtils.fromJsonToObj(resp.getResponse(), JobResponse.class);
            // A reply whose status is Success but which has no jobs list is reported as ERROR
            // rather than SUCCESS.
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
     * Checks only that the jobs list is non-null; its size and contents are not inspected, so an
     * empty list passes.
     */
    public boolean isResponseFormatCorrect(JobResponse jobs) {
        if (jobs.getJobs() != null) {
            return true;
        }
        return false;
    }

    public JobResponse getResponse() {
        return response;
    }

    /**
     * Replaces the stored reply; runWS overwrites it again on its next Success reply.
     */
    public void setResponse(JobResponse response) {
        this.response = response;
    }
}
