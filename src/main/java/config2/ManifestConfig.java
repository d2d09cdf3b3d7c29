/*
 * Builds the shared analytics event parameters and fetches a JSON manifest named by a numeric id,
 * then publishes what the manifest holds. fetchManifest takes the last segment of manifestPath as
 * the id. It writes advertising id, app, device, network, carrier, time-zone and stored device-id
 * values into EventParams.instance. When a listener is registered, it also queues a request whose
 * outcome returns through onResponse or onError. onError retries once with a fixed fallback
 * manifest before reporting it unavailable; onResponse stores the manifest sections and overwrites
 * the location and app-id parameters, all on the singleton INSTANCE.
 */
package config2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import org.json.JSONArray;
import org.json.JSONObject;

import tracking.events.EventDispatcher;
import tracking.events.EventPayload;

import app.request.RequestManager;
import app.request.ResponseCallback;

import blcore.ContextHolder;

import params.EventParams;

import network.NetworkUtils;

public final class ManifestConfig implements ResponseCallback {

    /**
     * Value of globalParams.earlyTeardown from the last loaded manifest; it is -1 from the static
     * initializer, and also -1 when globalParams exists without that key, because optInt falls
     * back to that default.
     */
    public int earlyTeardown;
    /**
     * Set by the caller before fetchManifest runs, which calls trim on it first; only its final
     * path segment, parsed as a non-negative integer, becomes the manifest id.
     */
    public String manifestPath;
    public JSONObject developerConfig;
    public JSONArray analyticsConfig;
    public JSONObject locationConfig;
    /**
     * Holds the text of the last non-empty response, stored before parsing, so it is set even when
     * the JSON then fails to parse.
     */
    public String rawManifest;
    /**
     * Becomes true once the fallback manifest has been requested after a failure; fetchManifest
     * clears it, so each fetch gets a single retry.
     */
    public boolean requested = false;
    /** Where manifests are fetched from; a run or test points it at a server on this machine. */
    public String manifestBaseUrl = "https://cdn-media.example/config/v3/";

    /**
     * Single shared instance; ManifestInitTask calls fetchManifest on it, and fetchManifest reads
     * the app id source from it.
     */
    public static final ManifestConfig INSTANCE;

    static {
        ManifestConfig config = new ManifestConfig();
        config.earlyTeardown = -1;
        config.rawManifest = null;
        INSTANCE = config;
    }

