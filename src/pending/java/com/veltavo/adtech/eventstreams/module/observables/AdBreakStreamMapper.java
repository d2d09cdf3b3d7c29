/*
 * Captures a Playback.Duration, a SchedulerProvider and two tu.l_2 values. Each call passes them,
 * with its argument cast to wv.r_2, to createProgressStream in
 * BuildAdBreakEventStreamObservableKt.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.common.SchedulerProvider;

public final class AdBreakStreamMapper implements lw.Function1  {
    public final Playback.Duration duration;
    public final SchedulerProvider schedulerProvider;
    public final tu.l_2 startMapper;
    public final tu.l_2 endMapper;
    public AdBreakStreamMapper(Playback.Duration duration, SchedulerProvider schedulerProvider, tu.l_2 startMapper, tu.l_2 endMapper) {
        this.duration = duration;
        this.schedulerProvider = schedulerProvider;
        this.startMapper = startMapper;
        this.endMapper = endMapper;
    }
    @Override
    public final Object invoke(final Object obj) {
        // startMapper and endMapper share one type, so swapping them in the constructor compiles
        // and swaps them here too.
        return BuildAdBreakEventStreamObservableKt.createProgressStream(duration, schedulerProvider, startMapper, endMapper, (wv.r_2) obj);
    }
}
