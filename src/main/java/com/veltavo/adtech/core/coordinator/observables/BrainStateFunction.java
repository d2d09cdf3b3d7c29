/*
 * Captures a start, end and window duration plus a fraction and implements Kotlin's Function2. On
 * each call it applies the reducer that reduceBrainState builds from those four values to a
 * BrainState and a Pair.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.core.coordinator.helpers.BrainState;

import kotlin.Pair;

public final class BrainStateFunction implements kotlin.jvm.functions.Function2 {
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
        // reduceBrainState runs on every invoke, before the argument casts are evaluated. A first
        // argument that is not a BrainState, or a second that is not a Pair, then throws
        // ClassCastException.
        return BuildBrainStateObservableKt.reduceBrainState(this.start, this.end, this.window, this.fraction).invoke((BrainState) item, (Pair) duration);
    }
}
