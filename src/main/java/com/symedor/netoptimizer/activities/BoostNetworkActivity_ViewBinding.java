/*
 * Fills BoostNetworkActivity's view fields from a source view. It sends clicks on the boost card,
 * the status text and the back arrow to the one onViewClicked(View), which tells them apart by
 * view id. Each clicked view is kept in a field so unbind can remove its listener after nulling
 * the activity's fields. A second unbind throws.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.utils.view.CustomRecyclerView;

public class BoostNetworkActivity_ViewBinding implements Unbinder {
  private BoostNetworkActivity target;

  /**
   * boostView, recentView and backView are kept only so unbind can remove their listeners.
   */
  private View boostView;

  private View recentView;

  private View backView;

  @UiThread
  public BoostNetworkActivity_ViewBinding(final BoostNetworkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id or the view has another type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cvBoost, "field 'cvBoost' and method 'onViewClicked'");
    target.cvBoost = Utils.castView(view, R.id.cvBoost, "field 'cvBoost'", CardView.class);
    boostView = view;
    // Debounced, so a quick double tap gives one onViewClicked call and one boost.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    target.rvRunningApp = Utils.findRequiredViewAsType(source, R.id.rvRunningApp, "field 'rvRunningApp'", CustomRecyclerView.class);
    target.llBoostRecent = Utils.findRequiredViewAsType(source, R.id.llBoostRecent, "field 'llBoostRecent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRecent, "field 'tvRecent' and method 'onViewClicked'");
    target.tvRecent = Utils.castView(view, R.id.tvRecent, "field 'tvRecent'", AppCompatTextView.class);
    recentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBoostNw = Utils.findRequiredViewAsType(source, R.id.ivBoostNw, "field 'ivBoostNw'", LottieAnimationView.class);
    target.ivNoConnection = Utils.findRequiredViewAsType(source, R.id.ivNoConnection, "field 'ivNoConnection'", AppCompatImageView.class);
    target.lavBoostRecent = Utils.findRequiredViewAsType(source, R.id.lavBoostRecent, "field 'lavBoostRecent'", LottieAnimationView.class);
    // The back arrow has no field in the activity, only a click binding, so it is looked up
    // without a cast.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoostNetworkActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.cvBoost = null;
    target.rvRunningApp = null;
    target.llBoostRecent = null;
    target.tvRecent = null;
    target.ivBoostNw = null;
    target.ivNoConnection = null;
    target.lavBoostRecent = null;

    // Removing each listener stops the views from calling into the released activity.
    boostView.setOnClickListener(null);
    boostView = null;
    recentView.setOnClickListener(null);
    recentView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
