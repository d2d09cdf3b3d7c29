/*
 * Packs nine stateless mappings into one class: there is no receiver, so kind picks a body whose
 * result depends only on p1. Kinds 0 to 7 each have a branch, and any other value configures JSON
 * from p1. p1 must have the type its branch casts to.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt
import com.veltavo.adtech.nielsen.dcr.module.NielsenSection
import com.veltavo.adtech.permutive.module.PermutiveShouldTrackStream
import com.veltavo.adtech.sdk.brandedcontent.plugin.BuildDelayedEventObservableKt
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt
import com.veltavo.adtech.sdk.defaultsdk.services.SessionMetadataStateExtKt
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import lw.l_2
import tv.milevex.videolib.beam.ServiceHttpErrorsKt
import wv.x

// The kind selects which lambda body this instance stands for.
class DispatchingMapper(
    @JvmField public val kind: Int,
) : l_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(kind) {
            0 -> ModuleInputEventObservableExtKt.hasPositiveStreamPosition(p1 as PlaybackEvent)
            1 -> BuildNielsenPayloadObservableKt.isNotCompleteSection(p1 as NielsenSection)
            2 -> BuildDelayedEventObservableKt.optionalProgressAvailable(p1 as x)
            3 -> BuildComscoreEventObservableKt.toFalseBoolean(p1 as PlaybackStateEvent)
            4 -> SessionMetadataStateExtKt.createTimeoutFallbackEventOrDefault(p1 as SessionMetadata)
            5 -> CastEventObserverImpl.`mapCastEvent$lambda$1`(p1 as CastEvent)
            6 -> PermutiveShouldTrackStream.hasPerformanceConsent(p1 as ConsentManagementMetadata)
            // Kind 7 unboxes p1 as a non-null Int, so null or a non-Int value fails the cast, then
            // passes it to v1.e_2.c_2.
            7 -> {
                val value: Int = p1 as Int
                v1.e_2.c_2(value)
            }
            else -> ServiceHttpErrorsKt.configureJson(p1 as g00.e_2)
        }
    }
}
