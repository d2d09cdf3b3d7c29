// Stand-in for Google Play Billing's internal helper (not served): reads the billing response
// carried by a result intent (its "RESPONSE_CODE" and "DEBUG_MESSAGE" extras; no intent or no code
// is an error, 6) and logs warnings.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class t_2 {
    private t_2() {}

    public static BillingResult b(String tag, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("RESPONSE_CODE")) {
            e(tag, "No billing response in the result intent.");
            return new BillingResult(6, "An internal error occurred.");
        }
        String message = extras.getString("DEBUG_MESSAGE");
        return new BillingResult(extras.getInt("RESPONSE_CODE"), message == null ? "" : message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
