/*
 * Maps stream type, break type and ad type to a Comscore ad media type, choosing one of two tables
 * by whether the stream is on demand.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

internal fun setMediaType(
    streamType: StreamType,
    breakType: AdBreak.AdBreakType,
    adType: LinearAd.Type
): ComscoreAdMetadata.MediaType? {
    // Only VOD reads the break type; any other stream type reads only the ad type.
    return if (streamType == StreamType.VOD) {
        when (breakType) {
            AdBreak.AdBreakType.PREROLL -> ComscoreAdMetadata.MediaType.ON_DEMAND_PRE_ROLL
            AdBreak.AdBreakType.MIDROLL -> ComscoreAdMetadata.MediaType.ON_DEMAND_MID_ROLL
            AdBreak.AdBreakType.POSTROLL -> ComscoreAdMetadata.MediaType.ON_DEMAND_POST_ROLL
            else -> null
        }
    } else {
        // Covers every ad type with no else, so this branch never returns null; null comes only
        // from an unlisted VOD break type.
        when (adType) {
            LinearAd.Type.AD -> ComscoreAdMetadata.MediaType.LIVE
            LinearAd.Type.FILLER -> ComscoreAdMetadata.MediaType.OTHER
            LinearAd.Type.KIDS_BUMPER -> ComscoreAdMetadata.MediaType.OTHER
            LinearAd.Type.SPONSOR -> ComscoreAdMetadata.MediaType.OTHER
            LinearAd.Type.PROMO -> ComscoreAdMetadata.MediaType.OTHER
        }
    }
}
