/*
 * Fixes a Function0 source, an offset, a StreamStartEventToSchemaMapper, a session id and a stream
 * index. Each ModuleInputEvent received is handed with them to makeStreamStartOptional in
 * BuildStreamStartEventsObservableKt, and that result is returned as is.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.eventstreams.module.helpers.StreamStartEventToSchemaMapper;

public final class StreamStartEventMapper implements kotlin.jvm.functions.Function1  {
    public final kotlin.jvm.functions.Function0 source;
    public final long offset;
    public final StreamStartEventToSchemaMapper streamStartMapper;
    public final String sessionId;
    public final int streamIndex;
    public StreamStartEventMapper(kotlin.jvm.functions.Function0 source, long offset, StreamStartEventToSchemaMapper streamStartMapper, String sessionId, int streamIndex) {
        this.source = source;
        this.offset = offset;
        this.streamStartMapper = streamStartMapper;
        this.sessionId = sessionId;
        this.streamIndex = streamIndex;
    }
    @Override
    public final Object invoke(final Object obj) {
        // An argument of any other type throws ClassCastException before makeStreamStartOptional
        // runs.
        return BuildStreamStartEventsObservableKt.makeStreamStartOptional(source, offset, streamStartMapper, sessionId, streamIndex, (ModuleInputEvent) obj);
    }
}
