package com.quaritix.quaritix.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quaritix.quaritix.callback.LoadingDialogs;
import com.quaritix.quaritix.callback.LocationCallback;

import java.io.IOException;
import java.util.List;

/**
 * The device location from Android's LocationManager, with its address from Geocoder. startLocation
 * reports the last known location first, if there is one, and then every update until
 * stopLocation. Without an enabled provider or the location permission nothing is reported.
 * Callbacks run on the main thread; isSuccess is false when no address was found for a location.
 */
public class LocationHelper implements LocationListener {

    private final Context context;
    private final LocationManager locationManager;
    private LocationCallback locationDetailCallback;
    private LoadingDialogs locationCallback;

    public LocationHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public LocationHelper setLocationDetailCallback(LocationCallback callback) {
        this.locationDetailCallback = callback;
        return this;
    }

    public LocationHelper setLocationCallback(LoadingDialogs callback) {
        this.locationCallback = callback;
        return this;
    }

    public LocationHelper startLocation() {
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return this;
        }
        try {
            Location lastLocation = locationManager.getLastKnownLocation(provider);
            if (lastLocation != null) {
                onLocationChanged(lastLocation);
            }
            locationManager.requestLocationUpdates(provider, 2000, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            // the location permission is not granted yet; callers start again once it is
            LogUtils.logTaggedMessage("location", "no location permission");
        }
        return this;
    }

    public void stopLocation() {
        locationManager.removeUpdates(this);
    }

    public void destroy() {
        stopLocation();
        locationDetailCallback = null;
        locationCallback = null;
    }

    /**
     * Geocoder blocks on the network, so the address is looked up on its own thread and reported
     * on the main thread.
     */
    @Override
    public void onLocationChanged(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                } catch (IOException e) {
                    LogUtils.logTaggedMessage("location", "geocoding failed: " + e.getMessage());
                }
                final Address foundAddress = address;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean found = foundAddress != null;
                        if (locationDetailCallback != null) {
                            locationDetailCallback.onLocation(found ? foundAddress.getAddressLine(0) : null,
                                    found ? foundAddress.getAdminArea() : null, found ? foundAddress.getLocality() : null,
                                    location.getLongitude(), location.getLatitude(), found);
                        }
                        if (locationCallback != null) {
                            locationCallback.onLocation(found ? foundAddress.getAdminArea() : null, found ? foundAddress.getLocality() : null,
                                    found ? foundAddress.getSubLocality() : null, found);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
