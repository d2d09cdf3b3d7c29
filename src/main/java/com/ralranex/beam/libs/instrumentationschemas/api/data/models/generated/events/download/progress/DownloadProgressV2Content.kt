/*
 * Serializable value that carries a single edit identifier as an editId field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
class DownloadProgressV2Content(
    val editId: String,
)
