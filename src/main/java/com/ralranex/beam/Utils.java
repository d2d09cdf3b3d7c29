package com.ralranex.beam;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Set;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class Utils {
    /**
     * Decided once at class load by an exact, case-sensitive match on the manufacturer name.
     */
    private static final Boolean IS_FIRE_DEVICE = Build.MANUFACTURER.equals("Amazon");

    /**
     * Platform name for Android TV devices
     */
    private static final String PlatformAndroidTV = "ANDROIDTV";

    /**
     * Platform name for Fire TV devices
     */
    private static final String PlatformFireTV = "FIRETV";

    /**
     * Brands on which launcher channels are disabled
     */
    private static final Set<String> UNSUPPORTED_BRANDS;

    static {
        // Entries are matched as substrings of the lowercased brand, so they must be lowercase.
        UNSUPPORTED_BRANDS =
                Set.of("izzi",
                        "hilton");
    }

    /**
     * Checks if current device should support launcher channels
     *
     * @return true if current device should support launcher channels
     */
    public static boolean deviceSupportsLauncherChannels() {
        String brand = getDeviceBrand();
        if (brand == null) {
            return false;
        }

        // Lowercasing makes the match case-insensitive, and contains() means a brand such as
        // "Hilton Hotels" is also blocked.
        String brandLower = brand.toLowerCase();
        var blackListMatch =
                UNSUPPORTED_BRANDS.stream().anyMatch(brandLower::contains);

        if (blackListMatch) {
            BeamLogger.d("Disabling channels due to unsupported device: " + brand);
            return false;
        }

        return true;
    }

    /**
     * Adds extra width and image format params to url
     *
     * @param url   url to add params to as String
     * @param width width to add as int
     * @return url string with width and format params added
     */
    public static String formatImageUrl(String url, int width) {
        // An empty url comes back unchanged, with no params; a null url throws here.
        if (url.isEmpty()) {
            return url;
        }

        var isJPG = isJPG(url);
        // For example, "img.jpg" with width 300 gives "img.jpg?w=300&q=85&p=true&f=jpg", and
        // "img.png" gives "img.png?w=300&f=webp".
        var finalUrl = "?w=" + width +
                (isJPG ? "&q=85&p=true&f=jpg" : "&f=webp");
        return url + finalUrl;
    }

    public static String getAdvertisingId(Context context) {
        try {
            String id = null;
            // On Fire devices the id comes from secure settings, and only when limit_ad_tracking
            // is 0.
            if (Utils.isFireDevice()) {
                ContentResolver contentResolver = context.getContentResolver();
                // getInt without a default throws when the setting is missing; the catch below
                // turns that into a null id.
                if (Settings.Secure.getInt(contentResolver,
                        "limit_ad_tracking") == 0) {
                    id = Settings.Secure.getString(contentResolver,
                            "advertising_id");
                }
            } else {
                AdvertisingIdClient.Info info =
                        AdvertisingIdClient.getAdvertisingIdInfo(context);
                // The id is taken only when limit-ad-tracking is off; otherwise null is returned.
                if (!info.isLimitAdTrackingEnabled()) {
                    id = info.getId();
                }
            }

            return id;
        } catch (Exception e) {
            BeamLogger.e("Could not get advertising identifier " + e.getMessage());
        }

        return null;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * Returns brand of current device
     *
     * @return brand of current device as String
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns current platform
     *
     * @return PlatformAndroidTV if not a Fire device, else PlatformFireTV
     */
    public static String getPlatform() {
        return Utils.isFireDevice() ? PlatformFireTV : PlatformAndroidTV;
    }

    /**
     * Checks whether Fire TV Integration SDK is supported by device
     *
     * @return true if supported, false if not
     */
    public static boolean isFTVIntegrationSDKSupported(Context context) {
        // A null context reports the feature as unsupported instead of throwing.
        if (context == null) {
            return false;
        }

        final PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("com.amazon.tv.developer.sdk.content");
    }

    public static boolean isFireDevice() {
        return IS_FIRE_DEVICE;
    }

    /**
     * Checks if image url ends in "jpeg" or "jpg"
     *
     * @param url url to check as String
     * @return true if url ends with jpeg or jpg, false if not
     */
    public static boolean isJPG(String url) {
        String urlLower = url.toLowerCase();
        // Only the suffix is checked, so "a.jpg?x=1" is not a JPG while "notajpg" is.
        return urlLower.endsWith("jpg") || urlLower.endsWith("jpeg");
    }
}
