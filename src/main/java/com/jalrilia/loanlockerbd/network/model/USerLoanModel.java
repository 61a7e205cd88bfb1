/*
 * Holds one loan record for a user, mapped field by field from JSON by Gson through the annotation
 * keys, with accessors that pass values through unchanged. Amounts arrive in mixed types: some as
 * Strings, some as Integers and the rate as a Float. Any arithmetic across them needs explicit
 * parsing and null checks. Each image is carried as two strings, a name and a path.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class USerLoanModel {
    /**
     * dueAmount and penaltyAmount keep whatever text the server sends. They must be parsed before
     * they can be combined with the Integer amounts below, and a null value fails to parse.
     */
    @Expose
    @SerializedName("dueAmount")
    private String dueAmount;

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getPenaltyAmount() {
        return penaltyAmount;
    }

    public void setPenaltyAmount(String penaltyAmount) {
        this.penaltyAmount = penaltyAmount;
    }

    @Expose
    @SerializedName("penaltyAmount")
    private String penaltyAmount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * productPrice is a String while downPayment and loanAmount are Integers, so a check such as
     * price minus down payment needs productPrice parsed first. Nothing here keeps these three
     * values consistent with one another.
     */
    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public Integer getDownPayment() {
        return downPayment;
    }

    public void setDownPayment(Integer downPayment) {
        this.downPayment = downPayment;
    }

    public Integer getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(Integer loanAmount) {
        this.loanAmount = loanAmount;
    }

    public Integer getNoOfEmi() {
        return noOfEmi;
    }

    public void setNoOfEmi(Integer noOfEmi) {
        this.noOfEmi = noOfEmi;
    }

    /**
     * A Float keeps the rate only to about seven significant digits. It is null when the key is
     * absent, and unboxing it into a float then throws NullPointerException.
     */
    public Float getIntrestInPrct() {
        return intrestInPrct;
    }

    public void setIntrestInPrct(Float intrestInPrct) {
        this.intrestInPrct = intrestInPrct;
    }

    /**
     * Gson matches the annotation string, not the field name, against the server's key. Renaming
     * the field or accessors keeps the mapping, but editing that string drops this value.
     */
    public Integer getProessingFees() {
        return proessingFees;
    }

    public void setProessingFees(Integer proessingFees) {
        this.proessingFees = proessingFees;
    }

    public Integer getActualEMI() {
        return actualEMI;
    }

    public void setActualEMI(Integer actualEMI) {
        this.actualEMI = actualEMI;
    }

    /**
     * The first EMI date and the created and modified times are plain strings with no parsing
     * here. Ordering them or doing date arithmetic needs the caller to parse them in the server's
     * format.
     */
    public String getFirstEMIDate() {
        return firstEMIDate;
    }

    public void setFirstEMIDate(String firstEMIDate) {
        this.firstEMIDate = firstEMIDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public String getAadharFrontImage() {
        return aadharFrontImage;
    }

    public void setAadharFrontImage(String aadharFrontImage) {
        this.aadharFrontImage = aadharFrontImage;
    }

    public String getAadharFrontImagePath() {
        return aadharFrontImagePath;
    }

    public void setAadharFrontImagePath(String aadharFrontImagePath) {
        this.aadharFrontImagePath = aadharFrontImagePath;
    }

    public String getAadharbackImage() {
        return aadharbackImage;
    }

    public void setAadharbackImage(String aadharbackImage) {
        this.aadharbackImage = aadharbackImage;
    }

    /**
     * These accessors follow the field spelling, and Gson fills the field only when the server
     * sends exactly the key aadharbacktImagePath.
     */
    public String getAadharbacktImagePath() {
        return aadharbacktImagePath;
    }

    public void setAadharbacktImagePath(String aadharbacktImagePath) {
        this.aadharbacktImagePath = aadharbacktImagePath;
    }

    /**
     * A boxed Integer id reads as null when absent, so code that unboxes it or uses it as a map
     * key must handle that case.
     */
    @Expose
    @SerializedName("id")
    private Integer id ;


    @Expose
    @SerializedName("productName")
    private String productName ;

    @Expose
    @SerializedName("userId")
    private Integer userId ;


    @Expose
    @SerializedName("productPrice")
    private String productPrice ;

    @Expose
    @SerializedName("downPayment")
    private Integer downPayment ;

    @Expose
    @SerializedName("loanAmount")
    private Integer loanAmount ;

    @Expose
    @SerializedName("noOfEmi")
    private Integer noOfEmi ;

    @Expose
    @SerializedName("intrestInPrct")
    private Float intrestInPrct ;

    @Expose
    @SerializedName("proessingFees")
    private Integer proessingFees ;

    @Expose
    @SerializedName("actualEMI")
    private Integer actualEMI ;

    @Expose
    @SerializedName("firstEMIDate")
    private String firstEMIDate ;

    @Expose
    @SerializedName("createdAt")
    private String createdAt ;

    @Expose
    @SerializedName("modifiedAt")
    private String modifiedAt ;

    @Expose
    @SerializedName("userImage")
    private String userImage ;

    @Expose
    @SerializedName("userImagePath")
    private String userImagePath ;

    @Expose
    @SerializedName("aadharFrontImage")
    private String aadharFrontImage ;

    @Expose
    @SerializedName("aadharFrontImagePath")
    private String aadharFrontImagePath ;

    @Expose
    @SerializedName("aadharbackImage")
    private String aadharbackImage ;

    @Expose
    @SerializedName("aadharbacktImagePath")
    private String aadharbacktImagePath ;

}
