/*
 * Serializable holder for one edit identifier, written under the key editId.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.Serializable

@Serializable
public class DownloadRenewalStartedV2Content(
    public val editId: String,
)
