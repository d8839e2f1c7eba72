/*
 * Holds a link id, which the client can set, and the linked userId, which is read from replies.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Links a user to a corporate certificate.
 */
public class UserCorporateCertMatch implements Serializable {

    private Long id;
    private Long userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }
}
