/*
 * Adds nothing to a membership order and serves as a separate type for replies.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class MembershipOrderResponse extends MembershipOrder implements Serializable {
}
