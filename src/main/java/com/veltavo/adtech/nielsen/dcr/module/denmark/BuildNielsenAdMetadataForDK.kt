/*
 * Maps one ad state onto Danish Nielsen ad metadata: the asset id, the break type and a
 * third-party flag.
 */
package com.veltavo.adtech.nielsen.dcr.module.denmark

import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenAdMetadataDK
import com.veltavo.adtech.nielsen.dcr.module.nielsenAssetId
import com.veltavo.adtech.nielsen.dcr.module.toNielsenDomain

/**
 * isthirdpartyad is the toYesNo form of true only when the creative id is non-null and not blank,
 * so a null or whitespace-only id maps from false.
 */
internal fun buildNielsenAdMetadataForDK(adState: AdState) =
    NielsenAdMetadataDK(
        assetid = adState.ad.nielsenAssetId,
        type = adState.adBreak.type.toNielsenDomain(),
        isthirdpartyad = adState.ad.creativeId.isNullOrBlank().not().toYesNo(),
    )
