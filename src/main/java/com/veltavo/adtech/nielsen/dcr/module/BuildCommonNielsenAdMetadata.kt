/*
 * Turns ad model data into Nielsen ad fields: an asset ID and a roll position.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload

internal const val NO_FILMCODE = "no filmcode"

/**
 * Uses a non-blank copy code, then adId, then NO_FILMCODE when both are missing.
 */
internal val Ad.nielsenAssetIdSE: String
    get() = adSourceMetadata?.copyCode.orNullIfBlank() ?: this.adId ?: NO_FILMCODE

/**
 * Same order as nielsenAssetIdSE, but ends with an empty string instead.
 */
internal val Ad.nielsenAssetId: String
    get() = adSourceMetadata?.copyCode.orNullIfBlank() ?: this.adId.orEmpty()

/**
 * Any break type other than PREROLL or POSTROLL becomes MIDROLL.
 */
internal fun AdBreak.AdBreakType.toNielsenDomain() = when (this) {
    AdBreak.AdBreakType.PREROLL -> RegionalNielsenPayload.Metadata.Ad.AdType.PREROLL
    AdBreak.AdBreakType.POSTROLL -> RegionalNielsenPayload.Metadata.Ad.AdType.POSTROLL
    else -> RegionalNielsenPayload.Metadata.Ad.AdType.MIDROLL
}
