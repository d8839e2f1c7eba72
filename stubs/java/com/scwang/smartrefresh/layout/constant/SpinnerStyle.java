// Replacement for SmartRefreshLayout's SpinnerStyle, written for this project.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only one style here, while the library's enum has several.
 */
public enum SpinnerStyle {
    Translate
}
