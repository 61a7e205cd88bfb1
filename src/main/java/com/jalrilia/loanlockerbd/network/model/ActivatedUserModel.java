/*
 * Gson reads a customer list response into this envelope: status and message at the top, and the
 * nested PageModel holding the page's customers and the dealer's userLockAccess level. Callers
 * step from getPageModel to getUsers, and either link can be null when the response omits it.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the customer list calls: one page of customers.
 */
public class ActivatedUserModel {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null when the response has no pageModel key, so check it before calling getUsers.
     */
    @Expose
    @SerializedName("pageModel")
    private PageModel pageModel;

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

    public PageModel getPageModel() {
        return pageModel;
    }

    public void setPageModel(PageModel pageModel) {
        this.pageModel = pageModel;
    }

    /**
     * One page of customers with the dealer's lock access level.
     */
    public static class PageModel {
        @Expose
        @SerializedName("users")
        private List<ActivatedUserDetailModel> users;

        /**
         * Boxed, so an absent key means null, and unboxing it for a level comparison then throws.
         */
        @Expose
        @SerializedName("userLockAccess")
        private Integer userLockAccess;

        public List<ActivatedUserDetailModel> getUsers() {
            return users;
        }

        public void setUsers(List<ActivatedUserDetailModel> users) {
            this.users = users;
        }

        public Integer getUserLockAccess() {
            return userLockAccess;
        }

        public void setUserLockAccess(Integer userLockAccess) {
            this.userLockAccess = userLockAccess;
        }
    }
}
