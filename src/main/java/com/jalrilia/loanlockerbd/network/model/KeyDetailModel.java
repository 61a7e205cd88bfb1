/*
 * Holds one key record as Gson reads it from or writes it to JSON. Each field is bound to the JSON
 * key named in its annotation, and the getters and setters only read and replace those fields,
 * with no checks or conversion. Where a field is declared in the class has no effect on the
 * mapping.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyDetailModel {

    /**
     * Every numeric field here is a boxed Integer, so a key missing from the JSON leaves null.
     * Unboxing that null into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("activation")
    private Integer activation;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public Integer getActivation() {
        return activation;
    }

    public void setActivation(Integer activation) {
        this.activation = activation;
    }

    public Integer getAdminId() {
        return adminId;
    }

    public void setAdminId(Integer adminId) {
        this.adminId = adminId;
    }

    public Integer getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(Integer distributorId) {
        this.distributorId = distributorId;
    }

    /**
     * Both transfer dates are kept as the raw JSON strings and nothing here parses them, so any
     * format check or date comparison falls to the caller.
     */
    public String getDistXferDate() {
        return distXferDate;
    }

    public void setDistXferDate(String distXferDate) {
        this.distXferDate = distXferDate;
    }

    public Integer getDealerId() {
        return dealerId;
    }

    public void setDealerId(Integer dealerId) {
        this.dealerId = dealerId;
    }

    public String getDlrXferDate() {
        return dlrXferDate;
    }

    public void setDlrXferDate(String dlrXferDate) {
        this.dlrXferDate = dlrXferDate;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Expose
    @SerializedName("adminId")
    private Integer adminId;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("keyCode")
    private String keyCode;

    @Expose
    @SerializedName("distributorId")
    private Integer distributorId;

    @Expose
    @SerializedName("distXferDate")
    private String distXferDate;

    @Expose
    @SerializedName("dealerId")
    private Integer dealerId;

    @Expose
    @SerializedName("dlrXferDate")
    private String dlrXferDate;

    @Expose
    @SerializedName("userId")
    private Integer userId;


}
