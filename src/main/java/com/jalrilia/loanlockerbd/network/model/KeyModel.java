/*
 * Gson reads the balance keys response into status, message and a list of KeyDetailModel entries
 * under data.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the balance keys call.
 */
public class KeyModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Declared as List, so Gson builds an ArrayList for it. It is null rather than empty when the
     * key is missing.
     */
    @Expose
    @SerializedName("data")
    private List<KeyDetailModel> data;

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

    public List<KeyDetailModel> getData() {
        return data;
    }

    public void setData(List<KeyDetailModel> data) {
        this.data = data;
    }
}
