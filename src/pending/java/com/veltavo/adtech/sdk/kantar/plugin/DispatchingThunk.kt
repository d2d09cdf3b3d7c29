/*
 * Gives one zero-argument callable that picks a fixed static call by an integer kind and passes
 * target, cast to that call's type. The result is cast to R unchecked, so kind, target and R must
 * match.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.ralranex.beam.libs.instrumentationsdk.api.InstrumentationAPI
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView
import f00.a2_2
import f00.y1_2
import kotlin.jvm.internal.c_2
import lw.a_2
import tv.milevex.videolib.PlayerSDKGlobalInitializer

/**
 * target is only cast when invoke runs, so a mismatch surfaces there rather than at construction.
 */
internal class DispatchingThunk<R>(
    val kind: Int,
    val target: Any?,
) : a_2<R> {
    /**
     * Kinds 0 through 3 map to fixed calls, and every other value, negatives included, casts
     * target to an Array.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): R = when(kind) {
        0 -> KantarAttributeBuilderDenmark.computeMatchedChannelMapping(target as KantarAttributeBuilderDenmark)
        1 -> UpNextOverlayView.cancelViewModelTimer(target as UpNextOverlayContract.ViewModel)
        2 -> {
            // Descriptors of the type parameter serializers, or null when there are none
            val generatedSerializer = (target as a2_2).b
            y1_2.b(
                generatedSerializer?.typeParametersSerializers()?.map { it.descriptor },
            )
        }
        3 -> PlayerSDKGlobalInitializer.passThroughInstrumentationApi(target as InstrumentationAPI)
        else -> c_2.a(target as Array<Any?>)
    } as R
}
