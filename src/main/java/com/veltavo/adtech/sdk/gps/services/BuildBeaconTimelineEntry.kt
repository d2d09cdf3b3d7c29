/*
 * Builds an ad entry from a beacon event by matching the event's type, not its action, against the
 * ad actions with COMPLETE excluded, then reuses the ad entry builder. An unmatched type gives
 * null.
 */
package com.veltavo.adtech.sdk.gps.services

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsTimelineEntry

internal fun buildBeaconTimelineEntry(
    rawEntry: GpsTimelineEntry,
    adBreaks: List<AdBreak>
): TimelineEntry.AdEntry? {
    val eventActions = TimelineEntry.AdEntry.Action.values()
        .filter { it != TimelineEntry.AdEntry.Action.COMPLETE }

    val eventAction = eventActions.firstOrNull { it.action == rawEntry.event.type }
    // No entry for an event type that isn't known.
    return eventAction?.let { buildAdTimelineEntry(rawEntry, adBreaks, it) }
}
