// Stand-in for the Facebook Audience Network ads library: banner sizes.
package com.facebook.ads;

public class AdSize {
    /**
     * Only this size, with no width or height, unlike the library.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
