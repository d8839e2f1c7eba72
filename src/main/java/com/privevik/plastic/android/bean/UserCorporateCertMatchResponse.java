/*
 * Extends UserCorporateCertMatch with the matching User and CorporateCert objects. Each stays null
 * until its setter runs, and the setters store the given reference without copying.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class UserCorporateCertMatchResponse extends UserCorporateCertMatch implements Serializable{

    private User user;

    private CorporateCert corporateCert;

    public CorporateCert getCorporateCert() {
        return corporateCert;
    }

    public User getUser() {
        return user;
    }

    public void setCorporateCert(CorporateCert corporateCert) {
        this.corporateCert = corporateCert;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
