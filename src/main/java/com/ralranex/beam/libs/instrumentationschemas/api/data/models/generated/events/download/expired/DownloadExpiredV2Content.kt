/*
 * Holds the edit ID carried as the content of a version 2 expired download.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

@Serializable
class DownloadExpiredV2Content(val editId: String)
