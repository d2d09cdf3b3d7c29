/*
 * Implements a one-argument function that holds two captured values. Kind 0 passes them with the
 * argument to AdSparxModule.cropTimelineOnEnd, and kind 1 picks a typeface call from the runtime
 * type of the request's a value. Any other kind calls
 * EPGContentMetaDataUpdater.fetchNextContentMetadataById. Each branch casts its inputs, so a value
 * of the wrong type ends in ClassCastException.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater
import q1.b0_2
import q1.e_2
import q1.h
import q1.k
import q1.q_2
import q1.r_2
import q1.y_2

// Single-argument function with two captured values, its behaviour selected by kind.
internal class CapturedArgsFunction(val kind: Int, val capturedArg1: Any?, val capturedArg2: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return AdSparxModule.cropTimelineOnEnd(capturedArg1 as Playback.Position, capturedArg2 as AdSparxManifestEvent, p1 as TimelineInfo)
            1 -> {
                val fontFamilyResolverImpl = capturedArg1 as h
                val request = capturedArg2 as y_2
                val onAsyncCompletion = p1 as Function1<Any?, Unit>
                fontFamilyResolverImpl.b.javaClass
                val resolvedFontFamily = request.a
                // An a value of type k throws at once, before the typeface adapter is read.
                if (resolvedFontFamily is k) {
                    throw NullPointerException()
                }
                val typefaceAdapter = fontFamilyResolverImpl.c.a

                // Null or e_2 calls the adapter's b with request.b and request.c, and q_2 also
                // passes itself to a. r_2 throws, and any other type yields null.
                val resolveResult: b0_2.a_2? = when {
                    resolvedFontFamily == null || resolvedFontFamily is e_2 -> {
                        b0_2.a_2(typefaceAdapter.b(request.b, request.c))
                    }
                    resolvedFontFamily is q_2 -> {
                        b0_2.a_2(typefaceAdapter.a(resolvedFontFamily, request.b, request.c))
                    }
                    resolvedFontFamily is r_2 -> {
                        throw NullPointerException("null cannot be cast to non-null type androidx.compose.ui.text.platform.AndroidTypeface")
                    }
                    else -> {
                        null
                    }
                }

                // A null result, which comes only from the else branch, becomes
                // IllegalStateException, so this kind never returns null.
                return resolveResult ?: throw IllegalStateException("Could not load font")
            }
            else -> return EPGContentMetaDataUpdater.fetchNextContentMetadataById(capturedArg1 as EPGContentMetaDataUpdater, capturedArg2 as String, p1 as PlaybackProgressEvent)
        }
    }
}