    /**
     * Fills EventParams and may queue the manifest request; when the id can't be parsed or is
     * negative, it only clears requested. A GooglePlayServicesRepairableException from the
     * advertising id lookup is not caught here, so it leaves the method before any parameter is
     * written.
     */
    public final void fetchManifest() throws GooglePlayServicesRepairableException {
        requested = false;
        // Example: a path of config/v3/1234 keeps only 1234, so the request URL becomes
        // manifestBaseUrl + 1234.json; a path with no slash is used whole.
        String path = manifestPath.trim();
        if (path.contains("/")) {
            String[] parts = path.split("/");
            path = parts[parts.length - 1];
        }

        // A segment that isn't an integer only logs its stack trace and leaves id at -1, which
        // skips the rest of the method.
        int id = -1;
        try {
            id = Integer.parseInt(path);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (id >= 0) {
            ContextHolder instance = ContextHolder.shared;
            // The shared holder is re-read while holding the ContextHolder class lock, and the
            // same pattern repeats before each later use of it in this class.
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            Context ctx = instance.context.get();
            String deviceAdId;
            boolean isLimitAdTrackingEnabled;

            // Devices reporting this system feature keep the advertising id and the limit flag in
            // secure settings rather than in the advertising id client.
            if (ctx.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
                synchronized (ContextHolder.class) {
                    instance = ContextHolder.shared;
                }
                Context ctx2 = instance.context.get();
                ContentResolver cr = ctx2.getContentResolver();
                try {
                    // A non-zero setting means tracking is limited; a missing setting is logged
                    // and also treated as limited.
                    int limit = Settings.Secure.getInt(cr, "limit_ad_tracking");
                    isLimitAdTrackingEnabled = limit != 0;
                } catch (Settings.SettingNotFoundException e) {
                    Log.d("BLSDK", "Invalid Device ID 0");
                    isLimitAdTrackingEnabled = true;
                }
                deviceAdId = Settings.Secure.getString(cr, "advertising_id");
            } else {
                // On other devices they come from the advertising id client. If that fails, the ID is empty and
                // tracking is treated as limited.
                AdvertisingIdClient.Info info = null;
                try {
                    synchronized (ContextHolder.class) {
                        instance = ContextHolder.shared;
                    }
                    info = AdvertisingIdClient.getAdvertisingIdInfo(instance.context.get());
                } catch (IOException e) {
                    Log.d("BLSDK", "Invalid Device ID 1");
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.d("BLSDK", "Invalid Device ID 2");
                }
                if (info != null) {
                    Log.d("adInfo", "notNull = ");
                    deviceAdId = info.getId();
                    isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                } else {
                    deviceAdId = "";
                    isLimitAdTrackingEnabled = true;
                }
            }

            Log.d("deviceAdId", "deviceAdvertiserID = " + deviceAdId);
            Log.d("isLimitedAdTrack", "isLimitAdTrackingEnabled = " + isLimitAdTrackingEnabled);

            EventParams eventParams = EventParams.instance;
            // Reset common event parameters by assigning null
            eventParams.values.put("%TYPE%", null);
            eventParams.values.put("%APP_EVENT_TYPE%", null);
            eventParams.values.put("%REFERRER_AD_ID%", null);
            eventParams.values.put("%CAMAIGN_ID%", null);
            eventParams.values.put("%CREATIVE_ID%", null);
            eventParams.values.put("%LINE_ITEM_ID%", null);
            eventParams.values.put("%AD_UNIT1%", null);
            eventParams.values.put("%AD_UNIT2%", null);
            eventParams.values.put("%C1%", null);
            eventParams.values.put("%C2%", null);
            eventParams.values.put("%C3%", null);
            eventParams.values.put("%META%", null);
            eventParams.values.put("%C4%", null);
            eventParams.values.put("%C5%", null);
            eventParams.values.put("%PAGE_ID%", null);
            eventParams.values.put("%REFERRER_PAGE_ID%", null);
            eventParams.values.put("%ACTION_TYPE%", null);
            eventParams.values.put("%ACTION_NAME%", null);
            eventParams.values.put("%ELEMENT_URL%", null);
            eventParams.values.put("%DURATION_TYPE%", null);
            eventParams.values.put("%DURATION%", null);
            eventParams.values.put("%SESSION_ID%", null);
            eventParams.values.put("%VIDEO_VIEW_ID%", null);
            eventParams.values.put("%MEDIA_VER%", null);
            eventParams.values.put("%USER_ID%", null);
            eventParams.values.put("%HOME_ID%", null);
            eventParams.values.put("%LATITUDE%", null);
            eventParams.values.put("%LONGITUDE%", null);
            eventParams.values.put("%REFERRER_SESSION_ID%", null);
            
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            // Package name, version name and app label come from the package manager. A failed
            // version lookup leaves the version parameter null, and a missing ApplicationInfo
            // gives the label (unknown).
            eventParams.values.put("%PLATFORM_APP_ID%", instance.context.get().getPackageName());
            
            String versionInfo = null;
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            try {
                versionInfo = instance.context.get().getPackageManager()
                        .getPackageInfo(instance.context.get().getPackageName(), 0).versionName;
            } catch (Exception e) { }
            eventParams.values.put("%PLATFORM_APP_V%", versionInfo);
            eventParams.values.put("%SDK_V%", "1.4.0");
            // This false is replaced further down by the limit flag found above, so the stored
            // value ends up being isLimitAdTrackingEnabled.
            eventParams.values.put("%TRACK_FLAG%", false);
            
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            Context context2 = instance.context.get();
            PackageManager pm = context2.getPackageManager();
            String appName;
            ApplicationInfo pkgInfo = null;
            try {
                pkgInfo = pm.getApplicationInfo(context2.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) { }
            appName = (String) (pkgInfo != null ? pm.getApplicationLabel(pkgInfo) : "(unknown)");
            eventParams.values.put("%APP_NAME%", appName);
            eventParams.values.put("%ADVERTISER_ID%", deviceAdId);
            eventParams.values.put("%TRACK_FLAG%", isLimitAdTrackingEnabled);
            eventParams.values.put("%DEVICE_MODEL%", Build.MODEL);
            eventParams.values.put("%DEVICE_VERSION%", String.valueOf(Build.VERSION.SDK_INT));
            
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            // Use Context Resources to fetch DisplayMetrics
            eventParams.values.put("%CLIENT_WIDTH%", instance.context.get().getResources().getDisplayMetrics().widthPixels);
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            eventParams.values.put("%CLIENT_HEIGHT%", instance.context.get().getResources().getDisplayMetrics().heightPixels);
            
            // A fresh random id is made on every fetch, unlike the device id below, which
            // persists.
            eventParams.values.put("%APP_SESSION_ID%", UUID.randomUUID().toString());
            
            String connectionType = null;
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            // The connection type stays null when there is no connection or when the active
            // network is neither Wi-Fi nor mobile. Mobile subtypes map to labels, with Unknown for
            // any subtype not listed, and the literal 15 is the subtype labelled HSPAP.
            if (NetworkUtils.isConnected(instance.context)) {
                Context ctx3 = instance.context.get();
                ConnectivityManager cm = (ConnectivityManager) ctx3.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                int netType = activeNetwork.getType();
                int netSubtype = activeNetwork.getSubtype();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    connectionType = "WiFi";
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    switch (netSubtype) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            connectionType = "1xRTT";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            connectionType = "CDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            connectionType = "EDGE";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            connectionType = "EDVO_0";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            connectionType = "EDVO_A";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            connectionType = "GPRS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            connectionType = "HSDPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            connectionType = "HSPA";
                            break;
                        case 15:
                            connectionType = "HSPAP";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            connectionType = "HSUPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            connectionType = "UMTS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            connectionType = "EHRPD";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            connectionType = "EVDO_B";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            connectionType = "IDEN";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            connectionType = "LTE";
                            break;
                        default:
                            connectionType = "Unknown";
                            break;
                    }
                }
            }
            eventParams.values.put("%CONNECTION_TYPE%", connectionType);
            String carrier;
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            TelephonyManager tm = (TelephonyManager) instance.context.get()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator name is preferred, then the network operator name; when both are
            // empty the parameter is null.
            String carrierName = tm.getSimOperatorName();
            carrier = tm.getNetworkOperatorName();
            if (!(carrierName.length() > 0)) {
                if (carrier.length() > 0) {
                    carrierName = carrier;
                } else {
                    carrierName = null;
                }
            }
            carrier = carrierName;
            eventParams.values.put("%CARRIER%", carrier);
            
            eventParams.values.put("%PLATFORM%", "android");
            
            // Calculate timezone offset in minutes.
            GregorianCalendar gc = new GregorianCalendar();
            TimeZone tz = gc.getTimeZone();
            int offset = tz.getRawOffset();
            if (tz.inDaylightTime(new Date())) {
                offset += tz.getDSTSavings();
            }
            // Worked example: a raw offset of 3600000 ms in daylight time with 3600000 ms of
            // savings gives 7200000 ms, which the two divisions turn into 120 minutes. Zones west
            // of UTC give negative values.
            offset /= 1000;
            offset /= 60;
            eventParams.values.put("%CLIENT_OFFSET%", offset);
            
            // Set APP_ID based on manifestPath parameter extraction.
            String manifestPathValue = INSTANCE.manifestPath;
            // An id query parameter wins, so a path ending in ?id=77 yields 77. Without it, the
            // part after /config is kept with slashes removed, so .../config/abc/ yields abc. A
            // non-empty path lacking /config yields an empty id.
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(manifestPathValue);
            String appIdValue = sanitizer.getValue("id");
            if (appIdValue == null) {
                if (manifestPathValue != null && manifestPathValue.length() != 0) {
                    int idx = manifestPathValue.indexOf("/config");
                    if (idx == -1) {
                        manifestPathValue = "";
                    } else {
                        // The 7 is the length of /config, so the substring starts right after it.
                        manifestPathValue = manifestPathValue.substring(idx + 7);
                    }
                }
                appIdValue = manifestPathValue.replaceAll("/", "");
            }
            eventParams.values.put("%APP_ID%", appIdValue);
            
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            // The device id is generated once as an uppercase random UUID and saved in the default
            // shared preferences under the same key, so later fetches and later runs reuse it.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance.context.get());
            String deviceIdVal = sp.getString("%DEVICE_ID%", null);
            if (deviceIdVal == null) {
                deviceIdVal = UUID.randomUUID().toString().toUpperCase();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("%DEVICE_ID%", deviceIdVal);
                editor.apply();
            }
            eventParams.values.put("%DEVICE_ID%", deviceIdVal);
            
            String finalId = String.valueOf(id);
            // Uses String.valueOf(id), so leading zeros in the path segment are dropped: a segment
            // of 0042 requests 42.json.
            String manifestUrl = manifestBaseUrl + finalId + ".json";
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            // OnManifestRequested is dispatched only while the holder's manifestRequested flag is
            // false; this class reads that flag but never sets it.
            if (!instance.manifestRequested) {
                EventDispatcher.getInstance().dispatch(new EventPayload("OnManifestRequested", null));
            }
            synchronized (ContextHolder.class) {
                instance = ContextHolder.shared;
            }
            // The listener is told and the request is queued only when a listener is present; with
            // none, the parameters are filled but nothing is fetched. This object is passed as the
            // callback, so the result arrives in onResponse or onError.
            if (instance.listener.get() != null) {
                synchronized (ContextHolder.class) {
                    instance = ContextHolder.shared;
                }
                instance.listener.get().BLManfiestRequested();
                synchronized (RequestManager.class) {
                    RequestManager.addRequest(manifestUrl, null, this, 0);
                }
            }
        }
    }

