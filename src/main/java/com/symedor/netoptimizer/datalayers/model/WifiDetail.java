/*
 * Plain holder describing one Wi-Fi network: SSID, BSSID, frequency, channel number, signal
 * strength, protocol text and an int image value. All seven values come in through the constructor
 * and each has a setter, so instances are mutable and carry no validation.
 */
package com.symedor.netoptimizer.datalayers.model;

public class WifiDetail {
    private String ssId;
    private String bssId;
    private int frequency;
    private int channelNum;
    private int signalStrength;
    private String protocol;
    private int wifiImage;

    /**
     * Arguments follow field order. frequency, channelNum and signalStrength are three adjacent
     * ints, so swapping two of them compiles without error and stores the wrong values.
     */
    public WifiDetail(String ssId, String bssId, int frequency, int channelNum, int signalStrength, String protocol,int wifiImage) {
        this.ssId = ssId;
        this.bssId = bssId;
        this.frequency = frequency;
        this.channelNum = channelNum;
        this.signalStrength = signalStrength;
        this.protocol = protocol;
        this.wifiImage=wifiImage;
    }

    public String getSsId() {
        return ssId;
    }

    public int getWifiImage() {
        return wifiImage;
    }

    public void setWifiImage(int wifiImage) {
        this.wifiImage = wifiImage;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public String getBssId() {
        return bssId;
    }

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
