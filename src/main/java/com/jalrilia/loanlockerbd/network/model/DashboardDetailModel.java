/*
 * Gson target for a dashboard response: user and key counts, lock access, today's active count, an
 * app version and download link, a QR image string, a list of session entries and an unannotated
 * ad list. It stores only what it is given and computes no field from another, so totals such as
 * totalKeys, usedKeys and balancedKeys are kept exactly as sent. Each field has a plain getter and
 * setter.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DashboardDetailModel {
    private ArrayList<String> advList;
    @Expose
    @SerializedName(value = "dealerQRImage")
    private String dealerQRImage;
    /**
     * The counts are boxed Integers, so a missing JSON key leaves null, and an expression such as
     * getLockedDevices() > 0 throws when the value is null.
     */
    @Expose
    @SerializedName(value = "totalActiveUser")
    private Integer totalActiveUser;
    @Expose
    @SerializedName(value = "totalPendingUser")
    private Integer totalPendingUser;
    @Expose
    @SerializedName(value = "lockedDevices")
    private Integer lockedDevices;
    @Expose
    @SerializedName(value = "totalUserRemoved")
    private Integer totalUserRemoved;
    @Expose
    @SerializedName(value = "totalUnlockedUser")
    private Integer totalUnlockedUser;
    @Expose
    @SerializedName(value = "users")
    private Integer users;
    @Expose
    @SerializedName(value = "totalKeys")
    private Integer totalKeys;
    @Expose
    @SerializedName(value = "usedKeys")
    private Integer usedKeys;
    @Expose
    @SerializedName(value = "balancedKeys")
    private Integer balancedKeys;
    @Expose
    @SerializedName(value = "userLockAccess")
    private Integer userLockAccess;
    @Expose
    @SerializedName(value = "activeCountToday")
    private Integer activeCountToday;
    /**
     * This field and the three after it are package-private rather than private, so other classes
     * in this package can reach them without the accessors.
     */
    @Expose
    @SerializedName("appVersion")
    String appVersion;
    @Expose
    @SerializedName("appDownloadUrl")
    String appDownloadUrl;
    @Expose
    @SerializedName(value = "sessionDetails")
    List<SessionDetailsModel> sessionDetails;
    /**
     * A primitive int, unlike the other counts, so a missing key reads as 0 and cannot be told
     * apart from a real zero.
     */
    @Expose
    @SerializedName(value = "totalActiveDealerLogin")
    int totalActiveDealerLogin;

    public void setTotalActiveDealerLogin(int totalActiveDealerLogin) {
        this.totalActiveDealerLogin = totalActiveDealerLogin;
    }

    public int getTotalActiveDealerLogin() {
        return totalActiveDealerLogin;
    }

    /**
     * Stores the caller's list reference as is, and the getter returns that same list, so a change
     * made through either side is seen by both.
     */
    public void setSessionDetails(List<SessionDetailsModel> sessionDetails) {
        this.sessionDetails = sessionDetails;
    }

    public List<SessionDetailsModel> getSessionDetails() {
        return sessionDetails;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    /**
     * May be null when the JSON had no advList array or the Gson instance skips this field.
     */
    public ArrayList<String> getAdvList() {
        return advList;
    }

    public void setAdvList(ArrayList<String> advList) {
        this.advList = advList;
    }

    public Integer getTotalActiveUser() {
        return totalActiveUser;
    }

    public void setTotalActiveUser(Integer totalActiveUser) {
        this.totalActiveUser = totalActiveUser;
    }

    public Integer getActiveCountToday() {
        return activeCountToday;
    }

    public void setActiveCountToday(Integer activeCountToday) {
        this.activeCountToday = activeCountToday;
    }

    public Integer getTotalPendingUser() {
        return totalPendingUser;
    }

    public void setTotalPendingUser(Integer totalPendingUser) {
        this.totalPendingUser = totalPendingUser;
    }

    public Integer getLockedDevices() {
        return lockedDevices;
    }

    public void setLockedDevices(Integer lockedDevices) {
        this.lockedDevices = lockedDevices;
    }

    public Integer getTotalUserRemoved() {
        return totalUserRemoved;
    }

    public void setTotalUserRemoved(Integer totalUserRemoved) {
        this.totalUserRemoved = totalUserRemoved;
    }

    public Integer getTotalUnlockedUser() {
        return totalUnlockedUser;
    }

    public void setTotalUnlockedUser(Integer totalUnlockedUser) {
        this.totalUnlockedUser = totalUnlockedUser;
    }

    public String getDealerQRImage() {
        return dealerQRImage;
    }

    public void setDealerQRImage(String dealerQRImage) {
        this.dealerQRImage = dealerQRImage;
    }

    public Integer getUsers() {
        return users;
    }

    public void setUsers(Integer users) {
        this.users = users;
    }

    public Integer getTotalKeys() {
        return totalKeys;
    }

    public void setTotalKeys(Integer totalKeys) {
        this.totalKeys = totalKeys;
    }

    public Integer getUsedKeys() {
        return usedKeys;
    }

    public void setUsedKeys(Integer usedKeys) {
        this.usedKeys = usedKeys;
    }

    public Integer getBalancedKeys() {
        return balancedKeys;
    }

    public void setBalancedKeys(Integer balancedKeys) {
        this.balancedKeys = balancedKeys;
    }

    public Integer getUserLockAccess() {
        return userLockAccess;
    }

    public void setUserLockAccess(Integer userLockAccess) {
        this.userLockAccess = userLockAccess;
    }
}