    /**
     * On the first failure, sets requested and asks for the fixed fallback manifest with this same
     * callback. A failure after that dispatches OnManifestUnavailable with a type, an event type
     * and a random id, and notifies the listener if one is set. Because fetchManifest clears
     * requested, each fetch allows one fallback.
     */
    @Override
    public final void onError() {
        if (!requested) {
            requested = true;
            synchronized (RequestManager.class) {
                RequestManager.addRequest(manifestBaseUrl + "1018.json", null, this, 0);
            }
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("type", "app");
            data.put("app_event_type", "manifest_unavailable");
            data.put("id", UUID.randomUUID().toString());
            EventDispatcher.getInstance().dispatch(new EventPayload("OnManifestUnavailable", data));
            ContextHolder holder = ContextHolder.shared;
            synchronized (ContextHolder.class) {
                holder = ContextHolder.shared;
            }
            if (holder.listener.get() != null) {
                synchronized (ContextHolder.class) {
                    holder = ContextHolder.shared;
                }
                holder.listener.get().BLManifestUnavailable();
            }
        }
    }

    /**
     * Parses a non-empty manifest; null or empty text is dropped with no event or callback.
     * Sections are read in order and any Throwable ends the rest, so fields assigned before a
     * missing key keep their new values while later fields and all events are skipped.
     */
    @Override
    public final void onResponse(String manifest) {
        try {
            if (manifest != null && manifest.length() > 0) {
                this.rawManifest = manifest;
                JSONObject manifestJson = new JSONObject(manifest);
                // fails when the manifest has no version
                manifestJson.getString("version");
                // The developer, location and analytics sections are required; if one is absent
                // the lookup throws and parsing stops here.
                this.developerConfig = manifestJson.getJSONObject("developer");
                this.locationConfig = manifestJson.getJSONObject("location");
                this.analyticsConfig = manifestJson.getJSONArray("analytics");
                // globalParams is optional; without it, earlyTeardown keeps its previous value.
                JSONObject globalParams = manifestJson.optJSONObject("globalParams");
                if (globalParams != null) {
                    this.earlyTeardown = globalParams.optInt("earlyTeardown", -1);
                }
                // The coordinates and the developer id overwrite the latitude, longitude and app
                // id parameters that fetchManifest set, so events sent after loading carry the
                // manifest's values.
                double longitude = this.locationConfig.getDouble("longitude");
                double latitude = this.locationConfig.getDouble("latitude");
                EventParams eventParams = EventParams.instance;
                eventParams.values.put("%LONGITUDE%", longitude);
                eventParams.values.put("%LATITUDE%", latitude);
                String appId = this.developerConfig.getString("id");
                eventParams.values.put("%APP_ID%", appId);
                
                // OnManifestLoaded is dispatched after every successful parse, but OnInit and the
                // listener callbacks happen only when a listener is set.
                EventDispatcher.getInstance().dispatch(new EventPayload("OnManifestLoaded", null));
                ContextHolder holder = ContextHolder.shared;
                synchronized (ContextHolder.class) {
                    holder = ContextHolder.shared;
                }
                if (holder.listener.get() != null) {
                    synchronized (ContextHolder.class) {
                        holder = ContextHolder.shared;
                    }
                    holder.listener.get().BLManifestLoaded();
                    EventDispatcher.getInstance().dispatch(new EventPayload("OnInit", null));
                }
                synchronized (ContextHolder.class) {
                    holder = ContextHolder.shared;
                }
                // The listener is then given the same version string that fetchManifest stores as
                // %SDK_V%.
                if (holder.listener.get() != null) {
                    synchronized (ContextHolder.class) {
                        holder = ContextHolder.shared;
                    }
                    holder.listener.get().BLInitialize("1.4.0");
                }
            }
        } catch (Throwable t) {
            // malformed manifests are ignored
        }
    }
}
