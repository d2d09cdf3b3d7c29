/*
 * Reports a failed Kantar streams factory creation as a telemetry event. It maps isLive to a
 * manifest type and builds one attributes object from the error and playback attribute
 * implementations. It then attaches the exception message and sends the event through the
 * telemetry logger.
 */
package com.veltavo.adtech.sdk.kantar.telemetry

import com.veltavo.adtech.kantar.adapter.KantarAdapterTelemetry
import com.veltavo.adtech.sdk.kantar.telemetry.events.KantarStreamsFactoryCreationErrorEvent
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl

internal class KantarAdapterTelemetryImpl(
  telemetry: Telemetry,
) : KantarAdapterTelemetry {
  // --- Properties ---

  private val logger = telemetry.logger

  // --- Public Functions ---

  override fun logStreamsFactoryCreationError(
    playbackId: String,
    videoId: String,
    isLive: Boolean,
    exception: Exception,
  ) {
    // Live playback is recorded as a DYNAMIC manifest and anything else as STATIC, so isLive =
    // false yields STATIC.
    val streamingManifestType = if (isLive) {
      PlaybackAttributes.StreamingManifestType.DYNAMIC
    } else {
      PlaybackAttributes.StreamingManifestType.STATIC
    }

    /*
     * Reported with background scope and the exception's stack trace, if any.
     */
    val attributes = object : KantarStreamsFactoryCreationErrorEvent.Attributes,
      ErrorAttributes by ErrorAttributesImpl(
        ErrorScope.BACKGROUND,
        exception?.stackTraceToString(),
      ),
      // This interface includes `contentId`, `playbackId` and `streamingManifestType`.
      PlaybackAttributes by PlaybackAttributesImpl(
        videoId,
        playbackId,
        streamingManifestType,
      ) {}
    // The event pairs the exception message with the combined attributes object and is sent by the
    // logger taken from telemetry at construction.
    val event = KantarStreamsFactoryCreationErrorEvent(message = exception?.message, attributes = attributes)
    logger.logEvent(event)
  }
}
