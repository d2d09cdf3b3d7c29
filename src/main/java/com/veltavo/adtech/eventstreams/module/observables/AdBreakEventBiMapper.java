package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument step. The first argument must be a kotlin.Pair and the second a ModuleInputEvent;
 * swapping them throws ClassCastException.
 */
public final class AdBreakEventBiMapper implements Function2  {
    public final EventStreamMapper eventStreamMapper;
    public AdBreakEventBiMapper(EventStreamMapper eventStreamMapper) {
        this.eventStreamMapper = eventStreamMapper;
    }
    @Override
    public final Object invoke(final Object obj1, final Object obj2) {
        return BuildAdBreakEventStreamObservableKt.process((AdBreakMode) ((kotlin.Pair) obj1).getFirst(), (ModuleInputEvent) obj2, eventStreamMapper);
    }
}
