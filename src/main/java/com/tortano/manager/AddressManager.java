/*
 * Finds the device's newest last-known location and turns it into an address for one listener.
 * getLocation asks for location permissions on the top activity, and locate reads the GPS and
 * network providers. A background thread then runs reverse geocoding and posts the result list
 * back to the main thread. A missing location, a missing geocoder or a lookup error ends silently
 * without a callback.
 */
package com.tortano.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取 GPS / 网络的最后已知位置，再用 Geocoder 反查地址
 */
public final class AddressManager {

    private static volatile AddressManager sInstance;

    public static AddressManager getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (sInstance == null) {
            synchronized (AddressManager.class) {
                if (sInstance == null) {
                    sInstance = new AddressManager();
                }
            }
        }
        return sInstance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one listener at a time; each setter call replaces it.
     */
    private OnLocationListener mListener;

    private AddressManager() {
    }

    public AddressManager setOnLocationListener(OnLocationListener listener) {
        mListener = listener;
        return this;
    }

    public void removeLocationListener(OnLocationListener listener) {
        // Clears only if the given listener is the current one, so an older owner cannot remove a
        // newer listener.
        if (mListener == listener) {
            mListener = null;
        }
    }

    /** 先申请定位权限（已授予则直接通过），再取位置 */
    public void getLocation() {
        XXPermissions.with(ActivityManager.getInstance().getTopActivity())
                .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                .request((permissions, all) -> {
                    // The location is read only when every requested permission is granted.
                    if (all) {
                        locate();
                    }
                });
    }

    private void locate() {
        Context context = ActivityManager.getInstance().getApplication();
        Location location = getLastKnownLocation(context);
        // With no known location or no geocoder backend, no callback is made.
        if (location == null || !Geocoder.isPresent()) {
            return;
        }
        // Geocoder 会走网络，放到子线程
        new Thread(() -> {
            try {
                // Asks for at most one address, with Chinese-locale results.
                List<Address> list = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    mHandler.post(() -> {
                        // The listener is read when the result arrives, so one removed in the
                        // meantime receives nothing.
                        if (mListener != null) {
                            mListener.getAddress(list);
                        }
                    });
                }
            } catch (Exception ignored) {
                // 无法解析地址时不回调
            }
        }).start();
    }

    private Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // The newer fix wins: a GPS fix taken at time 1000 loses to a network fix taken at
                // 2000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // 没有权限或没有该定位源
            }
        }
        return best;
    }

    public interface OnLocationListener {

        void getAddress(List<Address> addressList);
    }
}
