/*
 * Payee details for a withdrawal. The beneficiary fields round-trip through getters and setters,
 * while type can only be set. Being Serializable, the object can travel as an Intent extra.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Beneficiary of a deposit withdrawal.
 */
public class BankAccount implements Serializable {

    /**
     * Has no getter, so it is set for the request and is only read once serialized.
     */
    private Integer type;
    private String beneficiary;
    private String beneficiaryBank;
    private String beneficiaryAccount;

    public void setType(Integer type) {
        this.type = type;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getBeneficiaryBank() {
        return beneficiaryBank;
    }

    public void setBeneficiaryBank(String beneficiaryBank) {
        this.beneficiaryBank = beneficiaryBank;
    }

    public String getBeneficiaryAccount() {
        return beneficiaryAccount;
    }

    public void setBeneficiaryAccount(String beneficiaryAccount) {
        this.beneficiaryAccount = beneficiaryAccount;
    }
}
