/*
 * Describes one DNS server as three strings: a domain name, an IP address and a ping time. It
 * writes them into a Parcel in that order, so servers can be passed between Android components.
 */
package com.symedor.netoptimizer.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DnsServerModel implements Parcelable {
    private String domainName;
    private String dnsIp;

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    /**
     * Stored as a String, so it is not parsed or checked here.
     */
    private String pingTime;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDnsIp() {
        return dnsIp;
    }

    public void setDnsIp(String dnsIp) {
        this.dnsIp = dnsIp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.domainName);
        dest.writeString(this.dnsIp);
        dest.writeString(this.pingTime);
    }

    public DnsServerModel() {
    }

    /**
     * Public, unlike the other Parcel constructors here, so code besides CREATOR can rebuild a
     * server from a Parcel positioned at these three strings.
     */
    public DnsServerModel(Parcel in) {
        this.domainName = in.readString();
        this.dnsIp = in.readString();
        this.pingTime = in.readString();
    }

    public static final Creator<DnsServerModel> CREATOR = new Creator<DnsServerModel>() {
        @Override
        public DnsServerModel createFromParcel(Parcel source) {
            return new DnsServerModel(source);
        }

        @Override
        public DnsServerModel[] newArray(int size) {
            return new DnsServerModel[size];
        }
    };
}
