/*
 * Closed set of hit kinds, each with a name and an event type that defaults to stream.
 */
package com.veltavo.adtech.gemius

internal sealed class GemiusHitCategory(
    val nameStr: String,
    val type: GemiusHitEventType = GemiusHitEventType.STREAM
)
