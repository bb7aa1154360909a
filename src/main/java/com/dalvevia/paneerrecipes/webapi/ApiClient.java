/*
 * Builds a new Retrofit client with Gson conversion on every call and reads BASE_URL at that
 * moment, so a changed field affects only clients built afterwards.
 */
package com.dalvevia.paneerrecipes.webapi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** The ad-configuration server; a setting, on this machine unless changed. */
    public static String BASE_URL = "http://localhost:8089/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
