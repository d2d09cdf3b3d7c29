package com.veltavo.adtech.nielsen.dcr.module.denmark

import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenAdMetadataDK
import com.veltavo.adtech.nielsen.dcr.module.getNielsenAssetId
import com.veltavo.adtech.nielsen.dcr.module.toNielsenDomain

/**
 * adSkipStatus is yes only when creativeId is non-null and non-blank; null, empty or whitespace
 * ids give no.
 */
internal fun buildNielsenAdMetadataForDK(adState: AdState) =
    NielsenAdMetadataDK(
        adId = adState.ad.getNielsenAssetId(),
        adType = adState.adBreak.type.toNielsenDomain(),
        adSkipStatus = adState.ad.creativeId.isNullOrBlank().not().toYesNo(),
    )
