/*
 * Carries the data of one legacy beacon v2 event: four required fields and ten optional ones that
 * default to null. serialize turns it into a JSON tree, and buildEvent wraps it into a
 * LegacyBeaconV2 event together with its ordering and timing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
  class LegacyBeaconV2Payload(
      val action: LegacyBeaconV2Action,
      val content: LegacyBeaconV2Content,
      val streamPosition: Double,
      val streamProviderSessionId: String,
      val adId: String? = null,
      val adIndex: Int? = null,
      val assetId: String? = null,
      val beaconIndex: String? = null,
      val breakIndex: Int? = null,
      val breakType: String? = null,
      val contentPosition: Double? = null,
      val creativeId: String? = null,
      val duration: Double? = null,
      val playbackId: String? = null,
  ) : EventPayload<LegacyBeaconV2> {
      /**
       * Uses this class's generated serializer with the shared JsonUtils format, so how nulls and
       * defaults are written depends on that format's settings.
       */
      override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

      /**
       * Passes this payload along with the caller's session order and device time.
       */
      override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
          LegacyBeaconV2(this, sessionOrder, deviceOccurredAt)
  }
