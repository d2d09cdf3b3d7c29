/*
 * Serializable ad-break content that holds one edit identifier string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import kotlinx.serialization.Serializable

@Serializable
class AdAdBreakV1Content(
  val editId: String,
)
