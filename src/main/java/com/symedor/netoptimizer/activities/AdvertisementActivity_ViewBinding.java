/*
 * Fills AdvertisementActivity's view fields from a source view and sends clicks on the
 * rlAdsbyAdtorque row to its onViewClicked. The constructor looks up all three views. unbind nulls
 * the fields and removes the listener, so it may run only once.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.utils.view.CustomRecyclerView;

public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View adsView;

  @UiThread
  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the layout lacks this id or the view has another
    // type.
    target.rvAdvertise = Utils.findRequiredViewAsType(source, R.id.rvAdvertise, "field 'rvAdvertise'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlAdsbyAdtorque, "field 'rlAdsbyAdtorque' and method 'onViewClicked'");
    target.rlAdsbyAdtorque = Utils.castView(view, R.id.rlAdsbyAdtorque, "field 'rlAdsbyAdtorque'", RelativeLayout.class);
    adsView = view;
    // The debouncing listener drops a second tap that comes right after the first, so
    // onViewClicked runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementActivity target = this.target;
    // target is cleared right away, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAdvertise = null;
    target.rlAdsbyAdtorque = null;
    target.llEmptyViewMain = null;

    // Removing the listener stops the row from calling into the released activity.
    adsView.setOnClickListener(null);
    adsView = null;
  }
}
