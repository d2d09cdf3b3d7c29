/*
 * Serializable payload that bundles an error, page, view and optional omd, and wraps itself into a
 * UiComponentErrorV1 event once the caller supplies session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class UiComponentErrorV1Payload(
  val err: UiComponentErrorV1Error,
  val page: UiComponentErrorV1Page,
  val view: UiComponentErrorV1View,
  val omd: UiComponentErrorV1Omd? = null,
): EventPayload<UiComponentErrorV1> {
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): UiComponentErrorV1 = UiComponentErrorV1(
    payload = this,
    sessionOrder = sessionOrder,
    deviceOccurredAt = deviceOccurredAt,
  )

  /**
   * Encodes only this payload, not the wrapping event, into a JSON tree using the shared JsonUtils
   * format.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}
