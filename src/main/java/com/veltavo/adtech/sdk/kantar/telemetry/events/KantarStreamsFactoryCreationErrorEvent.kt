/*
 * Error event logged when stream adapter creation fails. It has a fixed name and uses the plugin's
 * telemetry subdomain.
 */
package com.veltavo.adtech.sdk.kantar.telemetry.events

import com.veltavo.adtech.sdk.kantar.telemetry.KANTAR_PLUGIN_SUBDOMAIN
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes

internal data class KantarStreamsFactoryCreationErrorEvent(
    override val message: String?,
    override val attributes: Attributes,
) : KantarErrorEvent() {
    override val name: String = "com.ralranex.adtech.kantar.streamsFactoryCreationError"
    override val subdomain: String = KANTAR_PLUGIN_SUBDOMAIN

    /**
     * Combines both interfaces so one object carries error and playback details.
     */
    interface Attributes : ErrorAttributes, PlaybackAttributes
}
