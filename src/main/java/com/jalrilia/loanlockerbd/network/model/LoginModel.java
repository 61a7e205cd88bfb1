/*
 * Gson reads the login response into status, message and the logged-in user as a LoginUserModel
 * under data.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the dealer login call, carrying the logged-in user.
 */
public class LoginModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the key is missing, so check it before reading any user field.
     */
    @Expose
    @SerializedName("data")
    private LoginUserModel data;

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

    public LoginUserModel getData() {
        return data;
    }

    public void setData(LoginUserModel data) {
        this.data = data;
    }
}
