package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * err and view are required; omd and page may be absent and decode as null.
 */
@Serializable
public class UiComponentErrorV3Payload(
  /**
   * Metadata for the error
   */
  public val err: UiComponentErrorV3Error,
  /**
   * Metadata of the view where this error takes place
   */
  public val view: UiComponentErrorV3View,
  /**
   * Optional annotation for a component-specific error
   */
  public val omd: UiComponentErrorV3Omd? = null,
  /**
   * Optional annotation for the page ID & URI
   */
  public val page: UiComponentErrorV3Page? = null,
) : EventPayload<UiComponentErrorV3> {
  /**
   * Uses the shared JsonUtils.format, so its settings decide how null annotations are written.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
    UiComponentErrorV3Payload.serializer(),
    this
  )

  /**
   * Wraps this payload with the caller's session order and device timestamp.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): UiComponentErrorV3 =
      UiComponentErrorV3(this, sessionOrder, deviceOccurredAt)
}
