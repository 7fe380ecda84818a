/*
 * Wires the views of NetworkInfoActivity's layout into the activity's fields, and sends clicks on
 * the back icon, the refresh icon and the home card to its onViewClicked method. The constructor
 * looks up each view by id in the source view, casts it to the field's type and stores it on the
 * target. It also keeps the three clickable views here so their listeners can be removed later.
 * unbind undoes all of this: it clears every field it set and detaches the three listeners, and it
 * may run only once per binding.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.netoptimizer.R;

public class NetworkInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the binding as cleared, which
   * is why a second unbind throws.
   */
  private NetworkInfoActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the activity's own ivBack field is
   * cleared separately.
   */
  private View ivBackView;

  private View ivRefreshView;

  /**
   * cvHome has no field on the activity, only a click handler, so this is the only reference kept
   * to it.
   */
  private View cvHomeView;

  @UiThread
  public NetworkInfoActivity_ViewBinding(final NetworkInfoActivity target, View source) {
    this.target = target;

    View view;
    // The raw View is kept in the reused local so the same lookup serves both the cast into the
    // field and the listener registration; the description names both so a failed lookup says
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been released on the next frame, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views that need only a field, and no listener, use the combined lookup-and-cast call.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", AppCompatImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tvWifiName, "field 'tvWifiName'", AppCompatTextView.class);
    // From here the check views are bound in pairs, a CircleProgressView and an AppCompatImageView
    // that share each name suffix.
    target.cpvWifiEncrypted = Utils.findRequiredViewAsType(source, R.id.cpvWifiEncrypted, "field 'cpvWifiEncrypted'", CircleProgressView.class);
    target.ivWifiEncrypted = Utils.findRequiredViewAsType(source, R.id.ivWifiEncrypted, "field 'ivWifiEncrypted'", AppCompatImageView.class);
    target.cpvSslSecurity = Utils.findRequiredViewAsType(source, R.id.cpvSslSecurity, "field 'cpvSslSecurity'", CircleProgressView.class);
    target.ivSslSecurity = Utils.findRequiredViewAsType(source, R.id.ivSslSecurity, "field 'ivSslSecurity'", AppCompatImageView.class);
    target.cpvNetworkConnection = Utils.findRequiredViewAsType(source, R.id.cpvNetworkConnection, "field 'cpvNetworkConnection'", CircleProgressView.class);
    target.ivNetworkConnection = Utils.findRequiredViewAsType(source, R.id.ivNetworkConnection, "field 'ivNetworkConnection'", AppCompatImageView.class);
    target.cpvArpSecurity = Utils.findRequiredViewAsType(source, R.id.cpvArpSecurity, "field 'cpvArpSecurity'", CircleProgressView.class);
    target.ivArpSecurity = Utils.findRequiredViewAsType(source, R.id.ivArpSecurity, "field 'ivArpSecurity'", AppCompatImageView.class);
    target.cpvDnsSecurity = Utils.findRequiredViewAsType(source, R.id.cpvDnsSecurity, "field 'cpvDnsSecurity'", CircleProgressView.class);
    target.ivDnsSecurity = Utils.findRequiredViewAsType(source, R.id.ivDnsSecurity, "field 'ivDnsSecurity'", AppCompatImageView.class);
    target.cpvSignalStrength = Utils.findRequiredViewAsType(source, R.id.cpvSignalStrength, "field 'cpvSignalStrength'", CircleProgressView.class);
    target.ivSignalStrength = Utils.findRequiredViewAsType(source, R.id.ivSignalStrength, "field 'ivSignalStrength'", AppCompatImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", AppCompatTextView.class);
    target.cvCheckList = Utils.findRequiredViewAsType(source, R.id.cvCheckList, "field 'cvCheckList'", CardView.class);
    target.cvSuccess = Utils.findRequiredViewAsType(source, R.id.cvSuccess, "field 'cvSuccess'", CardView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // The description mentions only the method because cvHome is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.cvHome, "method 'onViewClicked'");
    cvHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the member is nulled, so the activity's fields can still be cleared
    // through it.
    NetworkInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.ivRefresh = null;
    target.tbMain = null;
    target.tvWifiName = null;
    target.cpvWifiEncrypted = null;
    target.ivWifiEncrypted = null;
    target.cpvSslSecurity = null;
    target.ivSslSecurity = null;
    target.cpvNetworkConnection = null;
    target.ivNetworkConnection = null;
    target.cpvArpSecurity = null;
    target.ivArpSecurity = null;
    target.cpvDnsSecurity = null;
    target.ivDnsSecurity = null;
    target.cpvSignalStrength = null;
    target.ivSignalStrength = null;
    target.tvDone = null;
    target.cvCheckList = null;
    target.cvSuccess = null;
    target.rlAds = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    cvHomeView.setOnClickListener(null);
    cvHomeView = null;
  }
}
