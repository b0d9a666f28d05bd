// Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which no registry serves here:
// only the members the app calls. Ad services are not rebuilt, so no ad ever loads.
package com.facebook.ads;

/**
 * Declares nothing, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
