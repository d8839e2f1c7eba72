/*
 * Bundles a user reply with the personal, corporate and blue certificates and the counters, so one
 * object can fill a profile. Any part the server leaves out stays null, so check each getter's
 * result before using it.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * A user with certificates and counters.
 */
public class UserPack extends UserResponse implements Serializable {

    private PersonalCert personalCert;
    private CorporateCert corporateCert;
    private BlueCert blueCert;
    private UserCounter userCounter;

    public PersonalCert getPersonalCert() {
        return personalCert;
    }

    public CorporateCert getCorporateCert() {
        return corporateCert;
    }

    public BlueCert getBlueCert() {
        return blueCert;
    }

    public UserCounter getUserCounter() {
        return userCounter;
    }
}
