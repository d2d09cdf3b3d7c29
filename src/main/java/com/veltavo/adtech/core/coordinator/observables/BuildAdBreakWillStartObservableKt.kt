/*
 * Turns a stream of BrainState snapshots into AdBreakWillStart module events, at most one per
 * upcoming ad break. States that are mid-seek are dropped first. Consecutive states naming the
 * same upcoming break are then collapsed, unless the newer one is a Seeked event, so a seek can
 * announce the same break again. States with no upcoming break, or that are already inside an ad,
 * produce null. Only OptionalResult.Success values survive and are emitted as ModuleInputEvent,
 * all carrying the same coordinatorEventData.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdBreakEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.StreamEventData
import com.veltavo.adtech.core.modules.events.TimelineContext
import io.reactivex.Observable as Observable2

fun buildAdBreakWillStartObservable(playerEvents: Observable2<BrainState>,
									coordinatorEventData: CoordinatorEventData): Observable2<ModuleInputEvent>
{
	return playerEvents
		.filter { streamState: BrainState -> streamState.playheadEvent !is PlayerAdapterEvent.Seeking }
		.distinctUntilChanged { first: BrainState, second: BrainState -> (second.playheadEvent !is PlayerAdapterEvent.Seeked) && (first.upcomingAdBreakStartState?.adBreak == second.upcomingAdBreakStartState?.adBreak) }
		.map { streamState: BrainState ->
			streamState.upcomingAdBreakStartState?.takeIf { streamState.timelineContext !is TimelineContext.InAd }?.let { adBreakStartState ->
				AdBreakEvent.AdBreakWillStart(
					AdBreakEventData(
						coordinatorEventData = coordinatorEventData,
						adBreak = adBreakStartState.adBreak,
						adsTotalInBreak = adBreakStartState.adBreak.linearAds.count(),
						adBreakIndex = adBreakStartState.adBreakIndex,
						duration = adBreakStartState.adBreak.duration,
						typeIndex = adBreakStartState.adBreak.typeIndex
					),
					StreamEventData(streamState, streamState.streamPosition)
				)
			}.toOptionalResult()
		}
		.ofType(OptionalResult.Success::class.java)
		.map { it.value as ModuleInputEvent }
}
