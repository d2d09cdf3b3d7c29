package com.veltavo.adtech.sdk.kantar

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/**
 * Sealed base for Kantar telemetry events that builds each full event name from a short name and
 * puts all of them under the kantar subdomain.
 */
internal sealed class KantarTraceEvent(shortName: String) : TelemetryEvent {
    /**
     * Example: "channelDelineation" becomes "com.ralranex.adtech.kantar.channelDelineation".
     */
    override val name: String = "com.ralranex.adtech.kantar.$shortName"

    override val subdomain: String = "kantar"
}
