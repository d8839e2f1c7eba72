/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.privevik.plastic.android;

public final class AppHelper {
}
