/*
 * Holds one recorded position of a customer's phone as Gson reads it, with latitude, longitude and
 * a date kept as strings. It implements Serializable so that an ActivatedUserDetailModel carrying
 * a list of these can itself be serialized.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One recorded location of a customer's phone.
 */
public class LocationList implements Serializable {
    /**
     * The coordinates need parsing before use, and empty or malformed text fails at that step.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("activationDate")
    private String activationDate;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }
}
