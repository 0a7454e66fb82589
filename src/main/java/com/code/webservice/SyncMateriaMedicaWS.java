/*
 * Sends one MateriaMedica entry to the remote materia medica service and records the outcome. The
 * constructor fixes the entry, the Context and the operation. runWS serializes the entry to JSON,
 * flattens it into form parameters and sends it to the get, add or delete endpoint. It then fills
 * the inherited URL, body and reply log fields and sets the inherited status. The parsed
 * MateriaMedicaResponse is read through getResponse after runWS has finished.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.MateriaMedica;
import com.code.model.MateriaMedicaResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * sync materia medica with web
 *
 */
public class SyncMateriaMedicaWS extends BaseWS {

    private MateriaMedica materiaMedica;
    /**
     * Parsed reply; it stays null until a call returns status Success.
     */
    private MateriaMedicaResponse response;
    private Context context;
    private SyncMateriaMedicaType type;

    /**
     * Only GET, ADD and DELETE have cases in runWS. UPDATE_EXISTING leaves resp null, so the
     * status becomes NETWORK_ERROR without any request being sent.
     */
    public enum SyncMateriaMedicaType {
        ADD, UPDATE_EXISTING, GET,DELETE
    }

    public SyncMateriaMedicaWS(Context context, MateriaMedica materiaMedica,
                               SyncMateriaMedicaType type) {
        this.materiaMedica = materiaMedica;
        this.context = context;
        this.type = type;
    }

    @Override
    public void runWS() {
        LibResponse resp = null;
        Map<String, String> params = null;
        switch (type) {
            case GET:
                // Without arguments String.format returns /materia_medica/ unchanged, so the
                // endpoint ends in /materia_medica/get.php.
                String getURL = String.format("/materia_medica/");
                String body = JsonUtils.toJsonObj(materiaMedica);
                String surl = "http://api.example/web_service" + getURL + "get.php";
                loggedUrl = surl;
                loggedPostBody = body;
                try {
                    // If the JSON body cannot be turned into a map, the trace is printed and
                    // params stays null for the request.
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(surl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case ADD:
                String addColl = String.format("/materia_medica/");
                String addBody = JsonUtils.toJsonObj(materiaMedica);
                String addUrl = "http://api.example/web_service" + addColl + "add.php";
                loggedPostBody = addBody;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ADD uses doUpload with both the parameter map and the raw JSON body, passing
                // null in the second and last positions.
                resp = HttpWebServiceHelper.doUpload(addUrl, null, params, addBody, context,
                        null);
                // loggedUrl is set only after the upload returns, and loggedPostBody is set again
                // with the same body.
                loggedUrl = addUrl;
                loggedPostBody = addBody;
                loggedStringifiedResponse = resp.getResponse();
                break;
            case DELETE:
                String delColl = String.format("/materia_medica/");
                String delBody = JsonUtils.toJsonObj(materiaMedica);
                String delUrl = "http://api.example/web_service" + delColl + "delete.php";
                loggedPostBody = delBody;
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // DELETE calls the six-argument doPost, mirroring the ADD upload's argument order
                // rather than GET's four-argument call.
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
            // This parse runs only for a status exactly equal to Success; an empty or different
            // status falls to NETWORK_ERROR.
            response = JsonUtils.fromJsonToObj(resp.getResponse(), MateriaMedicaResponse.class);
            // A Success reply that fails the format check becomes ERROR, which keeps server-side
            // format problems apart from network ones.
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
     * Returns true only when the materia medica list is non-null. An empty list is accepted, so
     * SUCCESS may carry no entries.
     */
    public boolean isResponseFormatCorrect(MateriaMedicaResponse materiaMedicas) {
        if (materiaMedicas.getMateriaMedicas() != null) {
            return true;
        }
        return false;
    }

    public MateriaMedicaResponse getResponse() {
        return response;
    }

    /**
     * Replaces the stored reply; a later successful runWS overwrites it.
     */
    public void setResponse(MateriaMedicaResponse response) {
        this.response = response;
    }
}
