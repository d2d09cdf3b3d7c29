/*
 * Builds a serializers module so a Json format configured with it can encode and decode
 * BrightLinePlaybackAttributesImpl wherever TelemetryAttributes is declared.
 */
package com.veltavo.adtech.sdk.brightline.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

// Registers the BrightLine playback attributes as a polymorphic TelemetryAttributes subtype.
internal val brightLinePlaybackAttributeSerializersModule = SerializersModule {
    polymorphic(TelemetryAttributes::class) {
        // Without this entry, polymorphic serialization of that subtype fails at runtime.
        subclass(
            BrightLinePlaybackAttributesImpl::class,
            BrightLinePlaybackAttributesImpl.serializer()
        )
    }
}
