/*
 * Declares the three server calls for Retrofit: two GETs answered as ResponseParam, and a
 * form-encoded POST whose body is not parsed.
 */
package com.dalvevia.paneerrecipes.webapi;

import com.dalvevia.paneerrecipes.model.ResponseParam;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The calls of the ad-configuration server. */
public interface ApiInterface {
    @GET("getAdsStatus")
    Call<ResponseParam> getAdsStatus();

    @GET("getAdsIdsList")
    Call<ResponseParam> getAdsIdsList(@Query("application_id") String application_id);

    @FormUrlEncoded
    @POST("updateUserDevice")
    Call<ResponseBody> updateUserDevice(@Field("device_id") String device_id,
                                        @Field("device_type") int device_type,
                                        @Field("device_token") String device_token,
                                        @Field("application_id") int application_id);
}
