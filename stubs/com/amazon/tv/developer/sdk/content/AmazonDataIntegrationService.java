// Stand-in for the Fire TV integration SDK's data service (vendor SDK, not on Maven Central): the
// system binds it to ask the app for entitlements, lists and recent playback.
package com.amazon.tv.developer.sdk.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.tv.developer.sdk.content.entitlement.AmazonSubscriptionEntitlementReceiver;
import com.amazon.tv.developer.sdk.content.personalization.AmazonContentEntitlementReceiver;
import com.amazon.tv.developer.sdk.content.personalization.AmazonCustomerListReceiver;
import com.amazon.tv.developer.sdk.content.personalization.AmazonPlaybackReceiver;

public abstract class AmazonDataIntegrationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void getAllContentEntitlements(AmazonContentEntitlementReceiver receiver);

    public abstract void getAllCustomerListEntries(AmazonCustomerListReceiver receiver, int customerListId);

    public abstract void getAllSubscriptionEntitlements(AmazonSubscriptionEntitlementReceiver receiver);

    public abstract void getRecentPlaybackEventsSince(AmazonPlaybackReceiver receiver, long millis);
}
