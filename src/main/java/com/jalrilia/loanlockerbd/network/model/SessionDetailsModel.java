/*
 * Describes one login session as Gson maps it from JSON, with plain setters and getters over
 * package-private fields.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionDetailsModel {

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSessionDateTime(String sessionDateTime) {
        this.sessionDateTime = sessionDateTime;
    }

    public String getSessionDateTime() {
        return sessionDateTime;
    }

    public void setSessionDeviceName(String sessionDeviceName) {
        this.sessionDeviceName = sessionDeviceName;
    }

    public String getSessionDeviceName() {
        return sessionDeviceName;
    }

    public void setSessionIp(String sessionIp) {
        this.sessionIp = sessionIp;
    }

    public String getSessionIp() {
        return sessionIp;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * The active flag is an int rather than a boolean, so callers decide which values count as
     * active; nothing here limits its range.
     */
    public void setIsSessionActive(int isSessionActive) {
        this.isSessionActive = isSessionActive;
    }

    public int getIsSessionActive() {
        return isSessionActive;
    }

    /**
     * id and isSessionActive are primitive ints, so a key absent from the JSON leaves 0 rather
     * than null. A missing value therefore cannot be told apart from a sent 0, and these getters
     * never return null.
     */
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("sessionDateTime")
    String sessionDateTime;
    @Expose
    @SerializedName("sessionDeviceName")
    String sessionDeviceName;
    @Expose
    @SerializedName("sessionIp")
    String sessionIp;
    @Expose
    @SerializedName("sessionToken")
    String sessionToken;
    @Expose
    @SerializedName("isSessionActive")
    int isSessionActive;

}
