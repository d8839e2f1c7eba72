// Replacement for SmartRefreshLayout's RefreshLayout, written for this project.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike the library's refresh layout interface.
 */
public interface RefreshLayout {
}
