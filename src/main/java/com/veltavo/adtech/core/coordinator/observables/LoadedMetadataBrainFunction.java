/*
 * Binds a TimelineProvider, an RxJava Observable, a CoordinatorConfig and the StreamRequested
 * event, and implements Kotlin's Function2. Each LoadedPlaybackMetadata item and Observable batch
 * goes, together with those four values, to buildPerLoadedMetadataEvents, and its result is
 * returned unchanged.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.coordinator.CoordinatorConfig;
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent;
import com.veltavo.adtech.core.coordinator.helpers.TimelineProvider;

public final class LoadedMetadataBrainFunction implements kotlin.jvm.functions.Function2 {
    public final CoordinatorConfig config;
    public final io.reactivex.Observable source;
    public final PlayerAdapterEvent.StreamRequested streamRequest;
    public final TimelineProvider timelineProvider;

    public LoadedMetadataBrainFunction(TimelineProvider timelineProvider, io.reactivex.Observable source, CoordinatorConfig config, PlayerAdapterEvent.StreamRequested streamRequest) {
        this.timelineProvider = timelineProvider;
        this.source = source;
        this.config = config;
        this.streamRequest = streamRequest;
    }

    @Override
    public final Object invoke(Object item, Object batch) {
        // The bound values are passed first in constructor order and the two invoke arguments
        // last. An item that is not LoadedPlaybackMetadata, or a batch that is not an Observable,
        // fails its cast with ClassCastException.
        return BuildCoordinatorBrainKt.buildPerLoadedMetadataEvents(this.timelineProvider, this.source, this.config, this.streamRequest, (PlayerAdapterEvent.LoadedPlaybackMetadata) item, (io.reactivex.Observable) batch);
    }
}
