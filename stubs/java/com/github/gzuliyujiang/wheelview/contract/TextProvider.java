// Replacement for AndroidPicker's TextProvider, written for this project.
package com.github.gzuliyujiang.wheelview.contract;

public interface TextProvider {
    String provideText();
}
