/*
 * AsyncTask that runs one or more BaseWS requests one after another on a background thread and
 * reports to an optional listener on the UI thread: before the batch, once per finished request,
 * and with the first request when all are done. A null listener makes every callback a no-op.
 */
package com.code.webservice;

import android.os.AsyncTask;

import com.code.utils.MessageUtils;
import com.google.gson.JsonParseException;

public class BaseWebServiceRunner extends AsyncTask<BaseWS, BaseWS, BaseWS> {
	BaseWebServiceListner listner;

	public BaseWebServiceRunner(BaseWebServiceListner listner) {
		this.listner=listner;
	}
	
	@Override
	protected void onPreExecute() {
		if (listner!=null) {
			listner.onBaseWebServicePreExecute();
		}
		super.onPreExecute();
	}

	@Override
	protected BaseWS doInBackground(BaseWS... params) {
		
		// Requests run in argument order; a JsonParseException from one becomes an emailed report
		// and an ERROR status and the loop goes on, while other exceptions are not caught here.
		for (BaseWS webService : params) {
			try {
				webService.runWS();
			} catch (JsonParseException e) {
				// Replace the stack trace with the request details for the error report
				StackTraceElement urlElement = new StackTraceElement(
						webService.getClass().getName(), "Acme api url",
						webService.loggedUrl, 1);

				StackTraceElement postBodyElement = new StackTraceElement(
						webService.getClass().getName(),
						"Acme api post body if any",
						webService.loggedPostBody, 2);

				StackTraceElement responseElement = new StackTraceElement(
						webService.getClass().getName(), "Acme api response",
						webService.loggedStringifiedResponse, 3);

				StackTraceElement elements[] = new StackTraceElement[] { urlElement, postBodyElement,
						responseElement };

				e.setStackTrace(elements);

				MessageUtils.sendEmail(e.getMessage() + "-----------------"
						+ e);
				webService.setStatus(BaseWS.BASE_WS_STATUS.ERROR);

			}
			// Published whether the request succeeded or failed, so the listener hears about each
			// one.
			publishProgress(webService);
		}
		// At least one request must be passed, since the result is always the first one.
		return params[0];

	}
	
	@Override
	protected void onPostExecute(BaseWS result) {
		if (listner!=null) {
			listner.onBaseWebServicePostExecute(result);
		}
		
		super.onPostExecute(result);
	}
	
	@Override
	protected void onProgressUpdate(BaseWS... values) {
		if (listner!=null) {
			listner.onProgressBaseWebService(values[0]);
		}
		super.onProgressUpdate(values);
	}
	
	public static  interface BaseWebServiceListner{
		public void onBaseWebServicePreExecute();
		public void onProgressBaseWebService(BaseWS webService);
		public void onBaseWebServicePostExecute(BaseWS result);
	}
}
