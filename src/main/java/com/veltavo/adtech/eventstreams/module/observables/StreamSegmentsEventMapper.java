/*
 * Binds an Observable, an EventStreamMapper, a SchedulerProvider and a Playback.Duration to
 * reduceState in BuildEventStreamStreamSegmentsObservableKt. Each call then passes only its two
 * arguments, and reduceState's result is returned unchanged.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.common.SchedulerProvider;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper;

import kotlin.jvm.functions.Function2;

/**
 * A step for stream segments. The first argument must be a kotlin.Pair and the second a
 * ModuleInputEvent.
 */
public final class StreamSegmentsEventMapper implements Function2  {
    public final io.reactivex.Observable segmentMapper;
    public final EventStreamMapper eventStreamMapper;
    public final SchedulerProvider schedulerProvider;
    public final Playback.Duration duration;
    /**
     * The Playback.Duration is second here but last among the captured values that invoke passes
     * on.
     */
    public StreamSegmentsEventMapper(io.reactivex.Observable segmentMapper, Playback.Duration duration, EventStreamMapper eventStreamMapper, SchedulerProvider schedulerProvider) {
        this.segmentMapper = segmentMapper;
        this.eventStreamMapper = eventStreamMapper;
        this.schedulerProvider = schedulerProvider;
        this.duration = duration;
    }
    @Override
    public final Object invoke(final Object obj1, final Object obj2) {
        // The four captured values go first and the cast arguments go last.
        return BuildEventStreamStreamSegmentsObservableKt.reduceState(segmentMapper, eventStreamMapper, schedulerProvider, duration, (kotlin.Pair) obj1, (ModuleInputEvent) obj2);
    }
}
