/*
 * Merges the latest timeline info and trigger-time cutoff into one timeline state stream, rebuilt
 * whenever either input emits.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.core.coordinator.helpers.TimelineState
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.SetTriggerTimeCutoff
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Seeding both inputs with empty and none lets combineLatest emit a state at once instead of
 * waiting for both sources to emit.
 */
internal fun buildTimelineStateObservable(
    timelineInfoObservable: Observable<TimelineInfo>,
    triggerTimeCutoffObservable: Observable<SetTriggerTimeCutoff>
): Observable<TimelineState> = Observable.combineLatest(
    timelineInfoObservable.startWith(TimelineInfo.empty),
    triggerTimeCutoffObservable.startWith(SetTriggerTimeCutoff.none),
    BiFunction<TimelineInfo, SetTriggerTimeCutoff, TimelineState> { timelineInfo, setTriggerTimeCutoff ->
        TimelineStateImpl(timelineInfo, setTriggerTimeCutoff)
    }
)

/**
 * Members of both interfaces are forwarded to the wrapped values, and data-class equality compares
 * the pair.
 */
private data class TimelineStateImpl(
    override val timelineInfo: TimelineInfo,
    val setTriggerTimeCutoff: SetTriggerTimeCutoff
) : TimelineState,
        TimelineInfo by timelineInfo,
        SetTriggerTimeCutoff by setTriggerTimeCutoff
