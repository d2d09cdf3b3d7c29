/*
 * Wraps an optional UI component error payload as a versioned event with a fixed event type and
 * session update, and turns itself into JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class UiComponentErrorV1(
    val payload: UiComponentErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
): VersionedEvent {

    override val eventType: String = "beam.errors.ui.component_1.0"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes with the generated serializer; whether the constant eventType and sessionUpdate
     * appear depends on how JsonUtils.format treats default values.
     */
    override fun serialize(): JsonElement = JsonUtils.format
        .encodeToJsonElement(serializer(), this)
}
