/*
 * Holds one video entry as Gson reads it: the brand name and the URL, both as unchecked strings
 * with a getter and setter each.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One installation video: the brand and the video URL.
 */
public class BrandVideoDetailModel {
    @Expose
    @SerializedName("brandName")
    private String brandName;

    /**
     * Nothing here checks the URL, so it may be null or malformed.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
