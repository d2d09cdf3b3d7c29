/*
 * Looks up the device's advertising identifier on a new background thread and hands it to native
 * code on the engine main thread. Fire TV devices read it from secure settings, and other devices
 * ask Google Play services' AdvertisingIdClient. In both cases an empty string is delivered when
 * the user limits ad tracking or the lookup throws.
 */
package tv.milevex.youiengine.platform;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import tv.milevex.youiengine.CYIDeviceTypeBridge;
import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIAdvertisingInformationBridge
{
    private static final String LOG_TAG = "CYIAdvertisingInformationBridge";
    
    public static void _getAdvertisingId(Context context) {
        // The passed context must be an Activity, because it is cast here; the cast result is used
        // only to reach a content resolver on Fire TV.
        final Activity activity = (Activity) context;

        new Thread(new Runnable() {
            public void run() {
                // Stays empty when tracking is limited or any exception is caught, so native code
                // receives a non-null string.
                String advertisingId = "";
            
                try {
                    if (CYIDeviceTypeBridge.isFireTV()) {
                        ContentResolver resolver = activity.getContentResolver();
                        if (android.provider.Settings.Secure.getInt(resolver, "limit_ad_tracking") == 0) {
                            advertisingId = android.provider.Settings.Secure.getString(resolver,"advertising_id");
                        }
                    } else {
                        // Other devices query the advertising ID client.
                        AdvertisingIdClient.Info e = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (!e.isLimitAdTrackingEnabled()) {
                            advertisingId = e.getId();
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Could not get advertising identifier");
                }

                // Copied into a final local so the inner Runnable can capture the value chosen
                // above.
                final String finalAdvertisingId = advertisingId;
                CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeSetAdvertisingId(finalAdvertisingId);
                    }
                });
            }
        }).start();
    }

    private static native void nativeSetAdvertisingId(String advertisingId);
}
