/*
 * A single class serves both directions of the bulk auto-location call. The two-argument
 * constructor builds a request element from a customer id and a flag, while Gson uses the
 * no-argument constructor to read the response into status and message. Fields that belong to the
 * other direction stay null, and default Gson leaves null fields out of the JSON it writes.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of the bulk auto-location request (customer id and Y/N flag), and the call's response.
 */
public class BulkLocationModel {
    /**
     * The customer id travels as a string here, though ActivatedUserDetailModel keeps its id as an
     * Integer, so callers convert it: id 42 becomes "42".
     */
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("autoLocation")
    private String autoLocation;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    public BulkLocationModel() {
    }

    public BulkLocationModel(String userId, String autoLocation) {
        this.userId = userId;
        this.autoLocation = autoLocation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(String autoLocation) {
        this.autoLocation = autoLocation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
