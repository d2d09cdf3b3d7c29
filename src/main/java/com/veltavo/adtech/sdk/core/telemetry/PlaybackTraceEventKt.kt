/*
 * Declares the short names of the core trace events and a serializers module that maps
 * TelemetryAttributes to the concrete Attributes class of each of five events. The module has to
 * be included in the serialization format's configuration. Without it, a value typed as
 * TelemetryAttributes has no registered serializer to encode or decode it.
 */
@file:JvmName("PlaybackTraceEventKt")

package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

const val TRACE_EVENT_PLAYBACK_INFO_RESPONDED = "playbackInfoResponded"
const val TRACE_EVENT_SESSION_METADATA = "sessionMetadata"
const val TRACE_EVENT_TIMELINE_UPDATED = "timelineUpdated"
const val TRACE_EVENT_FIRST_FRAME_RENDERED = "firstFrameRendered"
const val TRACE_EVENT_ACTIVE_RANGE_CHANGED = "activeRangeChanged"

val coreTraceSerializersModule = SerializersModule {
    // Registering a subclass here lets kotlinx.serialization write a class discriminator and pick
    // the matching serializer when decoding. Each Attributes class is registered once.
    polymorphic(TelemetryAttributes::class) {
        subclass(
            SessionMetadataReceivedEvent.Attributes::class,
            SessionMetadataReceivedEvent.Attributes.serializer()
        )
        subclass(
            PlaybackInfoResponseReceivedEvent.Attributes::class,
            PlaybackInfoResponseReceivedEvent.Attributes.serializer()
        )
        subclass(
            TimelineUpdateReceivedEvent.Attributes::class,
            TimelineUpdateReceivedEvent.Attributes.serializer()
        )
        subclass(
            ActiveRangeChangeReceivedEvent.Attributes::class,
            ActiveRangeChangeReceivedEvent.Attributes.serializer()
        )
        subclass(
            FirstFrameRenderReceivedEvent.Attributes::class,
            FirstFrameRenderReceivedEvent.Attributes.serializer()
        )
    }
}
