/*
 * Wraps the list of user ids the server reports as failed. Gson reads it from a JSON key
 * containing spaces, a key that only the annotation can express.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnLockDataModel {
    public void setFailedUserList(List<Integer> failedUserList) {
        this.failedUserList = failedUserList;
    }

    public List<Integer> getFailedUserList() {
        return failedUserList;
    }

    @Expose
    @SerializedName("Failed User List")
    List<Integer> failedUserList;
}
