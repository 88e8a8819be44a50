// Stand-in for the Facebook Audience Network ads library: the error every load ends in.
package com.facebook.ads;

/**
 * No code or message here; the library's AdError has getErrorCode.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
