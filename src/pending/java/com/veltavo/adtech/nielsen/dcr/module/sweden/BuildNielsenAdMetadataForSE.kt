package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo
import com.veltavo.adtech.nielsen.dcr.module.getNielsenAssetIdSE
import com.veltavo.adtech.nielsen.dcr.module.toNielsenDomain

/**
 * The ad's position in its break and the break's linear-ad count fill adIdx. fullEpisode is always
 * "no", and a missing ad system becomes an empty string.
 */
internal fun buildNielsenAdMetadataForSE(adState: AdState): NielsenAdMetadataSE = NielsenAdMetadataSE(
    type = adState.adBreak.type.toNielsenDomain(),
    assetId = adState.ad.getNielsenAssetIdSE(),
    duration = adState.ad.duration,
    fullEpisode = false.toYesNo(),
    adSystemName = adState.ad.adSourceMetadata?.adSystem.orEmpty(),
    adIdx = NielsenAdMetadataSE.AdIdx(
        adFramePosition = adState.adIndexInBreak,
        adEpisodeLength = adState.adBreak.linearAds.size
    )
)
