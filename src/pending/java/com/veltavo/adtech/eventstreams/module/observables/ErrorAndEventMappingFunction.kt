/*
 * Routes one untyped argument to one of fourteen branches chosen by the constructor's selector.
 * The branches include event predicates, calls taking a Throwable, event-to-value conversions and
 * HTTP client retry setup. Each branch casts the argument to its own expected type, so a
 * mismatched value throws ClassCastException.
 */
package com.veltavo.adtech.eventstreams.module.observables

/**
 * Invokes one of several mapping functions, selected by [function].
 */
@Suppress("unused", "UNUSED_PARAMETER", "UNCHECKED_CAST")
class ErrorAndEventMappingFunction(@JvmField val function: Int) : (Any?) -> Any? {

    /**
     * Selectors 0 to 12 pick a named branch, and every other value, negatives included, goes to
     * configureRetry.
     */
    override fun invoke(p1: Any?): Any? = when(function) {

        0 ->
            com.veltavo.adtech.eventstreams.module.observables.`isStartedOrPlayEvent`(p1 as com.veltavo.adtech.core.modules.events.ModuleInputEvent)

        1 ->
            com.veltavo.adtech.nielsen.dcr.module.identityObservable(p1 as tu.l_2<*>)

        2 ->
            com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryImpl.logEmmPingError(p1 as kotlin.Throwable)

        3 ->
            com.veltavo.adtech.sdk.compat.AdTechCompatPlugin.getContentMetadataFromStart(p1 as com.veltavo.player.common.events.PlaybackStateEvent.PlaybackInfoResolutionStartEvent)

        4 ->
            com.veltavo.adtech.sdk.comscore.plugin.`logAdMetadataError`(p1 as kotlin.Throwable)

        5 ->
            com.veltavo.player.castsender.CastSenderController.toCastLoadInterruptResult(p1 as com.veltavo.player.common.core.`LoadInterruptResult`)

        6 ->
            com.veltavo.player.utils.Timer.logIntervalError(p1 as kotlin.Throwable)

        7 ->
            com.veltavo.adtech.permutive.module.`getStreamPositionMillis`(p1 as com.veltavo.adtech.core.modules.events.StreamEvent)

        8 ->
            com.veltavo.adtech.sdk.compat.rangesignaling.`toRangeChange`(p1 as com.veltavo.adtech.core.modules.events.ModuleInputEvent)

        9 ->
            com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModelMapper.configureJson(p1 as g00.e_2)

        // The outer safe cast yields null instead of throwing when the value is not an oz.b0_2,
        // but the inner cast still throws if p1 is not an aw.h.a_2.
        10 ->
            (p1 as aw.h.a_2) as? oz.b0_2

        // A null or non-Int argument fails the cast before the constructor runs.
        11 ->
            v1.c_2(p1 as kotlin.Int)

        12 ->
            com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater.logNextContentMetadataError(p1 as kotlin.Throwable)

        else ->
            tv.milevex.videolib.beam.HttpClientFactory.configureRetry(p1 as tv.milevex.videolib.beam.RetryInterceptorConfiguration)
    }
}
