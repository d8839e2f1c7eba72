/*
 * Certificate record returned with its owning user's details attached.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class BlueCertResponse extends BlueCert implements Serializable {

    private User user;

    public User getUser() {
        return user;
    }
}
