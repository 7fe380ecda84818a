/*
 * Shows the first file in the license asset folder inside a WebView, under a toolbar whose back
 * icon closes the screen. onCreate binds the views and then calls setupLayout, which sets the
 * toolbar, adds side margins to the WebView, applies its settings and loads the asset.
 */
package com.symedor.netoptimizer.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.listener.Callback;

import java.io.IOException;

public class LicenseDetailActivity extends BaseActivity {
    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    String assetFolder = "license";
    String pathSeparator = "/";
    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupLayout, because every view field stays null until then.
        ButterKnife.bind(this);
        setupLayout();
    }


    private void setupLayout() {
        setupToolbar();
        // The cast expects the WebView's parent to supply margin params; setMargins takes pixels,
        // so the 20 is not scaled for screen density.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        lp.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(lp);
        setupWebView();
    }

    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.license_credits));
        ivBack.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setupWebView() {
        // Clears the cache so the asset is read fresh, enables pinch zoom, and lets the page fit
        // its width through overview mode and a wide viewport.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        String assetName = "";

        try {
            // list returns the names of the files in the folder, and only the first one is shown.
            // A blank first name loads nothing, and on IOException the trace is printed and the
            // page stays empty.
            String[] resList = getAssets().list(assetFolder);
            if (!TextUtils.isEmpty(resList[0])) {
                assetName = resList[0];
                wvAll.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + assetName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Callback getActivityCallback() {
        // This screen supplies no Callback to BaseActivity.
        return null;
    }
}
