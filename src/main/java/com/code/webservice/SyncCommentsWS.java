/*
 * Posts a comment request to the remote comment service and keeps the parsed list of comments. The
 * object is built with a Context, a SyncCommentReq and an operation. runWS serializes the request
 * to JSON, flattens it into form parameters and posts it. It then logs the URL, the body and the
 * raw reply in inherited fields and sets the inherited status. getResponse and getType are read
 * afterwards, and only GET and ADD send anything.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.CommentResponse;
import com.code.model.LibResponse;
import com.code.model.SyncCommentReq;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * sync comments with web
 *
 */
public class SyncCommentsWS extends BaseWS {

    private SyncCommentReq commentReq;
    private CommentResponse response;
    private Context context;
    private SyncCommentsType type;

    /**
     * UPDATE_EXISTING and DELETE have no case in runWS, so for them resp stays null and the status
     * becomes NETWORK_ERROR.
     */
    public enum SyncCommentsType {
        ADD, UPDATE_EXISTING, GET, DELETE
    }

    public SyncCommentsWS(Context ctx, SyncCommentReq commentReq, SyncCommentsType type) {
        this.context = ctx;
        this.commentReq = commentReq;
        this.type = type;
    }

    @Override
    public void runWS() {

        LibResponse resp = null;
        Map<String, String> params = null;
        switch (type) {
            case GET:
                String colls = String.format("/comment/");
                String surl = "http://api.example/web_service" + colls + "get.php";
                loggedUrl = surl;
                loggedPostBody = JsonUtils.toJsonObj(commentReq);
                try {
                    // Flattens the JSON body into parameters. On a JSONException the trace is
                    // printed and the post goes out with null params.
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(surl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case ADD:
                String addColl = String.format("/comment/");
                // GET uses http, but ADD builds an https address. Both end in /comment/ followed
                // by the endpoint file name.
                String addUrl = "https://api.example/web_service" + addColl + "add.php";
                loggedUrl = addUrl;
                loggedPostBody = JsonUtils.toJsonObj(commentReq);
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(addUrl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
        }
        // parse response
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                && resp.getStatus().equals("Success")) {
            // Only a reply whose status equals Success reaches this parse; any other outcome is
            // marked as a network error.
            response = JsonUtils.fromJsonToObj(resp.getResponse(), CommentResponse.class);
            // A Success reply without a comments list becomes ERROR rather than SUCCESS.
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
     * Returns true only when the comments list exists; an empty list still counts as a well-formed
     * reply.
     */
    public boolean isResponseFormatCorrect(CommentResponse comments) {
        if (comments.getComments() != null) {
            return true;
        }
        return false;
    }

    public CommentResponse getResponse() {
        return response;
    }

    public void setResponse(CommentResponse response) {
        this.response = response;
    }

    /**
     * Returns the operation fixed at construction, which lets a caller tell a GET result from an
     * ADD result.
     */
    public SyncCommentsType getType() {
        return type;
    }
}
