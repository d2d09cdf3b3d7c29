/*
 * Acts as three callbacks sharing two untyped fields, each of which casts them differently.
 * apply_2 reads them as a map and user events and builds a result with the given pair. invoke
 * forwards them as event time and playback parameters. The purchases callback passes them to
 * GoogleIapHelper as the helper and a Handler. Only the method that matches the construction-time
 * types can succeed.
 */
package app.events

import android.os.Handler
import app.events.b_2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import r8.h
import app.events2.e0_2
import s3.y_2
import tv.milevex.InAppPurchase.GoogleIapHelper
import wv.r_2
import wv.x
import xu.o_2

class IapResponseListener(@JvmField val result: Any?, @JvmField val purchases: Any?) :
    v3.p_2.a_2<b_2>, o_2<r_2<*, *>, Any>, h {

    override fun apply_2(it: r_2<*, *>): Any {
        val queryStates = result as Map<*, *>
        val userEvents = purchases as e0_2.a_2
        return x(queryStates, userEvents, it)
    }

    override fun invoke(target: b_2) =
        target.onPlaybackParametersChanged(result as b_2.a_2, purchases as y_2)

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) =
        GoogleIapHelper.onQueryPurchasesResult(
            result as GoogleIapHelper,
            purchases as Handler,
            billingResult,
            purchaseList
        )
}
