/*
 * Wraps one Property; read its sign through getProperty().
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class UserPropertyResponse implements Serializable {

    private Property property;

    public Property getProperty() {
        return property;
    }
}
