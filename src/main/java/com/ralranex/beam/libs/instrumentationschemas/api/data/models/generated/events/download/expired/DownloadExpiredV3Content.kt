/*
 * Serializable class carrying a single editId string, with no defaults or validation.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

@Serializable
public class DownloadExpiredV3Content(
    public val editId: String,
)
