/*
 * Wraps buildPlaybackRequestStream from BuildStreamStartEventsObservableKt as a one-argument
 * function. The source, init data, Observable and two schema mappers are fixed at construction,
 * and each call supplies only the PlaybackRequest event.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.core.modules.events.LoadedInitStreamData;
import com.veltavo.adtech.core.modules.events.PlayerStateEvent;
import com.veltavo.adtech.eventstreams.module.helpers.PlayerEventToSchemaMapper;
import com.veltavo.adtech.eventstreams.module.helpers.StreamStartEventToSchemaMapper;

public final class PlaybackRequestStreamStartMapper implements kotlin.jvm.functions.Function1  {
    public final kotlin.jvm.functions.Function0 source;
    public final LoadedInitStreamData initStreamData;
    public final io.reactivex.Observable requestMapper;
    public final PlayerEventToSchemaMapper playerEventMapper;
    public final StreamStartEventToSchemaMapper streamStartMapper;
    /**
     * The constructor takes its values in a different order from the one invoke passes on, so
     * callers must follow this signature.
     */
    public PlaybackRequestStreamStartMapper(kotlin.jvm.functions.Function0 source, PlayerEventToSchemaMapper playerEventMapper, StreamStartEventToSchemaMapper streamStartMapper, LoadedInitStreamData initStreamData, io.reactivex.Observable requestMapper) {
        this.source = source;
        this.initStreamData = initStreamData;
        this.requestMapper = requestMapper;
        this.playerEventMapper = playerEventMapper;
        this.streamStartMapper = streamStartMapper;
    }
    @Override
    public final Object invoke(final Object obj1) {
        // An argument that is not a PlayerStateEvent.PlaybackRequest throws ClassCastException
        // before buildPlaybackRequestStream runs.
        return BuildStreamStartEventsObservableKt.buildPlaybackRequestStream(source, initStreamData, requestMapper, playerEventMapper, streamStartMapper, (PlayerStateEvent.PlaybackRequest) obj1);
    }
}
