/*
 * Adapts one object to several callback interfaces. Each instance stores an integer kind and an
 * operand, and each method casts the operand to the type its helper expects before forwarding its
 * arguments. Only apply_2 reads kind. The methods e, test, apply and onPurchasesUpdated each use
 * one fixed cast, so an instance serves only the methods whose cast matches its operand. A
 * mismatch surfaces as a ClassCastException at call time.
 */
package app.functional

import app.alias.StaleAliasPublisher
import app.network.HttpErrorMapper
import billing.Purchases
import com.veltavo.adtech.adsparx.module.AdSparxManifestEvent
import com.veltavo.adtech.adsparx.module.SwitchBiFunctionProvider
import com.veltavo.adtech.adsparx.module.scanAccumulate
import com.veltavo.adtech.comscore.module.ComscoreEventFunction
import com.veltavo.adtech.eventstreams.module.observables.invokeEventMapper
import com.veltavo.adtech.nielsen.dcr.module.SwitchingFunction
import com.veltavo.adtech.nielsen.dcr.module.invokeObserverData
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineTimestampResolver
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.ralranex.player.overlay.beam.skipsection.SkipSectionEventMapper
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import tv.milevex.InAppPurchase.GoogleIapHelper

/** Callback whose behaviour is selected by [kind] and bound to [operand]. */
class BillingCallbackDispatcher(val kind: Int, val operand: Any?) :
    cm.p_2<Any?>, xu.c_2<Any?, Any?, Any?>, xu.o_2<Any?, Any?>, xu.p_2<Any?> {

    /**
     * Kinds 2, 3, 4 and 6 have their own helpers. Any other kind, such as 0, 1 or 5, falls to the
     * last branch, which needs a Throwable input and a StaleAliasPublisher operand whose
     * errorAdapter goes to HttpErrorMapper.
     */
    override fun apply_2(input: Any?): Any? = when (kind) {
        2 -> invokeEventMapper(operand as ComscoreEventFunction, input)
        3 -> invokeObserverData(operand as SwitchingFunction, input)
        4 -> DefaultMediaItemResolver.resolve(operand as BrightLineTimestampResolver, input)
        6 -> OverlayCoordinator.testAdPlayback(operand as SkipSectionEventMapper, input)
        else -> h7.a_2.a_3(HttpErrorMapper.mapHttpError(input as Throwable, (operand as StaleAliasPublisher).errorAdapter))
    }

    /**
     * Never returns normally: it always throws am.p_2, built with the operand string.
     */
    override fun e(): Any? = throw am.p_2(operand as String)

    override fun test(input: Any?): Boolean =
        SkipSectionOverlayViewModel.testBufferingEnd(operand as SkipSectionEventMapper, input)

    override fun apply(first: Any?, next: Any?): Any? =
        scanAccumulate(operand as SwitchBiFunctionProvider, first as AdSparxManifestEvent.MessageData, next)

    /**
     * Ignores kind and forwards the operand, the billing result and the purchases to
     * GoogleIapHelper.
     */
    fun onPurchasesUpdated(result: com.android.billingclient.api.a_2, purchases: Purchases) {
        GoogleIapHelper.onBillingConfigResponse(operand as GoogleIapHelper, result, purchases) }
}
