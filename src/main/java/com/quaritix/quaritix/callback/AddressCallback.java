/*
 * Delivers the three chosen region names together in one call.
 */
package com.quaritix.quaritix.callback;

/**
 * The names picked in AddressPicker.
 */
public interface AddressCallback {
    void onAddressSelected(String province, String city, String district);
}
