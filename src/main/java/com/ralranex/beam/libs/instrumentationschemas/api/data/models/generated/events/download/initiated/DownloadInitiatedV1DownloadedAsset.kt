/*
 * Wraps the chosen media download quality so the event serializes it as a nested object.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
public class DownloadInitiatedV1DownloadedAsset(
    public val mediaDownloadQuality: DownloadInitiatedV1MediaDownloadQuality,
)
