/*
 * Holds one EMI entry as Gson reads it: its id, amount, remark, payment mode and creation time,
 * each with a getter and setter.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One paid EMI of a loan.
 */
public class GetUserEmiModel {
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * A boxed Integer holds whole numbers only. A fractional amount such as 1500.5 in the JSON
     * makes Gson fail, and a missing key leaves null.
     */
    @Expose
    @SerializedName("emiAmount")
    private Integer emiAmount;

    @Expose
    @SerializedName("remark")
    private String remark;

    @Expose
    @SerializedName("paymentMode")
    private String paymentMode;

    /**
     * createdAt stays an unparsed string.
     */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getEmiAmount() {
        return emiAmount;
    }

    public void setEmiAmount(Integer emiAmount) {
        this.emiAmount = emiAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
