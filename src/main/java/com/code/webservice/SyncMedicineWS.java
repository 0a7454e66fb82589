/*
 * Sends one Medicine to the remote medicine service to fetch, add or delete it, and records the
 * outcome. The constructor fixes the Context, the Medicine and the operation. runWS picks the
 * endpoint, serializes the Medicine to JSON and flattens it into form parameters. It posts them
 * through the four-argument doPost, logs the URL, body and raw reply in inherited fields, and sets
 * the inherited status. The parsed MedicineResponse is read through getResponse after runWS.
 */
package com.code.webservice;

import android.content.Context;

import com.code.model.LibResponse;
import com.code.model.Medicine;
import com.code.model.MedicineResponse;
import com.code.utils.Utils;
import com.code.webservice.networkutils.HttpWebServiceHelper;
import com.code.webservice.networkutils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * sync medicines with web
 *
 */
public class SyncMedicineWS extends BaseWS {

    private Medicine medicineReq;
    /**
     * Holds the parsed reply of the most recent call that returned status Success; it is null
     * before any such call.
     */
    private MedicineResponse response;
    private Context context;
    private SyncMedicinesType type;

    /**
     * UPDATE_EXISTING has no case in runWS, so no request is sent and resp stays null, giving
     * NETWORK_ERROR.
     */
    public enum SyncMedicinesType {
        ADD, UPDATE_EXISTING, GET, DELETE
    }

    public SyncMedicineWS(Context ctx, Medicine medicineReq, SyncMedicinesType type) {
        this.context = ctx;
        this.medicineReq = medicineReq;
        this.type = type;
    }

    @Override
    public void runWS() {

        LibResponse resp = null;
        Map<String, String> params = null;
        switch (type) {
            case GET:
                String colls = String.format("/medicine/");
                // String.format without arguments returns /medicine/ unchanged, so the URL is the
                // service base followed by /medicine/get.php.
                String surl = "http://api.example/web_service" + colls + "get.php";
                loggedUrl = surl;
                loggedPostBody = JsonUtils.toJsonObj(medicineReq);
                try {
                    // Each branch converts the JSON body to a parameter map. On a JSONException
                    // only the trace is printed and params stays null.
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resp = HttpWebServiceHelper.doPost(surl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case ADD:
                String addColl = String.format("/medicine/");
                String addUrl = "http://api.example/web_service" + addColl + "add.php";
                loggedUrl = addUrl;
                loggedPostBody = JsonUtils.toJsonObj(medicineReq);
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ADD uses the same four-argument doPost and fixed value 6000 as GET; only the
                // endpoint file differs.
                resp = HttpWebServiceHelper.doPost(addUrl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
            case DELETE:
                String delColl = String.format("/medicine/");
                String delUrl = "http://api.example/web_service" + delColl + "delete.php";
                loggedUrl = delUrl;
                loggedPostBody = JsonUtils.toJsonObj(medicineReq);
                try {
                    params = JsonUtils.jsonToMap(loggedPostBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // DELETE also uses this same call; the three branches differ only in the endpoint
                // file name.
                resp = HttpWebServiceHelper.doPost(delUrl, params, context, 6000);
                loggedStringifiedResponse = resp.getResponse();
                break;
        }
        // parse response
        if (resp != null && !Utils.isNullOrEmpty(resp.getStatus())
                && resp.getStatus().equals("Success")) {
            // This point is reached only when the helper reported exactly Success; any other
            // outcome is treated as a network error.
            response = JsonUtils.fromJsonToObj(resp.getResponse(), MedicineResponse.class);
            // A Success reply that lacks a medicines list is reported as ERROR, separate from
            // NETWORK_ERROR.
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
     * Checks only that the medicines list is non-null, so an empty list still counts as correct.
     */
    public boolean isResponseFormatCorrect(MedicineResponse medicines) {
        if (medicines.getMedicines() != null) {
            return true;
        }
        return false;
    }

    public MedicineResponse getResponse() {
        return response;
    }

    public void setResponse(MedicineResponse response) {
        this.response = response;
    }
}
