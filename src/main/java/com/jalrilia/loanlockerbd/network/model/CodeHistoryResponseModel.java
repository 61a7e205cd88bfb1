/*
 * Gson reads the key transfer history response into status, message and a list of
 * CodeHistoryDataList entries under data.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the key transfer history call.
 */
public class CodeHistoryResponseModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null rather than empty when the response has no data key, so check it before iterating or
     * reading its size.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<CodeHistoryDataList> data;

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

    public ArrayList<CodeHistoryDataList> getData() {
        return data;
    }

    public void setData(ArrayList<CodeHistoryDataList> data) {
        this.data = data;
    }
}
