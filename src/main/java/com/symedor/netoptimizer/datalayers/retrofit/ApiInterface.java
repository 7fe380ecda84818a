package com.symedor.netoptimizer.datalayers.retrofit;

import com.symedor.netoptimizer.datalayers.model.AdDataResponse;
import com.symedor.netoptimizer.datalayers.model.Consent;
import com.symedor.netoptimizer.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.a.a_2;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;
import retrofit2.a.u;
import retrofit2.b_2;

/**
 * Retrofit methods that return calls to be executed or enqueued by the caller.
 */
public interface ApiInterface {
    /**
     * This path has no leading slash, so it resolves relative to the base URL, while the other two
     * resolve from its host root.
     */
    @o(a = "consent/policy-button")
    b_2<ConsentResponse> postSelection(@a_2 HashMap<String, Object> selectionHashmap);

    @f(a = "/consent/privacy-policy")
    b_2<Consent> getConsent(@u HashMap<String, Object> consentRequestMap);

    @f(a = "/app/getAds")
    b_2<AdDataResponse> getServerAdsUsingAppKey(@t(a = "appKey") String appKey);



}
