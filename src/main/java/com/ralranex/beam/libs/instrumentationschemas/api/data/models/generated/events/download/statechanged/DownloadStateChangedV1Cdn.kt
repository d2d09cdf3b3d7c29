package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name is required. Input with a missing manifest or segment field still decodes, and that
 * field becomes null.
 */
@Serializable
public class DownloadStateChangedV1Cdn(
	/** The name of the CDN used to download the media. */
	@SerialName("name")
	public val name: DownloadStateChangedV1Name,
	/** The time the manifest expires. */
	@SerialName("manifestExpiresAt")
	public val manifestExpiresAt: Long? = null,
	/** The CDN base resource URL from which the media manifest was requested. */
	@SerialName("manifestResource")
	public val manifestResource: String? = null,
	/** The CDN base resource URL from which the A/V media segments were requested. */
	@SerialName("segmentResource")
	public val segmentResource: String? = null,
)
