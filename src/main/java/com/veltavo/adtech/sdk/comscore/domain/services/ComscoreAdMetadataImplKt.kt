/*
 * Maps stream type, break type and ad type to an ad media type; the JvmName annotation fixes the
 * Java-facing class name of this top-level function.
 */
@file:JvmName("ComscoreAdMetadataImplKt")

package com.veltavo.adtech.sdk.comscore.domain.services

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreAdMetadata

internal fun setMediaType(
    streamType: StreamType, breakType: AdBreak.AdBreakType, adType: LinearAd.Type
): ComscoreAdMetadata.MediaType? {
   // VOD streams choose by break position alone and ignore adType, so a VOD MIDROLL break gives
   // ON_DEMAND_MID_ROLL and any other break type gives null.
   return if(streamType == StreamType.VOD) when (breakType) {
        AdBreak.AdBreakType.PREROLL -> ComscoreAdMetadata.MediaType.ON_DEMAND_PRE_ROLL
        AdBreak.AdBreakType.MIDROLL -> ComscoreAdMetadata.MediaType.ON_DEMAND_MID_ROLL
        AdBreak.AdBreakType.POSTROLL -> ComscoreAdMetadata.MediaType.ON_DEMAND_POST_ROLL
        else -> null
    }else when (adType) {
       LinearAd.Type.KIDS_BUMPER,
       LinearAd.Type.SPONSOR,
       LinearAd.Type.PROMO,
       LinearAd.Type.FILLER -> ComscoreAdMetadata.MediaType.OTHER
       LinearAd.Type.AD -> ComscoreAdMetadata.MediaType.LIVE
    }
}
