/*
 * Gson fills this envelope from the videos response: status and message strings, plus the list of
 * BrandVideoDetailModel entries found under the videos key rather than under data.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the installation videos call.
 */
public class BrandVideoModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null, not empty, when the key is absent.
     */
    @Expose
    @SerializedName("videos")
    private List<BrandVideoDetailModel> videos;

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

    public List<BrandVideoDetailModel> getVideos() {
        return videos;
    }

    public void setVideos(List<BrandVideoDetailModel> videos) {
        this.videos = videos;
    }
}
