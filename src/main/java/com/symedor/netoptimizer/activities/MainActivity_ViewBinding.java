/*
 * Connects MainActivity to its layout: the constructor looks up views by ID, fills nineteen
 * activity fields, and gives nine views a click listener. Each listener forwards the click to the
 * single MainActivity.onViewClicked, which tells the views apart by their ID. Every clickable view
 * is also kept in a field of this binding, so unbind can detach its listener after the activity
 * fields are cleared. ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick
 * succession, so a double tap reaches onViewClicked once. unbind works only once; a second call
 * throws.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.netoptimizer.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private MainActivity target;

  /**
   * The clicked views are held here because three of them (llChooseDns, llBoostInternet,
   * llDnsDetail) have no activity field, and unbind still needs every one of them to remove its
   * listener.
   */
  private View viewIvSetting;

  private View viewIvAppCenter;

  private View viewIvInApp;

  private View viewIvConnect;

  private View viewTvAutoMsg;

  private View viewLlWifiDetail;

  private View viewLlChooseDns;

  private View viewLlBoostInternet;

  private View viewLlDnsDetail;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A local reused for each view that needs both a field and a listener.
    View view;
    // findRequiredView throws if the ID is missing from source, and its message names both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onViewClicked'");
    // castView checks that the view is of the given class before assigning it to the activity
    // field.
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", AppCompatImageView.class);
    viewIvSetting = view;
    // The listener captures the constructor's target, not this.target, so it keeps a reference to
    // the activity until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A plain typed lookup with no listener; views bound this way need only be cleared in unbind.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    viewIvAppCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    viewIvInApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.ivConnectionType = Utils.findRequiredViewAsType(source, R.id.ivConnectionType, "field 'ivConnectionType'", AppCompatImageView.class);
    target.tvConnectionName = Utils.findRequiredViewAsType(source, R.id.tvConnectionName, "field 'tvConnectionName'", AppCompatTextView.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tvServer, "field 'tvServer'", AppCompatTextView.class);
    target.tvServerIp = Utils.findRequiredViewAsType(source, R.id.tvServerIp, "field 'tvServerIp'", AppCompatTextView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.llOption, "field 'llOption'", LinearLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivConnect, "field 'ivConnect' and method 'onViewClicked'");
    target.ivConnect = Utils.castView(view, R.id.ivConnect, "field 'ivConnect'", AppCompatImageView.class);
    viewIvConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAutoMsg, "field 'tvAutoMsg' and method 'onViewClicked'");
    target.tvAutoMsg = Utils.castView(view, R.id.tvAutoMsg, "field 'tvAutoMsg'", AppCompatTextView.class);
    viewTvAutoMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch is only assigned here; it gets no click listener from this binding.
    target.switchAutoOptimize = Utils.findRequiredViewAsType(source, R.id.switchAutoOptimize, "field 'switchAutoOptimize'", Switch.class);
    target.tvConnectMsg = Utils.findRequiredViewAsType(source, R.id.tvConnectMsg, "field 'tvConnectMsg'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llWifiDetail, "field 'llWifiDetail' and method 'onViewClicked'");
    target.llWifiDetail = Utils.castView(view, R.id.llWifiDetail, "field 'llWifiDetail'", LinearLayout.class);
    viewLlWifiDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is looked up only for its click, so the description names just the method and no
    // activity field is set.
    view = Utils.findRequiredView(source, R.id.llChooseDns, "method 'onViewClicked'");
    viewLlChooseDns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBoostInternet, "method 'onViewClicked'");
    viewLlBoostInternet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDnsDetail, "method 'onViewClicked'");
    viewLlDnsDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Fields are cleared first, and then each stored view loses its listener and its reference, so
   * neither the activity nor these views stay reachable through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reads target into a local before clearing it, so the field writes below still have the
    // activity to work on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.tvToolbarTitle = null;
    target.ivAppCenter = null;
    target.ivInApp = null;
    target.tbMain = null;
    target.ivConnectionType = null;
    target.tvConnectionName = null;
    target.tvServer = null;
    target.tvServerIp = null;
    target.llOption = null;
    target.rlMain = null;
    target.ivConnect = null;
    target.navView = null;
    target.drawerLayout = null;
    target.flNativeAd = null;
    target.tvAutoMsg = null;
    target.switchAutoOptimize = null;
    target.tvConnectMsg = null;
    target.llWifiDetail = null;

    // Listeners are removed through the binding's own references, since the activity fields are
    // already null and three of these views never had one.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvAppCenter.setOnClickListener(null);
    viewIvAppCenter = null;
    viewIvInApp.setOnClickListener(null);
    viewIvInApp = null;
    viewIvConnect.setOnClickListener(null);
    viewIvConnect = null;
    viewTvAutoMsg.setOnClickListener(null);
    viewTvAutoMsg = null;
    viewLlWifiDetail.setOnClickListener(null);
    viewLlWifiDetail = null;
    viewLlChooseDns.setOnClickListener(null);
    viewLlChooseDns = null;
    viewLlBoostInternet.setOnClickListener(null);
    viewLlBoostInternet = null;
    viewLlDnsDetail.setOnClickListener(null);
    viewLlDnsDetail = null;
  }
}
