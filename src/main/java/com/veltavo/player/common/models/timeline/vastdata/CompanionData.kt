package com.veltavo.player.common.models.timeline.vastdata

/**
 * Provides additional banner related content for an ad. A companion could be additional image or SIMID types included in the ad tag.
 *
 * @property apiFramework to indicate which type of companion is coming such as additional image or SIMID type.
 * @property creatives includes the url and creative type attribute of the iframe or image included.
 * */
data class CompanionData(val apiFramework: String, val creatives: List<CompanionCreative>) {
    /**
     * Both fields are non-null, so a creative lacking a URL or type cannot be represented.
     */
    data class CompanionCreative(val url: String, val creativeType: String)
}
