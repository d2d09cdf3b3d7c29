package com.ralranex.beam.libs.instrumentationsdk.api

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.getAllEventTypes
import com.ralranex.beam.libs.instrumentationsdk.api.data.models.Forwarder
import com.ralranex.beam.libs.instrumentationsdk.api.data.models.enums.ForwarderStatus
import java.util.regex.Pattern

/**
 * Results are cached per event type and never cleared, so each type is evaluated against the
 * forwarders only once. The cache is a plain unsynchronised map.
 */
internal class EventTypeVerifier(
    private val forwarder: List<Forwarder>
) {

    // Get the set of event types once during initialization
    private val eventTypes = getAllEventTypes()

    // Cache of whether each event type is allowed by the forwarders
    private val forwarderCache = mutableMapOf<String, Boolean>()

    /**
     * Determines whether an event is allowed based on the forwarder rules.
     * Caches the result for faster repeated lookups.
     */
    private fun isEventAllowedByForwarder(eventType: String, forwarders: List<Forwarder>): Boolean {
        // Check if result is already cached, return it if available
        forwarderCache[eventType]?.let { return it }

        // Initialize the cache entry to true and compute the result
        forwarderCache[eventType] = true

        // Iterate over the forwarders
        forwarders.forEach { forwarder ->
            forwarder.matchers.forEach { matcher ->
                // Check if the eventType matches the matcher
                if (eventTypes.contains(eventType) && matcherContainsEvent(eventType, matcher)) {
                    // Among matching rules, the last one wins, except OFF, which returns false at
                    // once. With no match the event is allowed. For example, ISDK_ONLY followed by
                    // LESDK_ONLY gives false.
                    when (forwarder.status) {
                        ForwarderStatus.ISDK_ONLY -> forwarderCache[eventType] = true
                        ForwarderStatus.LESDK_ONLY -> forwarderCache[eventType] = false
                        ForwarderStatus.DUAL_EMIT -> forwarderCache[eventType] = true
                        ForwarderStatus.OFF -> {
                            forwarderCache[eventType] = false
                            return false // Event definitely not allowed, terminate early
                        }
                    }
                }
            }
        }

        // Return the final result from the cache
        return forwarderCache[eventType] ?: true
    }

    /**
     * Checks if the given event type matches the matcher pattern.
     * Supports exact match or wildcard matching.
     */
    private fun matcherContainsEvent(eventType: String, matcher: String): Boolean {
        // A matcher has the form "isdk:<pattern>". Any other prefix never matches.
        if (matcher.isEmpty())
            return false

        val parts = matcher.split(":")
        if (parts[0] != "isdk")
            return false

        // A trailing * gives a prefix match, so "isdk:page*" matches "pageView". Otherwise the
        // whole type must be equal. Quoting keeps characters like dots literal.
        val regex = if (parts[1].endsWith("*")) {
            Regex("^" + Pattern.quote(parts[1].trim('*')))
        } else {
            Regex("^" + Pattern.quote(parts[1]) + "$")
        }

        return regex.containsMatchIn(eventType)
    }

    /**
     * Verifies if a given event type is valid and allowed.
     *
     * @param eventType The event type to validate.
     * @return True if the event is valid and allowed, false otherwise.
     */
    fun eventTypeIsValid(eventType: String): Boolean {
        // Unknown types fail before the forwarder check, so they are never added to the cache.
        return eventTypes.contains(eventType) && isEventAllowedByForwarder(eventType, forwarder)
    }
}
