/*
 * Supplies the pages of a ViewPager tutorial, one page per TutorialModel with a title, a message
 * and an icon. instantiateItem inflates each page, fills it and adds it to the container. That
 * same view is returned as the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes the key directly.
 */
package com.symedor.netoptimizer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.TutorialModel;

import java.util.ArrayList;

public class TutorialPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<TutorialModel> tutorials;

    public TutorialPagerAdapter(Context context, ArrayList<TutorialModel> tutorials) {
        this.context = context;
        this.tutorials = tutorials;
    }

    @Override
    public int getCount() {
        return tutorials.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated without attaching, because addView below attaches it and a view may have only
        // one parent.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_info_tutorial, container, false);

        AppCompatImageView iconView = view.findViewById(R.id.ivIcon);
        AppCompatTextView infoMsgView = view.findViewById(R.id.tvInfoMsg);
        AppCompatTextView titleView = view.findViewById(R.id.tvTitle);

        infoMsgView.setText(tutorials.get(position).getInfoMsg());
        titleView.setText(tutorials.get(position).getInfoTitle());

        // The icon is loaded asynchronously by Glide, so the page can appear before its image.
        Glide.with(context)
                .load(tutorials.get(position).getIcon())
                .into(iconView);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the item layout's root to be a RelativeLayout. Any other root type
        // makes it throw ClassCastException.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
