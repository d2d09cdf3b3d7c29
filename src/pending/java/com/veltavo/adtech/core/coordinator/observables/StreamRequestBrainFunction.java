/*
 * Binds a TimelineProvider, a source value and a CoordinatorConfig. On each two-argument invoke it
 * passes them, with a StreamRequested item and a batch value, to buildStreamEvents and returns its
 * result.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.coordinator.CoordinatorConfig;
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent;
import com.veltavo.adtech.core.coordinator.helpers.TimelineProvider;

public final class StreamRequestBrainFunction implements lw.p_2 {
    public final CoordinatorConfig config;
    public final tu.l_2 source;
    public final TimelineProvider timelineProvider;

    public StreamRequestBrainFunction(TimelineProvider timelineProvider, tu.l_2 source, CoordinatorConfig config) {
        this.timelineProvider = timelineProvider;
        this.source = source;
        this.config = config;
    }

    @Override
    public final Object invoke(Object item, Object batch) {
        // Both invoke arguments are cast before the call, so a wrong type throws
        // ClassCastException before buildStreamEvents runs.
        return BuildCoordinatorBrainKt.buildStreamEvents(this.timelineProvider, this.source, this.config, (PlayerAdapterEvent.StreamRequested) item, (tu.l_2) batch);
    }
}
