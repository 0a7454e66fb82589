/*
 * Base for the request classes: a subclass's runWS performs the call, sets status, and fills the
 * logged url, post body and raw response used in error reports.
 */
package com.code.webservice;

import com.code.model.Response;

public abstract class BaseWS {
	public abstract void runWS();

    public static final String STATUS_NEWS_NOT_FOUND = "NEWS_NOT_FOUND";

	protected BASE_WS_STATUS status;

	private final String SUCCESS_MESSAGE="SUCCESS";

	public String loggedUrl;

	public String loggedPostBody;

	public String loggedStringifiedResponse;
	


	
	
	/**
	 * True when status parses above 4999, so "5000" passes and "4999" does not, or when
	 * statusmessage is exactly "SUCCESS"; a non-numeric status throws NumberFormatException.
	 */
	public Boolean isResponseSucceded(Response response) {
		return ((response != null && response.getStatus() != null && Integer
				.parseInt(response.getStatus()) > 4999) || (response!=null && response.getStatusmessage()!=null && 
				response.getStatusmessage().equals(SUCCESS_MESSAGE)));
	}

	public enum BASE_WS_STATUS {
		NETWORK_ERROR, PARSER_ERROR, SUCCESS, ERROR, ROUTE_NOT_FOUND, NEAREST_STOP_NOT_FOUND, OUTSIDE_BOUNDS, TRIP_NOT_FOUND, UNEXPECTED_SERVER_RESPONSE
	}

	public BASE_WS_STATUS getStatus() {
		return status;
	}

	public void setStatus(BASE_WS_STATUS status) {
		this.status = status;
	}

}
