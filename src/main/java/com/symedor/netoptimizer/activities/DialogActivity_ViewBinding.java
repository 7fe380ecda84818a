/*
 * Fills DialogActivity's three view fields from a source view and sends taps on both cards to the
 * one onViewClicked(View), which picks the action by view id. unbind nulls the fields and removes
 * both listeners. A second unbind throws.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.netoptimizer.R;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;

  /**
   * cancelView and optimizeView are kept only so unbind can remove their listeners.
   */
  private View cancelView;

  private View optimizeView;

  @UiThread
  public DialogActivity_ViewBinding(final DialogActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id or the view has another type.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cvCancel, "field 'cvCancel' and method 'onViewClicked'");
    target.cvCancel = Utils.castView(view, R.id.cvCancel, "field 'cvCancel'", CardView.class);
    cancelView = view;
    // Debounced, so a quick double tap on a card gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvOptimize, "field 'cvOptimize' and method 'onViewClicked'");
    target.cvOptimize = Utils.castView(view, R.id.cvOptimize, "field 'cvOptimize'", CardView.class);
    optimizeView = view;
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
    DialogActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMain = null;
    target.cvCancel = null;
    target.cvOptimize = null;

    // Removing the listeners stops the cards from calling into the released activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    optimizeView.setOnClickListener(null);
    optimizeView = null;
  }
}
