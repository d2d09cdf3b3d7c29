package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * This event is produced when an error occurs in a Ui Component.
 *
 * @property sessionOrder Session Order By EventTimeStamp
 * @property deviceOccurredAt Time Stamp On Agent
 * @property payload
 * @property sessionUpdate Session Updated as identified by Beam libraries
 */
@Serializable
public class UiComponentErrorV2(
    public val payload: UiComponentErrorV2Payload? = null,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.errors.ui.component_2.1",
    public override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    /**
     * Encodes the whole event, payload included, through the shared JsonUtils format, so its
     * settings decide how nulls and defaults such as eventType appear.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }
}
