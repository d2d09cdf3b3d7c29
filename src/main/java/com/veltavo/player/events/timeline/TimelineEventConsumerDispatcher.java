package com.veltavo.player.events.timeline;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

public final class TimelineEventConsumerDispatcher implements Consumer {
    public final int variant;
    public final Function1 function;

    public TimelineEventConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    // Each arm is the Rx adapter of the subscription named beside it: it hands the value to the
    // bound function.
    @Override
    public final void accept(java.lang.Object obj) {
        int i = this.variant;
        // Variant 0 handles timed metadata and 1 the error action. Every other value goes to the
        // track-change handler.
        if (i == 0) {
            this.function.invoke(obj); // PresentationTimedMetadataDispatcher's subscription
        } else if (i != 1) {
            this.function.invoke(obj); // TrackManagerBase's subscription
        } else {
            this.function.invoke(obj); // InstrumentationReporterSinkNetwork's subscription
        }
    }
}
