/*
 * Returns a personal certificate together with a User.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class PersonalCertResponse extends PersonalCert implements Serializable {

    private User user;

    public User getUser() {
        return user;
    }
}
