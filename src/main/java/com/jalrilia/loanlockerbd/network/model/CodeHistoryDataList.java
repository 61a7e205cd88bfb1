/*
 * One entry that Gson reads from JSON, holding sendBy, receivedBy, numberOfKeys and transferDate
 * under the keys named in @SerializedName, each with a plain getter and setter.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeHistoryDataList {


    @Expose
    @SerializedName("sendBy")
    private String sendBy;
    @Expose
    @SerializedName("receivedBy")
    private String receivedBy;
    /**
     * A boxed Long, so an absent or null JSON value stays null, and unboxing it to a long then
     * throws a NullPointerException.
     */
    @Expose
    @SerializedName("numberOfKeys")
    private Long numberOfKeys;
    /**
     * Kept as the raw text from the JSON; nothing in this class parses it.
     */
    @Expose
    @SerializedName("transferDate")
    private String transferDate;

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(String receivedBy) {
        this.receivedBy = receivedBy;
    }

    public Long getNumberOfKeys() {
        return numberOfKeys;
    }

    public void setNumberOfKeys(Long numberOfKeys) {
        this.numberOfKeys = numberOfKeys;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }
}
