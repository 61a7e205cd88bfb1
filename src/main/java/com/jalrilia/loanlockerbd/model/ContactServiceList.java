/*
 * Plain holder for one contact-service entry: service time, website, id, phone, email, serial
 * number and call and WhatsApp flags. All fields are public and also reachable through matching
 * getters and setters that perform no checks.
 */
package com.jalrilia.loanlockerbd.model;

public class ContactServiceList {
    public String serviceTime;
    public String serviceWebsite;
    /**
     * A primitive int, so an id that was never set reads as 0 rather than null.
     */
    public int id;
    public String phone;
    public String emailId;
    public String serialNo;
    /**
     * The call and WhatsApp flags are strings, not booleans, so callers must compare the text
     * themselves; both stay null until set.
     */
    public String isCallActive;
    public String isWhatsappActive;

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceWebsite() {
        return serviceWebsite;
    }

    public void setServiceWebsite(String serviceWebsite) {
        this.serviceWebsite = serviceWebsite;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getIsCallActive() {
        return isCallActive;
    }

    public void setIsCallActive(String isCallActive) {
        this.isCallActive = isCallActive;
    }

    public String getIsWhatsappActive() {
        return isWhatsappActive;
    }

    public void setIsWhatsappActive(String isWhatsappActive) {
        this.isWhatsappActive = isWhatsappActive;
    }
}
