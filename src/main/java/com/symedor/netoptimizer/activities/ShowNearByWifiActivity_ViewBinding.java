/*
 * Binds ShowNearByWifiActivity's list, title, empty view and ad frame by id, and sends clicks on
 * the back icon to onViewClicked. unbind nulls the four fields and detaches the back listener. It
 * throws if called again, because target is already null.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.utils.view.CustomRecyclerView;

public class ShowNearByWifiActivity_ViewBinding implements Unbinder {
  private ShowNearByWifiActivity target;

  /**
   * The back icon has no field on the activity, so it is kept here only to detach its listener.
   */
  private View ivBackView;

  @UiThread
  public ShowNearByWifiActivity_ViewBinding(final ShowNearByWifiActivity target, View source) {
    this.target = target;

    View view;
    target.rvWifiList = Utils.findRequiredViewAsType(source, R.id.rvWifiList, "field 'rvWifiList'", CustomRecyclerView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    // The description names only the method because no field is bound for ivBack.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // released on the next frame.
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
    ShowNearByWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWifiList = null;
    target.tvToolbarTitle = null;
    target.llEmptyViewMain = null;
    target.flNativeAd = null;

    // Detaching the listener drops the anonymous class that captures the activity, so the view no
    // longer keeps it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
