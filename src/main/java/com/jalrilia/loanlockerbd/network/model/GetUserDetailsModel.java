/*
 * Gson target pairing one loan object with its list of EMI entries, read from the JSON keys loan
 * and Emis.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserDetailsModel {

    @Expose
    @SerializedName("loan")
    private USerLoanModel loan;
    /**
     * The JSON key is Emis with a capital E, so a response using emis leaves this list null; the
     * explicit null initializer matches Java's default.
     */
    @Expose
    @SerializedName("Emis")
    private List<GetUserEmiModel> emis = null;

    public USerLoanModel getLoan() {
        return loan;
    }

    public void setLoan(USerLoanModel loan) {
        this.loan = loan;
    }

    public List<GetUserEmiModel> getEmis() {
        return emis;
    }

    public void setEmis(List<GetUserEmiModel> emis) {
        this.emis = emis;
    }

}
