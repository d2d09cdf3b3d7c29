/*
 * Models a versioned UI component error event, with an optional payload, its order in the session
 * and a device timestamp, and encodes it to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiComponentErrorV3(
    public val payload: UiComponentErrorV3Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.errors.ui.component_3.1"
    override val sessionUpdate: String = "CONTINUE"
    override fun serialize() : JsonElement {
        val json = JsonUtils.format
        // The plugin-generated serializer for this class, used with the shared format, builds the
        // JsonElement.
        return json.encodeToJsonElement(serializer(), this)
    }
}
