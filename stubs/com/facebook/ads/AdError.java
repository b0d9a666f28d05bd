// Stand-in for Facebook's Audience Network SDK (com.facebook.ads): the error an ad listener is told of.
package com.facebook.ads;

/**
 * Empty, unlike the SDK's AdError, which has getErrorCode and getErrorMessage.
 */
public class AdError {
}
