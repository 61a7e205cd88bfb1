/*
 * Gson reads the dashboard response into status, message and a nested DashboardDetailModel, which
 * comes from the dashboardStats key rather than from data.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the dashboard call: the dealer's counts and settings.
 */
public class DashboardModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the key is missing, so code that reads counts from it checks it first.
     */
    @Expose
    @SerializedName("dashboardStats")
    private DashboardDetailModel dashboardStats;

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

    public DashboardDetailModel getDashboardStats() {
        return dashboardStats;
    }

    public void setDashboardStats(DashboardDetailModel dashboardStats) {
        this.dashboardStats = dashboardStats;
    }
}
