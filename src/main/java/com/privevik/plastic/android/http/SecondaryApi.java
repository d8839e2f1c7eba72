package com.privevik.plastic.android.http;

/**
 * Declares no endpoints; ApiClient.getSecondaryApi builds and caches a proxy of it.
 */
public interface SecondaryApi {
}
