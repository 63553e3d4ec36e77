/*
 * Carries a located region as three names in one call; check isSuccess before using them.
 */
package com.quaritix.quaritix.callback;

/**
 * The region of a location from LocationHelper; the names are null and isSuccess is false when no
 * address was found for it.
 */
public interface LoadingDialogs {
    void onLocation(String province, String city, String district, boolean isSuccess);
}
