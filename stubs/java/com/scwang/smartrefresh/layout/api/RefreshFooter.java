// Replacement for SmartRefreshLayout's RefreshFooter, written for this project.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike the library's footer interface.
 */
public interface RefreshFooter {
}
