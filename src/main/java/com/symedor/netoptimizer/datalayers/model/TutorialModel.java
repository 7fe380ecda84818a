/*
 * Plain holder for one tutorial entry: a title, a message and an int icon value, set and read
 * through accessors with no checks and no Parcel support.
 */
package com.symedor.netoptimizer.datalayers.model;

public class TutorialModel {
    private String infoTitle;

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public void setInfoMsg(String infoMsg) {
        this.infoMsg = infoMsg;
    }

    private String infoMsg;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private int icon;
}
