package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.Serializable

/**
 * Nielsen ad metadata fields for the DK region
 */
@Serializable
data class NielsenAdMetadataDK (
    override val assetid: String?,
    override val type: RegionalNielsenPayload.Metadata.Ad.AdType?,
    val isthirdpartyad: YesNo,
) : RegionalNielsenPayload.Metadata.Ad
