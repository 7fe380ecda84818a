/*
 * Shows a list of DNS servers with their name, a labelled IP and a measured ping. It reports which
 * row's use button was tapped to an IntCallback as a plain position. The list starts empty and is
 * replaced whole through setDnsServers, which redraws all rows. Binding also colours the ping
 * text, and every branch sets a colour, so a recycled row never keeps a stale one.
 */
package com.symedor.netoptimizer.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.listener.IntCallback;

import java.util.ArrayList;
import java.util.List;

public class DnsServerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DnsServerModel> dnsServers = new ArrayList<>();
    private IntCallback listener;


    public DnsServerAdapter(Context context, IntCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newDnsServerViewHolder(parent, viewType);
    }


    public DnsServerViewHolder newDnsServerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_dns_server, parent, false);
        return new DnsServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDnsServerViewHolder((DnsServerViewHolder) holder, position);
    }


    public void bindDnsServerViewHolder(DnsServerViewHolder holder, final int position) {
        holder.dnsNameView.setText(dnsServers.get(position).getDomainName());
        // The IP line is the localized dns_ip label, one space, then the server's address.
        holder.dnsIpView.setText(context.getString(R.string.dns_ip).concat(" ").concat(dnsServers.get(position).getDnsIp()));
        holder.pingTimeView.setText(dnsServers.get(position).getPingTime());
        // The listener receives only the bound position, so the caller must look the server up in
        // the same list it passed to setDnsServers.
        holder.useButton.setOnClickListener(v -> onDnsServerClick(position, v));

        // Ping time colour: green up to 100 ms, yellow above, red when missing
        if (!TextUtils.isEmpty(dnsServers.get(position).getPingTime())) {

            // The ping text is expected as a number followed by " ms". Splitting on " ms" leaves
            // the number first: "87.5 ms" gives 87.5, which is at most 100 and turns green, while
            // "130 ms" turns yellow. If the leading part is not a number, Float.valueOf throws
            // NumberFormatException.
            String[] pingParts = dnsServers.get(position).getPingTime().split(" ms");
            if (Float.valueOf(pingParts[0].trim()) <= 100) {

                holder.pingTimeView.setTextColor(context.getResources().getColor(R.color.green));

            } else if (Float.valueOf(pingParts[0].trim()) > 100) {
                holder.pingTimeView.setTextColor(context.getResources().getColor(R.color.yellow));
            }

        } else {

            holder.pingTimeView.setTextColor(context.getResources().getColor(R.color.red));
        }

    }

    private void onDnsServerClick(int position, View v) {
        listener.onValue(position);
    }


    /**
     * Keeps the given list itself rather than a copy. It must be non-null, because getItemCount
     * calls size() on it.
     */
    public void setDnsServers(List<DnsServerModel> dnsServers) {
        this.dnsServers = dnsServers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dnsServers.size();
    }

    class DnsServerViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView dnsNameView, pingTimeView, dnsIpView, useButton;

        DnsServerViewHolder(View itemView) {
            super(itemView);

            useButton = itemView.findViewById(R.id.tvUse);
            dnsNameView = itemView.findViewById(R.id.tvDnsName);
            pingTimeView = itemView.findViewById(R.id.tvPingTime);
            dnsIpView = itemView.findViewById(R.id.tvDnsIp);

        }
    }
}
