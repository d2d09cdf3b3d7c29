/*
 * Ad metadata implementing RegionalNielsenPayload.Metadata.Ad, with nullable assetid and type plus
 * a required isthirdpartyad flag serialized as "yes" or "no".
 */
package com.veltavo.adtech.nielsen.dcr.domain.denmark

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.YesNo
import kotlinx.serialization.Serializable

@Serializable
public data class NielsenAdMetadataDK(
    override val assetid: String?,
    override val type: RegionalNielsenPayload.Metadata.Ad.AdType?,
    val isthirdpartyad: YesNo
) : RegionalNielsenPayload.Metadata.Ad
