/*
 * Subclasses the AndroidX FileProvider unchanged, adding no behavior of its own.
 */
package com.privevik.plastic.android;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
