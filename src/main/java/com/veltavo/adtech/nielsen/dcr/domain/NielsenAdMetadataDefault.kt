/*
 * A serializable data class that holds an ad's optional asset id and ad type.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.Serializable

@Serializable
internal data class NielsenAdMetadataDefault(
    override val assetid: String?,
    override val type: RegionalNielsenPayload.Metadata.Ad.AdType?
) : RegionalNielsenPayload.Metadata.Ad
