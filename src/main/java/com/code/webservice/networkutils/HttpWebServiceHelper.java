/*
 * Posts HTTP requests with the Apache HttpClient and reports every result as a LibResponse instead
 * of throwing. doPost sends a map as a URL-encoded form, and doUpload sends it as multipart, where
 * the "image" entry is uploaded as a file. Each hands its request to a private execute method that
 * checks connectivity, runs the request with a connection timeout and reads the body as text. The
 * execute methods set status "Success" only for HTTP 200. On every failure path the status is
 * "Error" and the exception or resource message is stored, so callers must check getStatus rather
 * than catch exceptions.
 */
package com.code.webservice.networkutils;

import android.content.Context;

import com.code.homeopathyapp.R;
import com.code.model.LibResponse;
import com.code.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class HttpWebServiceHelper {

	/**
	 * Connection timeout in milliseconds (15000 = 15 s), used by the six-argument overloads.
	 */
	private static int timeOut = 15000;

	public static LibResponse doPost(String mUrl,
			Map<String, String> headerParams, Map<String, String> params,
			String httpBody, Context mContext, String cookieString) {

		// Forwards the URL, form map and context with the default timeout.
		return doPost(mUrl, params, mContext, HttpWebServiceHelper.timeOut);

	}

	public static LibResponse doPost(String mUrl, Map<String, String> params,
			Context mContext, int timeOut) {

		LibResponse response = new LibResponse();
		try {

			// Each map entry becomes one form field; a null map leaves the list empty, so an empty
			// form body is posted.
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				Iterator<String> keys = params.keySet().iterator();
				while (keys.hasNext()) {
					String k = keys.next();
					String v = params.get(k);
					pairs.add(new BasicNameValuePair(k, v));

				}
			}

			HttpPost postMethod = new HttpPost(mUrl);
			if (pairs != null) {
				// Values are percent-encoded as UTF-8, so "é" is sent as %C3%A9.
				postMethod.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}

			response = HttpWebServiceHelper.executeClient(mContext, response,
					postMethod, timeOut);

		} catch (Exception e) {
			response.setResponse(null);
			response.setStatus("Error");
			response.setMessage(e.getMessage());
			e.printStackTrace();
		}
		return response;
	}

	private static LibResponse executeClient(Context mContext,
			LibResponse response, HttpUriRequest request, int timeOut) {

		try {

			// Without connectivity no client is created and no request is sent; the message comes
			// from a string resource.
			if (!Utils.isConnectedToInternet(mContext)) {
				response.setResponse(null);
				response.setStatus("Error");
				response.setMessage(mContext.getResources().getString(R.string.err_no_internet));
				return response;
			}

			// A fresh client per call; the timeout applies only to opening the connection, not to
			// reading the reply.
			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					timeOut);

			HttpResponse resp = httpClient.execute(request);

			StringBuffer jsonString = new StringBuffer();
			String responseValue = null;
			if (resp.getEntity() != null) {
				InputStream content = resp.getEntity().getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						content));

				String line;
				// readLine drops line breaks, so a body "{\n\"a\":1\n}" is stored as {"a":1}. The
				// content length counts characters after joining and is 0 when there is no entity.
				while ((line = rd.readLine()) != null) {
					jsonString.append(line);
				}

				responseValue = jsonString.toString();
			}

			response.setContentLength(jsonString.length());

			// Only exactly 200 counts; a 201 or 404 keeps its body but is marked "Error".
			if (resp.getStatusLine().getStatusCode() == 200) {
				response.setResponse(responseValue);
				response.setStatus("Success");
			} else {
				response.setResponse(responseValue);
				response.setStatus("Error");
			}

		} catch (Exception e) {
			// Timeouts and read errors land here, and any body read so far is discarded.
			response.setResponse(null);
			response.setStatus("Error");
			response.setMessage(e.getMessage());
			e.printStackTrace();
		}

		return response;
	}

	public static LibResponse doUpload(String mUrl,
			Map<String, String> headerParams, Map<String, String> params,
			String httpBody, Context mContext, String cookieString) {

		// Same forwarding as the form doPost, but builds a multipart request.
		return doUpload(mUrl, params, mContext, HttpWebServiceHelper.timeOut);

	}

	public static LibResponse doUpload(String mUrl, Map<String, String> params,
			Context mContext, int timeOut) {

		LibResponse response = new LibResponse();
		try {
			MultipartEntity entity = new MultipartEntity();
			if (params != null) {
				Iterator<String> keys = params.keySet().iterator();
				while (keys.hasNext()) {
					String k = keys.next();
					String v = params.get(k);
					// the "image" entry holds a local file path to upload
					if ("image".equals(k)) {
						// The path is not checked here; a missing file fails while the request is
						// written, inside executeUpload's try.
						File sourceFile = new File(v);
						entity.addPart(k, new FileBody(sourceFile));
					}

					else
						entity.addPart(k, new StringBody(v, Charset.forName("UTF-8")));
				}
			}

			HttpPost postMethod = new HttpPost(mUrl);
			postMethod.setEntity(entity);
			response = HttpWebServiceHelper.executeUpload(mContext, response,
					postMethod, timeOut);

		} catch (Exception e) {
			response.setResponse(null);
			response.setStatus("Error");
			response.setMessage(e.getMessage());
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Follows the same connectivity check, timeout, body reading and 200-only success rule as
	 * executeClient.
	 */
	private static LibResponse executeUpload(Context mContext,
			LibResponse response, HttpUriRequest request, int timeOut) {

		try {

			if (!Utils.isConnectedToInternet(mContext)) {
				response.setResponse(null);
				response.setStatus("Error");
				response.setMessage(mContext.getResources().getString(R.string.err_no_internet));
				return response;
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					timeOut);

			HttpResponse resp = httpClient.execute(request);

			StringBuffer jsonString = new StringBuffer();
			String responseValue = null;
			if (resp.getEntity() != null) {
				InputStream content = resp.getEntity().getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						content));

				String line;
				while ((line = rd.readLine()) != null) {
					jsonString.append(line);
				}

				responseValue = jsonString.toString();
			}

			response.setContentLength(jsonString.length());

			if (resp.getStatusLine().getStatusCode() == 200) {
				response.setResponse(responseValue);
				response.setStatus("Success");
			} else {
				response.setResponse(responseValue);
				response.setStatus("Error");
			}

		} catch (Exception e) {
			response.setResponse(null);
			response.setStatus("Error");
			response.setMessage(e.getMessage());
			e.printStackTrace();
		}

		return response;
	}

}
