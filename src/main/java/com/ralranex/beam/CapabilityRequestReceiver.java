package com.ralranex.beam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralranex.beam.bolt.AuthToken;

import org.json.JSONException;

/**
 * Tells the device's other apps what this app can do: whether in-app purchases are on and whether
 * a user is signed in. Answers a capability request (action <package>.action.REQUEST_CAPABILITIES)
 * with the same broadcast.
 */
public class CapabilityRequestReceiver extends BroadcastReceiver {
    public static final String ACTION_CAPABILITIES = ".action.CAPABILITIES";
    public static final String EXTRA_IAP_ENABLED = "iapEnabled";
    public static final String EXTRA_USER_AUTHENTICATED = "userAuthenticated";
    private static final String IAP_ENABLED_KEY = "capabilities-iap-enabled";

    @Override
    public void onReceive(Context context, Intent intent) {
        broadcastCapabilities(context);
    }

    public static void broadcastCapabilities(Context context) {
        broadcastCapabilities(context, prefs(context).getBoolean(IAP_ENABLED_KEY, false));
    }

    public static void broadcastCapabilities(Context context, boolean iapIsEnabled) {
        prefs(context).edit().putBoolean(IAP_ENABLED_KEY, iapIsEnabled).apply();
        Intent intent = new Intent(context.getPackageName() + ACTION_CAPABILITIES);
        intent.putExtra(EXTRA_IAP_ENABLED, iapIsEnabled);
        intent.putExtra(EXTRA_USER_AUTHENTICATED, readUserAuthentication(context));
        context.sendBroadcast(intent);
    }

    /** True when a valid auth token is stored (persistAuthToken stores it). */
    public static boolean readUserAuthentication(Context context) {
        String stored = prefs(context).getString("clientToken", null);
        try {
            return stored != null && AuthToken.fromStorageString(stored).isValid();
        } catch (JSONException e) {
            return false;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(StorageUtils.getStorageName(), Context.MODE_PRIVATE);
    }
}
