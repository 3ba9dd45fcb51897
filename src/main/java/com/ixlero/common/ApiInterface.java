/*
 * Declares the Retrofit calls the app makes to its backend. One GET refreshes a player profile by
 * tag and comes in three forms that differ only in how the reply is typed and in an extra query
 * value. Two POSTs share one query path, take the JSON body as a ready-made string, and map the
 * reply to chest or tournament data. The paths are relative and resolve against the base URL the
 * Retrofit instance is built with.
 */
package com.ixlero.common;

import com.ixlero.common.obj.DataChest;
import com.ixlero.common.obj.DataTournaments;
import com.ixlero.common.obj.ResultRefresh;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * base url
     **/

    String URL_BASE = "http://203.0.113.10:8080/api/";
    String URL_STATS = "http://statsroyale.com/";
    /**
     * System properties that point the two base URLs elsewhere; unset, the constants above hold.
     */
    String PROP_URL_BASE = "nextchest.url.base";
    String PROP_URL_STATS = "nextchest.url.stats";

    /**
     * *************  API call  ****************
     **/
    @GET("profile/{tag}/refresh")
    Call<ResultRefresh> refreshProfileByTag(@Path("tag") String tag);

    /**
     * Same endpoint as above, but the reply body comes back as an undecoded String, so a converter
     * that produces strings must be registered.
     */
    @GET("profile/{tag}/refresh")
    Call<String> refreshProfileByTagTest(@Path("tag") String tag);

    /**
     * Retrofit appends x as a query parameter and leaves it out when x is null.
     */
    @GET("profile/{tag}/refresh")
    Call<String> refreshProfileByTagTest2(@Path("tag") String tag, @Query("x") String x);

    @Headers("Content-Type: application/json")
    @POST("query")
    Call<DataChest> getNextChest(@Body String data);

    /**
     * Same path as getNextChest, so only the request body decides what the server returns.
     */
    @Headers("Content-Type: application/json")
    @POST("query")
    Call<DataTournaments> getOpenTournaments(@Body String data);

}
