/*
 * Shows the web page whose address comes from the "url" string extra of the launching intent.
 * onCreate binds the views, and then setupToolbar hides the toolbar, gives the WebView side
 * margins and loads the page; after that, onCreate calls loadWebPage itself. Each load clears the
 * cache, turns on JavaScript and zoom controls, and opens zoomed out to the page's full width.
 */
package com.symedor.netoptimizer.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.listener.Callback;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupToolbar and loadWebPage, which use the bound tbMain and
        // wvAll.
        ButterKnife.bind(this);
        setupToolbar();
        loadWebPage();
    }

    private void setupToolbar() {
        tbMain.setVisibility(View.GONE);
        // The cast requires the WebView's parent to supply MarginLayoutParams; the margins are raw
        // pixels, 20 on the left and right.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        lp.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(lp);
        loadWebPage();
    }

    private void loadWebPage() {
        if (getIntent() == null) {
            finish();
        }
        // Passing true also removes disk-cached files, so every load fetches the page again.
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // A scale of 1 is the smallest percentage, so together with overview mode and a wide
        // viewport the page opens zoomed out to show its whole width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts as back; the superclass result is returned either way.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Callback getActivityCallback() {
        return null;
    }
}
