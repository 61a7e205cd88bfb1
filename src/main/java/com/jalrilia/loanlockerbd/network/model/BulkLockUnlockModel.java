/*
 * Request and response of the bulk lock and unlock call share this class. The list constructor
 * fills userIdList for sending, and Gson fills status, message and the UnLockDataModel data from
 * the reply. Fields left unused stay null, and default Gson leaves them out when it writes JSON.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request list and response of the bulk lock/unlock call; the response data holds the ids that failed.
 */
public class BulkLockUnlockModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The ids are strings, and the constructor stores the caller's list itself rather than a copy,
     * so later changes to it show up in this object.
     */
    @Expose
    @SerializedName("userIdList")
    private List<String> userIdList;

    @Expose
    @SerializedName("data")
    private UnLockDataModel data;

    public BulkLockUnlockModel() {
    }

    public BulkLockUnlockModel(List<String> userIdList) {
        this.userIdList = userIdList;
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

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }

    public UnLockDataModel getData() {
        return data;
    }

    public void setData(UnLockDataModel data) {
        this.data = data;
    }
}
