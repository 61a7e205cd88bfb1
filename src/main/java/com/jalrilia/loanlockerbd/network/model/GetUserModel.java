/*
 * Gson reads the loan details response into status, message and a GetUserDetailsModel taken from
 * the data key.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the loan details call: the loan and its EMIs.
 */
public class GetUserModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The field name differs from its JSON key because SerializedName maps data here. Renaming the
     * field leaves parsing unchanged, but changing the annotation does not.
     */
    @Expose
    @SerializedName("data")
    private GetUserDetailsModel getUserDetailsModel;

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

    public GetUserDetailsModel getGetUserDetailsModel() {
        return getUserDetailsModel;
    }

    public void setGetUserDetailsModel(GetUserDetailsModel getUserDetailsModel) {
        this.getUserDetailsModel = getUserDetailsModel;
    }
}
