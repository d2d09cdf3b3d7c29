/*
 * Browse navigation event that holds a payload, a session order and a device timestamp, and
 * encodes itself to JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement

@Serializable
class NavigationBrowseV3(
  val payload: NavigationBrowseV3Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long
): VersionedEvent {
  override val eventType: String = "beam.events.navigation.browse_3.2"
  override val sessionUpdate: String = "EXTEND"

  /**
   * Uses this class's generated serializer, so the initialized eventType and sessionUpdate are
   * written only if JsonUtils.format encodes default values.
   */
  override fun serialize(): JsonElement {
    return JsonUtils.format.encodeToJsonElement(serializer(), this)
  }
}
