/*
 * Finds InformationTutorialActivity's pager, dot row, two text buttons and back icon by id in a
 * source view and stores them in its fields. Clicks on the three clickable views reach
 * onViewClicked through debouncing listeners. unbind nulls those fields, removes the listeners
 * held in the private view fields and clears target. It may run only once, because a second call
 * throws IllegalStateException.
 */
package com.symedor.netoptimizer.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.netoptimizer.R;

public class InformationTutorialActivity_ViewBinding implements Unbinder {
    private InformationTutorialActivity target;

    /**
     * Clickable views kept so unbind can detach their listeners.
     */
    private View viewTvPrevious;
    private View viewTvNext;
    private View viewIvBack;

    @UiThread
    public InformationTutorialActivity_ViewBinding(InformationTutorialActivity target, View source) {
        this.target = target;

        View view;
        // The field name differs from the id: pagerImages is bound to R.id.pagerInfo.
        target.pagerImages = Utils.findRequiredViewAsType(source, R.id.pagerInfo, "field 'pagerImages'", ViewPager.class);
        // A missing id raises an error naming the field and method, so each id must exist in the
        // layout.
        view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'tvPrevious' and method 'onViewClicked'");
        target.tvPrevious = Utils.castView(view, R.id.tvPrevious, "field 'tvPrevious'", AppCompatTextView.class);
        viewTvPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llSliderDots = Utils.findRequiredViewAsType(source, R.id.llSliderDots, "field 'llSliderDots'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
        viewTvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewIvBack = view;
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
        // Nulling target before clearing anything makes a repeat call fail at once.
        InformationTutorialActivity _target = target;
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;


        _target.pagerImages = null;
        _target.tvPrevious = null;
        _target.llSliderDots = null;
        _target.tvNext = null;
        _target.ivBack = null;

        // Removing the listeners means the views no longer call back into the activity.
        viewTvPrevious.setOnClickListener(null);
        viewTvPrevious = null;
        viewTvNext.setOnClickListener(null);
        viewTvNext = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
