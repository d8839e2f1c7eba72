/*
 * Holds shared string constants, here the key marking an expired login.
 */
package com.dalmenex.utils;

public class Constants {
    /** Preference flag: the login has lapsed and the user must log in again. */
    public static final String LOGIN_EXPIRED = "loginExpired";
}
