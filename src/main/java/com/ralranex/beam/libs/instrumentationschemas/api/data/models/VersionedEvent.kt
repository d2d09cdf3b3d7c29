/*
 * Holds the fields every built event shares: type, session update, order and device time, plus
 * JSON serialization.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models

import kotlinx.serialization.json.JsonElement

interface VersionedEvent {

    val eventType: String

    val sessionUpdate: String

    val sessionOrder: Int

    val deviceOccurredAt: Long

    fun serialize(): JsonElement
}
