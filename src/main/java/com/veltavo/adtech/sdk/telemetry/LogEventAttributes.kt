/*
 * Formats telemetry for the debug log. logEventAttributes checks an event's attributes against
 * each attribute interface and collects one info string per match, then logs them under a banner
 * naming the event. logTraceAttributes prints a span's context, timing, status, attributes and
 * events, and relies on formatEvents for the event list.
 */
package com.veltavo.adtech.sdk.telemetry

import timber.log.Timber

/**
 * Separate tags keep event output and span output apart in the log.
 */
private val TAG_EVENT = "AdTechSdk:Event"
private val TAG_TRACE = "AdTechSdk:Trace"

/**
 * Returns a placeholder line for an empty list; otherwise it returns one block per event showing
 * its logRecord, joined by newlines.
 */
private fun formatEvents(events: List<TelemetrySpan.Event>): String {
    return if (events.isEmpty()) {
        "║    No events recorded"
    } else {
        events.joinToString(separator = "\n") { event ->
            """
             ─ Event
              Log Record: ${event.logRecord}
        """.trimIndent()
        }
    }
}

internal fun logEventAttributes(
    event: TelemetryEvent,
    verbosity: Verbosity,
) {
    val attributes = event.attributes
    val eventType = event.name

    // The checks are independent ifs rather than a when, so an object implementing several
    // interfaces adds several lines in this order. For example, LinearAdAttributes also matches
    // AdBreakAttributes and AdAttributes, giving at least three entries, and HttpResultAttributes
    // also matches HttpRequestAttributes.
    val eventTypes =
        buildList {
            if (attributes is LinearAdAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is AdBreakAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is AdAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is BeaconAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is PlayheadAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is NonLinearAdAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is VastAdBeaconAttributes) {
                add(attributes.toInfoString())
            }

            if (attributes is HttpRequestAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is HttpResultAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is PlaybackAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            if (attributes is ErrorAttributes) {
                add(attributes.toInfoString(verbosity))
            }

            // This runs only when no interface matched and attributes is non-null, and it prints
            // to standard output rather than through Timber.
            if (isEmpty() && attributes != null) {
                println("Unknown attributes type: ${attributes::class.simpleName}")
            }
        }

    Timber.tag(TAG_EVENT)
    Timber.d(
        buildString {
            // When nothing matched, or the attributes are null, only this banner line is logged.
            append("═══════════════════════${eventType}═══════════════════════\n")
            append(eventTypes.joinToString(separator = "\n"))
        },
    )
}

// Logs detailed trace information
internal fun logTraceAttributes(
    span: TelemetrySpan,
    verbosity: Verbosity,
) {
    // The tag is set right before the call because a Timber tag covers only the next log call.
    Timber.tag(TAG_TRACE)
    Timber.d(
        """
    ═══════════════════════ TELEMETRY SPAN ══════════════════════
     Span Name: ${span.spanName}
     Trace Context:
        • Trace ID: ${span.context.traceId}
        • Span ID: ${span.context.spanId}
        • Parent ID: ${span.parentId ?: "None"}
     Timing:
        • Start: ${span.startTime}
        • End: ${span.endTime} 
     Status: ${span.status}
     Attributes: ${span.attributes?.toString() ?: "None"}
     Events Count: ${span.events.size}:
    ${formatEvents(span.events)}
    """.trimIndent(),
    )
}
