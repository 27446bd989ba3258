/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): a banner's size in dp
 * (width -1: as wide as its parent).
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
