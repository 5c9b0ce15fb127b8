/*
 * One recorded position of a user, with address text and a time, parsed by Gson. The field names
 * latituide and logituide are the JSON keys, so their spelling must stay as it is.
 */
package com.quaneren.phonelocation.net.net.common.vo;

import java.sql.Timestamp;

public class LocationHistory {
    private double latituide;
    private double logituide;
    private String userName;
    private String address;
    /**
     * Parsed from epoch milliseconds by GsonUtil's Timestamp adapter; there is no setter.
     */
    private Timestamp locationTime;

    public double getLatituide() {
        return latituide;
    }

    /**
     * The setters return this, so an entry can be built in one chain.
     */
    public LocationHistory setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public double getLogituide() {
        return logituide;
    }

    public LocationHistory setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LocationHistory setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public LocationHistory setAddress(String address) {
        this.address = address;
        return this;
    }

    public Timestamp getLocationTime() {
        return locationTime;
    }
}
