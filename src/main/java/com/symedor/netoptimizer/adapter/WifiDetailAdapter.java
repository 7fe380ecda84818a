/*
 * Lists scanned Wi-Fi networks with name and BSSID, frequency, signal level, channel, protocol and
 * an icon resource, and colours the signal text by strength. The list starts empty, and
 * setWifiDetails replaces it and redraws all rows. There is no tap handling. Each bind writes
 * every view and a colour, so recycled rows carry nothing over from an earlier network.
 */
package com.symedor.netoptimizer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.WifiDetail;

import java.util.ArrayList;

public class WifiDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<WifiDetail> wifiDetails = new ArrayList<>();

    public WifiDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newWifiDetailViewHolder(parent, viewType);
    }


    public WifiDetailViewHolder newWifiDetailViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_wifidetail, parent, false);
        return new WifiDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWifiDetailViewHolder((WifiDetailViewHolder) holder, position);
    }

    public void bindWifiDetailViewHolder(WifiDetailViewHolder holder, final int position) {

        WifiDetail wifiDetail = wifiDetails.get(position);

        // Name and BSSID form one line such as "HomeNet (aa:bb:cc:dd:ee:ff) ", with a trailing
        // space.
        holder.ssIdView.setText(wifiDetail.getSsId() + " (" + wifiDetail.getBssId() + ") ");

        holder.frequencyView.setText(wifiDetail.getFrequency() + " MHz");

        holder.signalStrengthView.setText(wifiDetail.getSignalStrength() + " dbm");

        holder.channelView.setText("Ch " + wifiDetail.getChannelNum());

        holder.protocolView.setText(wifiDetail.getProtocol());

        // getWifiImage must return a drawable resource id, since setImageResource takes one.
        holder.wifiIconView.setImageResource(wifiDetail.getWifiImage());

        // Bands in dBm: -50 and above is green, -60 to -51 yellow, -100 to -61 red, and below -100
        // black. For example, -55 is yellow and -105 is black. Any value above -50 also counts as
        // green.
        if (wifiDetail.getSignalStrength() >= -50) {

            holder.signalStrengthView.setTextColor(context.getResources().getColor(R.color.green));

        } else if (wifiDetail.getSignalStrength() >= -60 && wifiDetail.getSignalStrength() < -50) {

            holder.signalStrengthView.setTextColor(context.getResources().getColor(R.color.yellow));

        } else if (wifiDetail.getSignalStrength() >= -100 && wifiDetail.getSignalStrength() < -60) {

            holder.signalStrengthView.setTextColor(context.getResources().getColor(R.color.red));

        } else {

            holder.signalStrengthView.setTextColor(Color.BLACK);

        }

    }


    /**
     * Keeps the caller's list itself rather than a copy. It must be non-null, because getItemCount
     * calls size() on it.
     */
    public void setWifiDetails(ArrayList<WifiDetail> wifiDetails) {
        this.wifiDetails = wifiDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return wifiDetails.size();
    }

    public class WifiDetailViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView ssIdView, frequencyView, channelView, signalStrengthView, protocolView;
        ImageView wifiIconView;
        /**
         * This public field shadows RecyclerView.ViewHolder's own itemView. The constructor sets
         * it to the same row view.
         */
        public View itemView;

        WifiDetailViewHolder(View itemView) {
            super(itemView);
            ssIdView = itemView.findViewById(R.id.tvSsId);
            frequencyView = itemView.findViewById(R.id.tvFrequency);
            channelView = itemView.findViewById(R.id.tvChannelNumber);
            signalStrengthView = itemView.findViewById(R.id.tvSignalStrength);
            wifiIconView = itemView.findViewById(R.id.ivWifiIcon);
            protocolView = itemView.findViewById(R.id.tvProtocol);
            this.itemView = itemView;
        }
    }
}
