package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * WeChat binding of a user.
 */
public class UserWx implements Serializable {
}
