/*
 * A payload builds its versioned event, stamped by default with the current epoch milliseconds,
 * and serializes itself to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models

import kotlinx.serialization.json.JsonElement

interface EventPayload<out T: VersionedEvent> {
    fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long = System.currentTimeMillis()): T

    fun serialize(): JsonElement
}
