package com.symedor.netoptimizer.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.AdDataResponse;
import com.symedor.netoptimizer.datalayers.model.Consent;
import com.symedor.netoptimizer.datalayers.model.ConsentResponse;
import com.symedor.netoptimizer.datalayers.retrofit.ApiInterface;
import com.symedor.netoptimizer.datalayers.serverad.OnAdLoaded;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.listener.Reloadable;
import com.symedor.netoptimizer.utils.ActivityHelper;
import com.symedor.netoptimizer.utils.AdAppBinder;
import com.symedor.netoptimizer.utils.AppConstants;

import java.util.HashMap;

import billing.BillingStandIn;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every screen: sets the layout, and holds the ad, consent and purchase calls that talk
 * to the server named by R.string.api_base_url.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The Wi-Fi name and scan results need location access.
     */
    protected String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * True while the privacy policy data loads, so repeated taps start no second load.
     */
    protected boolean privacyPolicyOpened;

    protected abstract Integer getLayoutId();

    /**
     * Told when a consent choice or a purchase has changed the ad state; may be null.
     */
    protected abstract Callback getActivityCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
        ActivityHelper.applyTransition(this);
    }

    /**
     * Builds a new Retrofit client on every call. The base URL string has to end in "/", or
     * Retrofit rejects it.
     */
    private ApiInterface getApi() {
        return new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    /**
     * Each call returns a new map, so saveConsent can add its own entry without touching other
     * requests.
     */
    private HashMap<String, Object> appKeyMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appKey", getPackageName());
        return map;
    }

    private void notifyActivityCallback() {
        Callback callback = getActivityCallback();
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Fetches this app's ads, keeps them for the ad screens and records whether the server
     * asks to replace the main screen; reports the outcome through adLoad.
     */
    public void loadServerAds(OnAdLoaded onAdLoaded) {
        getApi().getServerAdsUsingAppKey(getPackageName()).enqueue(new retrofit2.Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                // Retrofit gives a null body for a non-2xx reply, so a server error takes the same
                // path as a failed call.
                AdDataResponse adData = response.body();
                if (adData == null || adData.getIsError()) {
                    onAdLoaded.adLoad(false);
                    return;
                }
                // The whole payload is stored as JSON. The flag is false when the server sends no
                // change status.
                AdAppBinder.saveAdData(BaseActivity.this, new Gson().toJson(adData));
                AppPref.getInstance(BaseActivity.this).setValue(AppPref.IS_STATUS_CHANGED,
                        adData.getChangeStatus() != null && adData.getChangeStatus().getIsStatusChanged());
                onAdLoaded.adLoad(true);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                onAdLoaded.adLoad(false);
            }
        });
    }

    /**
     * Users in the EEA are asked for their ad choice; for others no consent is needed. Without
     * an answer from the server the callback is told at once.
     */
    public void loadConsentData(Activity activity) {
        getApi().getConsent(appKeyMap()).enqueue(new retrofit2.Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                Consent consent = response.body();
                // With no usable data nothing is stored, so the splash screen asks again on the
                // next launch.
                if (consent == null || consent.getData() == null) {
                    notifyActivityCallback();
                    return;
                }
                AppConstants.consent = consent;
                boolean eeaUser = consent.getData().isEeaUser();
                AppPref.getInstance(BaseActivity.this).setValue(AppPref.EEA_USER_KEY, eeaUser);
                if (eeaUser) {
                    showConsentDialog(true, activity, consent);
                } else {
                    // Outside the EEA the choice counts as made, so the splash screen skips this
                    // request on later launches.
                    AppPref.getInstance(BaseActivity.this).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
                    notifyActivityCallback();
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                notifyActivityCallback();
            }
        });
    }

    /**
     * consent.getData().getAccount() must be non-null. If a cancelable dialog is dismissed,
     * neither button runs, nothing is saved and the callback is not told.
     */
    public void showConsentDialog(boolean cancelable, Activity activity, Consent consent) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(getString(R.string.consent_message) + "\n" + consent.getData().getAccount().getUrlPp())
                .setCancelable(cancelable)
                .setPositiveButton(R.string.consent_personalized, (dialog, which) -> saveConsent(false))
                .setNegativeButton(R.string.consent_non_personalized, (dialog, which) -> saveConsent(true))
                .show();
    }

    /**
     * nonPersonalized is true for the negative button and false for the positive one.
     */
    private void saveConsent(boolean nonPersonalized) {
        HashMap<String, Object> selection = appKeyMap();
        selection.put("nonPersonalized", nonPersonalized);
        getApi().postSelection(selection).enqueue(new retrofit2.Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
            }
        });
        // The flags are stored right away, without waiting for the post. Its result is ignored, so
        // a failed post still counts as a choice.
        AppPref.getInstance(this).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        AppPref.getInstance(this).setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, nonPersonalized);
        notifyActivityCallback();
    }

    /**
     * Loads the consent data, which holds the privacy policy address, then asks the activity
     * to reload.
     */
    public void loadPrivacyPolicyData(Activity activity) {
        // Cleared in both callbacks, so a failed load allows another attempt.
        privacyPolicyOpened = true;
        getApi().getConsent(appKeyMap()).enqueue(new retrofit2.Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                privacyPolicyOpened = false;
                // The activity has to implement Reloadable. A reply without data keeps the
                // previous consent and skips the reload.
                if (response.body() != null && response.body().getData() != null) {
                    AppConstants.consent = response.body();
                    ((Reloadable) activity).reload();
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                privacyPolicyOpened = false;
            }
        });
    }

    /**
     * Buys the ad-free version through the billing service; only a completed purchase removes
     * the ads.
     */
    public void purchaseAdFree() {
        // The product id is the package name followed by ".adfree".
        if (BillingStandIn.purchase(getPackageName() + ".adfree")) {
            AppPref.getInstance(this).setValue(AppPref.REMOVE_ADS_KEY, true);
            notifyActivityCallback();
        } else {
            Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
        }
    }
}
