// Stand-in for the listener interface of a store's install-referrer SDK, an optional dependency of
// the AppsFlyer SDK that no registry serves. The JVM's verifier loads this type when AppsFlyer
// starts; with no referrer client present, AppsFlyer skips that referrer, as on a device without it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
