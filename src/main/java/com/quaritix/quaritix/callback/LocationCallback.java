/*
 * Passes the position as longitude, then latitude, together with the address and region names;
 * check isSuccess before reading them.
 */
package com.quaritix.quaritix.callback;

/**
 * A location from LocationHelper with its address; the names are null and isSuccess is false when
 * no address was found for it.
 */
public interface LocationCallback {
    void onLocation(String address, String province, String city, double lng, double lat, boolean isSuccess);
}
