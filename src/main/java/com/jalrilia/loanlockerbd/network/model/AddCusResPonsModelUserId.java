/*
 * Gson reads the enrolment response into status, message and a nested Data object whose only field
 * is the new customer's userId. Callers reach the id through getData().getUserId().
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the customer enrolment call, carrying the new customer's id.
 */
public class AddCusResPonsModelUserId {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the response has no data key, so getData().getUserId() needs a null check first.
     */
    @Expose
    @SerializedName("data")
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The enrolled customer's id.
     */
    public static class Data {
        /**
         * Boxed, so it stays null when the key is missing rather than defaulting to 0.
         */
        @Expose
        @SerializedName("userId")
        private Integer userId;

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }
}
