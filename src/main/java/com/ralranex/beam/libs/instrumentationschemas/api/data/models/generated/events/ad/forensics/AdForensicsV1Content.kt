/*
 * Serializable model that identifies the ad forensics content by a single edit ID string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics

import kotlinx.serialization.Serializable

@Serializable
public class AdForensicsV1Content(
    public val editId: String,
)
