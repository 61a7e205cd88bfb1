/*
 * Gson reads the advertisement response into status and message, plus a nested Data that holds the
 * ad image and its text. The top-level message and the one inside Data come from different JSON
 * objects and are unrelated; only the inner one is the ad's title.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the dealer advertisement call: the current ad image and title.
 */
public class DealerAdsModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the response has no data key, so check it before reading the image.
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
     * The advertisement: image URL and title.
     */
    public static class Data {
        /**
         * The image comes as a string, and this class does not check whether it is a URL.
         */
        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("message")
        private String message;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
