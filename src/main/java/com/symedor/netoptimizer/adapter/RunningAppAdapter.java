/*
 * Shows each app in a list with its icon and label, with no tap handling. The list starts empty,
 * and setApps replaces it and redraws all rows. Each row's icon is loaded asynchronously through
 * Glide from the entry's icon field.
 */
package com.symedor.netoptimizer.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.AppInformation;

import java.util.ArrayList;

public class RunningAppAdapter extends RecyclerView.Adapter

{
    private Context context;
    private ArrayList<AppInformation> apps=new ArrayList<>();

    public RunningAppAdapter(Context context){
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newRunningAppViewHolder(parent,viewType);
    }

    public RunningAppViewHolder newRunningAppViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_running_app, parent, false);
        return new RunningAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRunningAppViewHolder((RunningAppViewHolder) holder, position);
    }

    public void bindRunningAppViewHolder(RunningAppViewHolder holder, final int position) {

        // Glide.with(context) ties the load to the given context. When a recycled row is rebound,
        // a new load starts into the same image view and takes the place of the earlier request.
        Glide.with(context)
                .load(apps.get(position).icon).into(holder.icon);

        holder.labelView.setText(apps.get(position).label);

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Stores the caller's list directly, so later edits to it appear only after another notify
     * call. A null list makes getItemCount fail.
     */
    public void setApps(ArrayList<AppInformation> apps){
        this.apps=apps;
        notifyDataSetChanged();
    }

    class RunningAppViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView icon;
        AppCompatTextView labelView;
        RunningAppViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.ivApppIcon);
            labelView=itemView.findViewById(R.id.tvAppName);
        }
    }
}
