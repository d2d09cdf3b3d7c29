/*
 * Base for this integration's trace events: it derives each event's full name from a short name
 * and places all of them in one shared subdomain.
 */
package com.veltavo.adtech.sdk.comscore.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

internal sealed class ComscoreTraceEvent protected constructor(
    shortName: String
) : TelemetryEvent {

    /**
     * For example, "trackingConsent" gives "com.ralranex.adtech.comscore.trackingConsent".
     */
    final override val name = "com.ralranex.adtech.comscore.$shortName"
    final override val subdomain: String = COMSCORE_TELEMETRY_SUBDOMAIN
}
