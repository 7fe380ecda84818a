/*
 * Looks up each of ExitActivity's views by id inside a source view, casts it, and stores it in the
 * activity's field. Clicks on the seven clickable views are routed to onViewClicked through
 * debouncing listeners. Those clickable views are also kept in private fields so unbind can detach
 * their listeners later. unbind nulls the activity's fields and these references and clears
 * target. A second call therefore throws IllegalStateException.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.netoptimizer.R;

public class ExitActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private ExitActivity target;

    /**
     * Click targets are kept so unbind can remove the listeners it attached.
     */
    private View viewTvYes;
    private View viewLlAds1;
    private View viewLlAds3;
    private View viewRlPolicy;
    private View viewLlAds2;
    private View viewLlAds4;
    private View viewTvNo;

    @UiThread
    public ExitActivity_ViewBinding(ExitActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views are found once, cast to the field's type, remembered for unbind, and
        // given a listener that forwards to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tvYes, "field 'btnYes' and method 'onViewClicked'");
        target.btnYes = Utils.castView(view, R.id.tvYes, "field 'btnYes'", TextView.class);
        viewTvYes = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another, so a
        // quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNo, "field 'btnNo' and method 'onViewClicked'");
        target.btnNo = Utils.castView(view, R.id.tvNo, "field 'btnNo'", TextView.class);
        viewTvNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without click handling are looked up and cast in a single call.
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlPolicy' and method 'onViewClicked'");
        target.rlPolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlPolicy'", RelativeLayout.class);
        viewRlPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
        target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
        target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
        viewLlAds1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
        target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
        target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
        viewLlAds2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The two ad rows whose visibility showAds sets from the number of ads.
        target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
        target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
        target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
        target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
        viewLlAds3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
        target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
        target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
        viewLlAds4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
        target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first makes a repeat call throw instead
        // of clearing fields again.
        ExitActivity _target = target;
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;


        // Nulling the activity's fields drops its references to the views.
        _target.btnYes = null;
        _target.btnNo = null;
        _target.rlContent = null;
        _target.rlExitActivityRoot = null;
        _target.rlPolicy = null;
        _target.ivAds1 = null;
        _target.tvAds1 = null;
        _target.llAds1 = null;
        _target.ivAds2 = null;
        _target.tvAds2 = null;
        _target.llAds2 = null;
        _target.llHorizontal1 = null;
        _target.ivAds3 = null;
        _target.tvAds3 = null;
        _target.llAds3 = null;
        _target.ivAds4 = null;
        _target.tvAds4 = null;
        _target.llAds4 = null;
        _target.llHorizontal2 = null;
        _target.rlAdLayout = null;

        // Removing each listener ends the view's path back to the activity, and nulling the stored
        // view ends this object's reference to it.
        viewTvYes.setOnClickListener(null);
        viewTvYes = null;
        viewTvNo.setOnClickListener(null);
        viewTvNo = null;
        viewRlPolicy.setOnClickListener(null);
        viewRlPolicy = null;
        viewLlAds1.setOnClickListener(null);
        viewLlAds1 = null;
        viewLlAds2.setOnClickListener(null);
        viewLlAds2 = null;
        viewLlAds3.setOnClickListener(null);
        viewLlAds3 = null;
        viewLlAds4.setOnClickListener(null);
        viewLlAds4 = null;
    }
}
