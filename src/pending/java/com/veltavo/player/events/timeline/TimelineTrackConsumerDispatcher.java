package com.veltavo.player.events.timeline;

import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork;
import com.veltavo.player.tracks.TrackManagerBase;

import functions.Function1;

import tv.milevex.videolib.PlayerSDKPlayerManager;

import consumers.ValueConsumer;

/**
 * Forwards each accepted value, with the bound function, to the handler chosen by the variant.
 */
public final class TimelineTrackConsumerDispatcher implements ValueConsumer {
    public final int variant;
    public final Function1 function;

    public TimelineTrackConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        // Variants 0 to 2 are matched explicitly. Any other value, negatives included, goes to the
        // player manager's timeline update.
        switch (this.variant) {
            case 0:
                PresentationTimedMetadataDispatcher.onTimelineUpdate(this.function, obj);
                return;
            case 1:
                InstrumentationReporterSinkNetwork.invokeOnNextAction(this.function, obj);
                return;
            case 2:
                TrackManagerBase.onTrackSelectionChanged(this.function, obj);
                return;
            default:
                PlayerSDKPlayerManager.acceptTimelineUpdate(this.function, obj);
                return;
        }
    }
}
