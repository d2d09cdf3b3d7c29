/*
 * Localization error event holding an optional payload, a session order and a device time; it
 * turns itself into JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class UiLocalizationErrorV2(
    val payload: UiLocalizationErrorV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * These values are set in the class body rather than the constructor, so the JSON includes
     * them only if the shared format encodes default values.
     */
    override val eventType: String = "beam.errors.ui.localization_2.1"
    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}
