/*
 * Empty subclass of the JPush JCommonService, so all its behavior comes from the inherited
 * service.
 */
package com.privevik.plastic.android.common;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
}
