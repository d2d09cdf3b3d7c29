package com.veltavo.player.events.timeline;

import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork;
import com.veltavo.player.tracks.TrackManagerBase;

import functions.Function1;

import consumers.ValueConsumer;

public final class TimelineEventConsumerDispatcher implements ValueConsumer {
    public final int variant;
    public final Function1 function;

    public TimelineEventConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        int i = this.variant;
        // Variant 0 handles timed metadata and 1 the error action. Every other value goes to the
        // track-change handler.
        if (i == 0) {
            PresentationTimedMetadataDispatcher.onTimedMetadata(this.function, obj);
        } else if (i != 1) {
            TrackManagerBase.onTracksChanged(this.function, obj);
        } else {
            InstrumentationReporterSinkNetwork.invokeOnErrorAction(this.function, obj);
        }
    }
}
