/*
 * Three media quality tiers, each carrying its own name as its string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadRenewalCompletedV2MediaQuality(val value: String) {
	GOOD("GOOD"),
	BETTER("BETTER"),
	BEST("BEST")
}
