/*
 * Lists the asset kinds a download state-change event can report; each constant serializes to JSON
 * as its own name and exposes that same text as value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadStateChangedV1AssetType(
	public val `value`: String,
) {
	/**
	 * Serial name and value both repeat the constant name; changing one alone makes the JSON and
	 * value disagree.
	 */
	@SerialName("FEATURE") FEATURE(value = "FEATURE"),
	@SerialName("EPISODE") EPISODE(value = "EPISODE"),
	@SerialName("EXTRA") EXTRA(value = "EXTRA"),
	@SerialName("PROMO") PROMO(value = "PROMO"),
	@SerialName("PREVIEW") PREVIEW(value = "PREVIEW"),
	@SerialName("NON_VIDEO_AD") NON_VIDEO_AD(value = "NON_VIDEO_AD"),
	@SerialName("VIDEO_AD") VIDEO_AD(value = "VIDEO_AD"),
	@SerialName("PAUSE_AD") PAUSE_AD(value = "PAUSE_AD"),
	@SerialName("CLIP") CLIP(value = "CLIP"),
}
