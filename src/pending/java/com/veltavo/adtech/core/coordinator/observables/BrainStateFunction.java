package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.core.coordinator.helpers.BrainState;

import wv.r_2;

/**
 * Holds the start, end, window and fraction fixed, so each call only supplies the state and the
 * next duration.
 */
public final class BrainStateFunction implements lw.p_2 {
    public final Playback.Duration end;
    public final double fraction;
    public final Playback.Duration start;
    public final Playback.Duration window;

    public BrainStateFunction(Playback.Duration start, Playback.Duration end, Playback.Duration window, double fraction) {
        this.start = start;
        this.end = end;
        this.fraction = fraction;
        this.window = window;
    }

    @Override
    public final Object invoke(Object item, Object duration) {
        // The reducer takes fraction before window, the reverse of the constructor's order. Start,
        // end and window are all Durations, so swapping two of them still compiles and silently
        // changes the result.
        return BuildBrainStateObservableKt.reduceBrainState(this.start, this.end, this.fraction, this.window, (BrainState) item, (r_2) duration);
    }
}
