// Stand-in for the Facebook Audience Network ads library: no ad network is reached, so no ad ever fills.
package com.facebook.ads;

/**
 * Empty here, unlike the library's Ad, which declares destroy.
 */
public interface Ad {
}
