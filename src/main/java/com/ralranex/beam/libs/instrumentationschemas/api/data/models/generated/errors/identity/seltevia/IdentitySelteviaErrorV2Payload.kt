/*
 * Bundles a required error record with optional Seltevia details and an omd block, and turns
 * itself either into JSON or into an IdentitySelteviaErrorV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The serializer this annotation generates is what serialize relies on.
 */
@Serializable
public class IdentitySelteviaErrorV2Payload internal constructor(
  /**
   * The details about the error.
   */
  public val err: IdentitySelteviaErrorV2Error,
  /**
   * The optional Seltevia details.
   */
  public val seltevia: IdentitySelteviaErrorV2Details? = null,
  /**
   * The optional omd block.
   */
  public val omd: IdentitySelteviaErrorV2Omd? = null
) : EventPayload<IdentitySelteviaErrorV2> {
  /**
   * The shared JsonUtils.format settings decide how null seltevia or omd appear.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

  /**
   * Hands this payload, session order and device time unchanged to the event.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySelteviaErrorV2 =
      IdentitySelteviaErrorV2(this, sessionOrder, deviceOccurredAt)
}
