/*
 * Combines required error, referrer and view parts with optional omd and page parts into one
 * serializable route error payload, which becomes a UiRouteErrorV2 event once buildEvent supplies
 * the ordering and timing values.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiRouteErrorV2Payload(
  public val err: UiRouteErrorV2Error,
  public val referrer: UiRouteErrorV2Referrer,
  public val view: UiRouteErrorV2View,
  public val omd: UiRouteErrorV2Omd? = null,
  public val page: UiRouteErrorV2Page? = null,
) : EventPayload<UiRouteErrorV2> {
  /**
   * Uses this class's generated serializer with the shared JsonUtils.format, yielding a
   * JsonElement tree rather than a string.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
    Companion.serializer(),
    this,
  )

  /**
   * Passes this payload itself, unchanged, with the given session order and device time.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): UiRouteErrorV2 =
      UiRouteErrorV2(
    this,
    sessionOrder,
    deviceOccurredAt,
  )
}
