/*
 * Describes the CDN for a download-progress event: its name and an optional manifest resource,
 * null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
class DownloadProgressV1Cdn(
    val name: DownloadProgressV1Name,
    val manifestResource: String? = null,
)
