/*
 * Lists recorded DNS usage entries, each with a server name, a labelled IP and a formatted usage
 * time. It reuses the DNS server row layout and passes the position of a tapped use button to an
 * IntCallback. The list starts empty, and setDnsUsages replaces it and redraws all rows. Here the
 * layout's ping-time slot holds a usage duration instead of a ping.
 */
package com.symedor.netoptimizer.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.roomdb.DNSModel;
import com.symedor.netoptimizer.listener.IntCallback;
import com.symedor.netoptimizer.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DnsUsageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DNSModel> dnsUsages = new ArrayList<>();
    private IntCallback listener;

    public DnsUsageAdapter(Context context, IntCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newDnsUsageViewHolder(parent, viewType);
    }


    public DnsUsageViewHolder newDnsUsageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_dns_server, parent, false);
        return new DnsUsageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDnsUsageViewHolder((DnsUsageViewHolder) holder, position);
    }


    public void bindDnsUsageViewHolder(DnsUsageViewHolder holder, final int position) {
        // Forced to black on every bind because this is the ping-time view of the shared row
        // layout, which here shows a duration.
        holder.usageTimeView.setTextColor(context.getResources().getColor(R.color.black));
        holder.serverNameView.setText(dnsUsages.get(position).getServerName());
        holder.serverIpView.setText(context.getString(R.string.dns_ip).concat(" ").concat(dnsUsages.get(position).getServerIp()));
        // Usage time is stored as text and must be a decimal whole number, since Long.parseLong
        // throws NumberFormatException otherwise. The parsed value goes to
        // DateUtils.formatDuration for display.
        holder.usageTimeView.setText(DateUtils.formatDuration(Long.parseLong(dnsUsages.get(position).getUsageTime())));
        // Only the bound position reaches the listener. The caller indexes the same list it passed
        // to setDnsUsages.
        holder.useButton.setOnClickListener(v -> onDnsUsageClick(position, v));
    }

    private void onDnsUsageClick(int position, View v) {
        listener.onValue(position);
    }


    /**
     * Keeps the given list itself rather than a copy. It must be non-null, because getItemCount
     * calls size() on it.
     */
    public void setDnsUsages(List<DNSModel> dnsUsages) {
        this.dnsUsages = dnsUsages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dnsUsages.size();
    }

    class DnsUsageViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView useButton, serverNameView, usageTimeView, serverIpView;

        DnsUsageViewHolder(View itemView) {
            super(itemView);
            useButton = itemView.findViewById(R.id.tvUse);
            serverNameView = itemView.findViewById(R.id.tvDnsName);
            usageTimeView = itemView.findViewById(R.id.tvPingTime);
            serverIpView = itemView.findViewById(R.id.tvDnsIp);

        }
    }
}
