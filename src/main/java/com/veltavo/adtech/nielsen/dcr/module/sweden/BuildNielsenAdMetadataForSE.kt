/*
 * Turns an AdState into Swedish Nielsen ad metadata: break type, asset id and duration come from
 * the ad and its break, programmatic is always reported false, and a missing ad system becomes an
 * empty string.
 */
package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo
import com.veltavo.adtech.nielsen.dcr.module.nielsenAssetIdSE
import com.veltavo.adtech.nielsen.dcr.module.toNielsenDomain

internal fun buildNielsenAdMetadataForSE(adState: AdState): NielsenAdMetadataSE = NielsenAdMetadataSE(
    type = adState.adBreak.type.toNielsenDomain(),
    assetid = adState.ad.nielsenAssetIdSE,
    length = adState.ad.duration,
    isprogrammatic = false.toYesNo(),
    adplatformorigin = adState.ad.adSourceMetadata?.adSystem.orEmpty(),
    adidx = NielsenAdMetadataSE.AdIdx(
        adIndex = adState.adIndexInBreak,
        totalAds = adState.adBreak.linearAds.size
    )
)
