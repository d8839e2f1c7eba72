// Replacement for SmartRefreshLayout's RefreshHeader, written for this project.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike the library's header interface.
 */
public interface RefreshHeader {
}
