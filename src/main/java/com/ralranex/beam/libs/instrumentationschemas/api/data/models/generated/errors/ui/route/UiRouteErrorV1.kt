/*
 * Serializable route-error event implementing VersionedEvent: the caller supplies the session
 * order and device timestamp, and may add a payload, while the event type and session update are
 * constant.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class UiRouteErrorV1(
    val payload: UiRouteErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    // Fixed per schema; serialized only when they differ from these defaults.
    override val eventType: String = "beam.errors.ui.route_1.1"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes through the shared JsonUtils.format using this class's generated serializer, so the
     * output follows that format's settings.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
