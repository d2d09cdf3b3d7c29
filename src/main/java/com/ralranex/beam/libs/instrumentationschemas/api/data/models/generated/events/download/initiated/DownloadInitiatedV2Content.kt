/*
 * Serializable wrapper holding only the edit identifier for version 2 content.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
class DownloadInitiatedV2Content(
  val editId: String,
)
