/*
 * Captures a tu.l_2, an lw.a_2 source, an offset, a StreamStartEventToSchemaMapper and a session
 * id. Each LoadedMetadata it receives is forwarded with them to createStreamStartEvents in
 * BuildStreamStartEventsObservableKt.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.core.modules.events.LoadedMetadata;
import com.veltavo.adtech.eventstreams.module.helpers.StreamStartEventToSchemaMapper;

public final class StreamStartMetadataMapper implements lw.Function1  {
    public final tu.l_2 metadataMapper;
    public final lw.a_2 source;
    public final long offset;
    public final StreamStartEventToSchemaMapper streamStartMapper;
    public final String sessionId;
    public StreamStartMetadataMapper(tu.l_2 metadataMapper, lw.a_2 source, long offset, StreamStartEventToSchemaMapper streamStartMapper, String sessionId) {
        this.metadataMapper = metadataMapper;
        this.source = source;
        this.offset = offset;
        this.streamStartMapper = streamStartMapper;
        this.sessionId = sessionId;
    }
    @Override
    public final Object invoke(final Object obj) {
        // An argument that is not LoadedMetadata throws ClassCastException.
        return BuildStreamStartEventsObservableKt.createStreamStartEvents(metadataMapper, source, offset, streamStartMapper, sessionId, (LoadedMetadata) obj);
    }
}
