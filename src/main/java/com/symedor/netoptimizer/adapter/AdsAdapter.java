/*
 * Lists advertised apps in a RecyclerView, one inflated row per entry of the ads list, and leaves
 * the reaction to a tap to a subclass. The RecyclerView overrides hand off to public create and
 * bind helpers. Binding passes each entry's logo and name to AdAppBinder together with the row's
 * views. It also wires the download button so that a tap reaches onAdItemClick with that row's
 * position and entry. setAds replaces the whole list and redraws every row.
 */
package com.symedor.netoptimizer.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.AdsOfThisCategory;
import com.symedor.netoptimizer.utils.AdAppBinder;

import java.util.List;

public abstract class AdsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. It must be non-null, because getItemCount and binding call
     * into it directly.
     */
    List<AdsOfThisCategory> ads;
    protected Activity activity;

    public AdsAdapter(Activity activity, List<AdsOfThisCategory> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return newAdViewHolder(parent, viewType);

    }


    public AdViewHolder newAdViewHolder(ViewGroup parent, int viewType) {

        // Inflates from the parent's context, not from the stored activity, with attachToRoot
        // false because RecyclerView attaches rows itself.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_add_view, parent, false);

        return new AdViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates AdViewHolder instances.
        bindAdViewHolder((AdViewHolder) holder, position);

    }

    public void bindAdViewHolder(AdViewHolder holder, final int position) {
        final AdsOfThisCategory adsOfThisCategory = ads.get(position);
        AdAppBinder.bindAdView(holder.icon, adsOfThisCategory.getAppLogo(), adsOfThisCategory.getAppName(), holder.appName, activity);

        // The position and entry are captured when the row is bound. setAds forces a full rebind,
        // so captured values follow a new list.
        holder.downloadButton.setOnClickListener(v -> handleAdClick(position, adsOfThisCategory, v));

    }

    private void handleAdClick(int position, AdsOfThisCategory adsOfThisCategory, View v) {

        onAdItemClick(position, adsOfThisCategory);

    }

    @Override
    public int getItemCount() {

        return ads.size();

    }


    /**
     * Subclasses decide what a download tap does. The entry passed in is the one the row showed
     * when it was bound.
     */
    public abstract void onAdItemClick(int position, AdsOfThisCategory adsOfThisCategory);


    public class AdViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView appName, downloadButton;
        AppCompatImageView icon;

        public AdViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAdvAppIcon);
            appName = itemView.findViewById(R.id.tvAdvAppName);
            downloadButton = itemView.findViewById(R.id.tvBtnDownLoad);
        }
    }

    public void setAds(List<AdsOfThisCategory> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }
}
