/*
 * Gson-mapped record for one entry of an EMI due-alert result: loan amounts and instalment counts,
 * user, dealer and loan ids, contact details, device and auth fields, location and dates. Each
 * field is mapped by @SerializedName and has a getter and setter, listed in an order unrelated to
 * the field order. Nothing is derived or validated, so any value built from several fields must be
 * computed by the caller.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmiDueAlertDetailsModel {


    /**
     * The amount fields use three different types: this total is an Integer, actualemi is a Long,
     * and loanAmount and installmentAmount are Doubles. A JSON value with a fraction, such as
     * 150.5, therefore fails to parse into the Integer or Long fields.
     */
    @Expose
    @SerializedName("totalemiPaidAmount")
    private Integer totalemiPaidAmount;
    @Expose
    @SerializedName("actualemi")
    private Long actualemi;
    /**
     * userId, dealerId and userloanId are Integers while loanId below is a String, so comparing
     * the two loan ids needs a conversion first.
     */
    @Expose
    @SerializedName("userId")
    private Integer userId;
    @Expose
    @SerializedName("userAgent")
    private String userAgent;
    @Expose
    @SerializedName("dealerId")
    private Integer dealerId;
    @Expose
    @SerializedName("userloanId")
    private Integer userloanId;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userPhoneNo")
    private String userPhoneNo;
    /**
     * A Double holds binary floating point, so sums of such amounts can come out as values like
     * 0.30000000000000004 rather than exact decimals.
     */
    @Expose
    @SerializedName("loanAmount")
    private Double loanAmount;

    /**
     * Both counts are boxed and stay null when their key is missing, so check them before doing
     * arithmetic.
     */
    @Expose
    @SerializedName("noOfEMIPaid")
    private Integer noOfEMIPaid;
    @Expose
    @SerializedName("noOfEMI")
    private Integer noOfEMI;
    @Expose
    @SerializedName("validationKey")
    private String validationKey;
    @Expose
    @SerializedName("loanId")
    private String loanId;
    @Expose
    @SerializedName("userEmailId")
    private String userEmailId;
    @Expose
    @SerializedName("authStatus")
    private String authStatus;
    /**
     * Latitude and longitude arrive as strings and are never parsed here, so callers must convert
     * them, for example with Double.parseDouble, and handle malformed text.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("registrationFlag")
    private String registrationFlag;
    @Expose
    @SerializedName("fcmToken")
    private String fcmToken;
    @Expose
    @SerializedName("contactNo")
    private String contactNo;
    /**
     * Dates are stored as raw strings in whatever format the server sends, with no parsing or
     * validation in this class.
     */
    @Expose
    @SerializedName("firstEmiDate")
    private String firstEmiDate;

    @Expose
    @SerializedName("loanCreateDate")
    private String loanCreateDate;

    /**
     * An Integer kept separately from the String authStatus above; the class does not relate the
     * two.
     */
    @Expose
    @SerializedName("authentication")
    private Integer authentication;
    @Expose
    @SerializedName(value = "imeiOrDeviceId")
    private String imeiOrDeviceId;
    @Expose
    @SerializedName(value = "installmentAmount")
    private Double installmentAmount;

    /**
     * Each accessor pair simply reads or replaces one field, with no conversion or null handling.
     */
    public String getLoanCreateDate() {
        return loanCreateDate;
    }

    public void setLoanCreateDate(String loanCreateDate) {
        this.loanCreateDate = loanCreateDate;
    }

    public Long getActualemi() {
        return actualemi;
    }

    public void setActualemi(Long actualemi) {
        this.actualemi = actualemi;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }

    public void setUserPhoneNo(String userPhoneNo) {
        this.userPhoneNo = userPhoneNo;
    }

    public Double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(Double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getRegistrationFlag() {
        return registrationFlag;
    }

    public void setRegistrationFlag(String registrationFlag) {
        this.registrationFlag = registrationFlag;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public Integer getDealerId() {
        return dealerId;
    }

    public void setDealerId(Integer dealerId) {
        this.dealerId = dealerId;
    }

    public Integer getNoOfEMIPaid() {
        return noOfEMIPaid;
    }

    public void setNoOfEMIPaid(Integer noOfEMIPaid) {
        this.noOfEMIPaid = noOfEMIPaid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getValidationKey() {
        return validationKey;
    }

    public void setValidationKey(String validationKey) {
        this.validationKey = validationKey;
    }

    public Integer getNoOfEMI() {
        return noOfEMI;
    }

    public void setNoOfEMI(Integer noOfEMI) {
        this.noOfEMI = noOfEMI;
    }

    public Integer getTotalemiPaidAmount() {
        return totalemiPaidAmount;
    }

    public void setTotalemiPaidAmount(Integer totalemiPaidAmount) {
        this.totalemiPaidAmount = totalemiPaidAmount;
    }

    public Integer getUserloanId() {
        return userloanId;
    }

    public void setUserloanId(Integer userloanId) {
        this.userloanId = userloanId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstEmiDate() {
        return firstEmiDate;
    }

    public void setFirstEmiDate(String firstEmiDate) {
        this.firstEmiDate = firstEmiDate;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public Integer getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Integer authentication) {
        this.authentication = authentication;
    }

    public Double getInstallmentAmount() {
        return installmentAmount;
    }

    public void setInstallmentAmount(Double installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public String getImeiOrDeviceId() {
        return imeiOrDeviceId;
    }

    public void setImeiOrDeviceId(String imeiOrDeviceId) {
        this.imeiOrDeviceId = imeiOrDeviceId;
    }
}
