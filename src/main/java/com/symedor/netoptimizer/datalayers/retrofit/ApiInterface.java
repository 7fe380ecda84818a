/*
 * Retrofit interface declaring three HTTP calls: posting a consent selection as a request body,
 * fetching a consent privacy policy with query parameters, and fetching ads for an app key. Each
 * method returns an unstarted Call that the caller executes or enqueues.
 */
package com.symedor.netoptimizer.datalayers.retrofit;

import com.symedor.netoptimizer.datalayers.model.AdDataResponse;
import com.symedor.netoptimizer.datalayers.model.Consent;
import com.symedor.netoptimizer.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the two GET paths below start with a slash and resolve from the host root.
     */
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> selectionHashmap);

    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> consentRequestMap);

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);



}
