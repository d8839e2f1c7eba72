package com.privevik.plastic.android.utils.marquee;

/**
 * Callback for a tap on a marquee entry, given the entry's text.
 */
public interface MarqueeClickListener {
    void marqueeClickListener(String id);

}
