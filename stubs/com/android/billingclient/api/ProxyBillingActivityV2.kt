// Stand-in for Google Play Billing's proxy activity for its alternative-billing dialog
// (com.android.billingclient:billing, not served): only what its result callback reads, the
// receiver ([c]) that is told the dialog's billing response.
package com.android.billingclient.api

import android.app.Activity
import android.os.ResultReceiver

open class ProxyBillingActivityV2 : Activity() {
    @JvmField
    var c: ResultReceiver? = null
}
