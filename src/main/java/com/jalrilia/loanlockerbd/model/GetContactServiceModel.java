/*
 * Gson maps the contacts response onto this holder: status and message as strings, and data as a
 * list of ContactServiceList entries.
 */
package com.jalrilia.loanlockerbd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the customer care contacts call.
 */
public class GetContactServiceModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * A response without a data key leaves this null rather than an empty list, so callers check
     * for null before iterating.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<ContactServiceList> data;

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

    public ArrayList<ContactServiceList> getData() {
        return data;
    }

    public void setData(ArrayList<ContactServiceList> data) {
        this.data = data;
    }
}
