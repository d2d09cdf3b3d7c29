/*
 * Routes a single argument to one of several stateless mappings or predicates chosen by selector,
 * with no captured target. Casts are unchecked, so an argument of the wrong type fails only when
 * invoke runs.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.eventstreams.module.observables.mapChapterPair
import com.veltavo.adtech.sdk.openmeasurement.observables.isLinearAdRange
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin
import p0.PackedOffset
import wv.Pair2

// Routes a single-argument call to one of several functions, chosen by selector.
class MappingDispatcher(val selector: Int) : Function1<Any?, Any?> {
	override fun invoke(p0: Any?): Any? = when (selector) {
		0 -> TimelineProviderImpl.extractPlaybackResponse(p0 as PlayerAdapterEvent.LoadedPlaybackMetadata)
		1 -> mapChapterPair(p0 as Pair2<*, *>)
		2 -> DefaultPlayer.isErrorPlaybackStateEvent(p0 as PlaybackStateEvent)
		3 -> ErrorOverlayViewModel.isResolutionStartEvent(p0 as PlaybackStateEvent)
		4 -> RatingsAndAdvisoriesOverlayViewModel.onMetadataFetchFailed(p0 as Throwable)
		5 -> ProgressReportingPlugin.logSeekError(p0 as Throwable)
		6 -> {
			// false restores the unspecified value; otherwise two floats are packed into one long
			if (p0 == false) {
				PackedOffset(0x7FC00000_7FC00000L)
			} else {
				// Any value other than false must be a list whose first two elements are Floats; a
				// true value or a shorter list throws.
				val nums = p0 as List<*>
				val raw0 = (nums[0] as java.lang.Float).toFloat().toRawBits().toLong()
				val raw1 = (nums[1] as java.lang.Float).toFloat().toRawBits().toLong()
				// The mask keeps the second value's sign extension out of the high half. For
				// example, -1.0f has raw bits 0xBF800000, which widens to 0xFFFFFFFFBF800000;
				// unmasked, the OR would overwrite the first value with ones. The pair [1.0f,
				// 2.0f] packs to 0x3F800000_40000000.
				PackedOffset(raw0 shl 32 or (raw1 and 0xFFFFFFFFL))
			}
		}
		else -> isLinearAdRange(p0 as Pair2<*, *>)
	}
}
