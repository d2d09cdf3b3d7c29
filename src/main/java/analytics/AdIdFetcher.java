/*
 * Looks up the Google advertising ID on whatever thread runs it and stores the result on the
 * shared tracker. run calls getAdvertisingIdInfo and then getId through reflection, then writes
 * advertisingId and sets advertisingIdReady, the flag that RefreshTask and HeartbeatThread poll
 * before they send.
 */
package analytics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import android.content.Context;

public final class AdIdFetcher implements Runnable{
    public final Tracker tracker;
    public final Context context;

    public AdIdFetcher(Tracker tracker, Context context){
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        BaseTracker tracker = this.tracker;
        Object[] args = {context};
        String id = null;
        try {
            Class[] types = {Context.class};
            // resolved through reflection
            Object info = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", types).invoke(null, args);
            info.getClass().getMethod("isLimitAdTrackingEnabled", null).invoke(info, null);
            id = (String) info.getClass().getMethod("getId", null).invoke(info, null);
        } catch (Exception e) {
            // On any failure the error is logged and id stays null.
            tracker.logError("getGoogleAdvertisingId", e);
        }
        tracker.advertisingId = id;
        // The flag is set last and also after a failed lookup, so pollers stop waiting and read a
        // null id.
        tracker.advertisingIdReady = true;
    }
}
