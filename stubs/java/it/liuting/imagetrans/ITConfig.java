// Replacement for ImageTrans's ITConfig, written for this project.
package it.liuting.imagetrans;

public class ITConfig {
    boolean noThumbWhenCached;

    public ITConfig noThumbWhenCached() {
        noThumbWhenCached = true;
        return this;
    }
}
