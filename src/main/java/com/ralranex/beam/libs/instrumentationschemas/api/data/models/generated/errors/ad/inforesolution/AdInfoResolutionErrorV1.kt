/*
 * Models a versioned instrumentation error event that carries a payload, a session order and a
 * device timestamp, with event type and session update given defaults. It implements
 * VersionedEvent, and serialize turns the instance into a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Ad information fails to resolve.
 */
@Serializable
class AdInfoResolutionErrorV1(
    val payload: AdInfoResolutionErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.ad.inforesolution_1.1",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
  /**
   * This encodes through the shared JsonUtils.format, so whether the defaulted eventType and
   * sessionUpdate appear in the output depends on that format's settings.
   */
  override fun serialize(): JsonElement {
    val defaultJson = JsonUtils.format
    return defaultJson.encodeToJsonElement(AdInfoResolutionErrorV1.serializer(), this)
  }
}
