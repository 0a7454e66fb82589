/*
 * Retrofit interface with one asynchronous GET that hands the advertise data to its callback as an
 * ArrayList of ImageViewAdd.
 */
package com.code.webservice;

import com.code.model.ImageViewAdd;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;

public interface APIForAddImage {

	@GET("/web_service/index.php/Advertise/display_advertise/")
	void getAdvertises(Callback<ArrayList<ImageViewAdd>> cb);
	
}
