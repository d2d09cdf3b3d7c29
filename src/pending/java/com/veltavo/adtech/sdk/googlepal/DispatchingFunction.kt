/*
 * Wraps many unrelated one-argument operations behind a single Function1 and picks the one to run
 * from the integer id fixed at construction. Each branch casts its argument to the type its
 * operation expects. Passing the wrong kind of value for an id throws a ClassCastException instead
 * of being ignored. Ids 0 to 10 each have their own branch, and any other id, including a negative
 * one, falls through to converting a PlaybackStateEvent. Branch 10 rebuilds a packed n_2 value
 * from a saved form, either false or a two-entry list.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.permutive.module.toProgressResult
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.openmeasurement.observables.toPlaybackStateInputEvent
import com.veltavo.adtech.sdk.ticketstub.playerservices.TicketStubPlayerEventsImpl
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.castsender.convertCastDataToContentMetadata
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.multiview.mapper.MultiviewMetadataResponseMapper
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator.GmssDynamicTimelineGenerator
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel
import g00.e_2
import kotlin.coroutines.CoroutineContext
import oz.g1_2
import p1.h
import w1.n_2
import w1.o_2
import wv.r_2

/**
 * Single-argument function that runs one of several callbacks, chosen by [`$id`].
 */
class DispatchingFunction(
    @JvmField val `$id`: Int,
) : Function1<Any?, Any?> {
    /**
     * Every branch casts p1 to a non-null type before using it, so a null argument throws instead
     * of returning null. The result is whatever the chosen operation returns.
     */
    override fun invoke(p1: Any?): Any? =
        when (`$id`) {
            0 -> (p1 as AdTechSdkBuilder.AdTechPluginBuilder).createGooglePalPluginCreator()
            1 -> TicketStubPlayerEventsImpl.isChapterRangeEvent(p1 as ActiveRangeChangeEvent)
            2 -> CastEventObserverImpl.playbackCompleteEmptyValue(p1 as CastEvent)
            3 -> (p1 as CastContentMetadata).convertCastDataToContentMetadata()
            4 -> GmssDynamicTimelineGenerator.addIndefiniteContentRange(p1 as RangeBuilder.TimelineBuilder)
            5 -> SkipSectionOverlayViewModel.isSeekEnd(p1 as PlaybackStateEvent)
            6 -> UpNextOverlayViewModel.onNextContentMetadataListError(p1 as Throwable)
            7 -> (p1 as r_2).toProgressResult()
            8 -> MultiviewMetadataResponseMapper.configureJson(p1 as e_2)
            9 -> {
                val element = p1 as CoroutineContext.Element
                // Yields the element only when it is a g1_2, and null otherwise.
                element as? g1_2
            }
            10 -> {
                // Restores a packed value from its saved form: false, or a list of [value, type]
                if (p1 == false) {
                    // A saved false maps straight to an n_2 built from n_2.c, with no list to
                    // read.
                    n_2(n_2.c)
                } else {
                    val list = p1 as List<Any>
                    // The first entry must be a non-null Float, or the !! throws.
                    val value = (list[0] as Float?)!!
                    val savedType = list[1]
                    // A null second entry makes the !! throw, so both list entries are required.
                    val type = (if (savedType != null) h.w.b.invoke(savedType) as o_2 else null)!!
                    // The float's raw bits fill the low 32 bits and type.a is ORed over them. The
                    // mask stops sign extension: -1.0f has raw bits 0xBF800000, which toLong turns
                    // into 0xFFFFFFFFBF800000, and the mask brings it back to 0x00000000BF800000.
                    n_2((value.toRawBits().toLong() and 0xffffffffL) or type.a)
                }
            }
            else -> (p1 as PlaybackStateEvent).toPlaybackStateInputEvent()
        }
}
