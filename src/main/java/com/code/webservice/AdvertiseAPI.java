/*
 * Retrofit interface for the advertise list, password requests and like updates; each method
 * returns void and delivers a List of its model type to the Callback asynchronously.
 */
package com.code.webservice;

import com.code.model.Advertise;
import com.code.model.Like_fetchId;
import com.code.model.Password;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface AdvertiseAPI {

	@GET("/web_service/index.php/Advertise/display_advertise")
	void getAdvertises(Callback<List<Advertise>> rs);

	@FormUrlEncoded
	@POST("/web_service/new_password.php")
	void getResult(@Field("email") String email, Callback<List<Password>> rs);

	@FormUrlEncoded
	@POST("/web_service/index.php/news/update_likes")
	void updateLikes(@Field("isLike") boolean isLike,
			@Field("email") String email,
			@Field("news_id") String newsId,
			Callback<List<Like_fetchId>> cb);

	/**
	 * Overloads getResult by arity: this version sends the email with the old and new password as
	 * three form fields, the other sends only the email.
	 */
	@FormUrlEncoded
	@POST("/web_service/reset_password_service.php")
	void getResult(@Field("email") String email,
			@Field("oldPassword") String oldpassword,
			@Field("newsPassword") String newpassword,
			Callback<List<Password>> rs);
	

}
