package com.code.model;

/**
 * Raw result of one HTTP call made by HttpWebServiceHelper: body text, "Success"/"Error" status,
 * error message and body length.
 */
public class LibResponse {

    private String response;

    private String status;

    private String message;

    private int contentLength;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }
}
