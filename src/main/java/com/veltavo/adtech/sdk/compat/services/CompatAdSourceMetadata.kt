/*
 * Carries the identifying details of an ad's source as an immutable value that satisfies the
 * player's AdData.AdSourceMetadata interface; every field is nullable, and equality compares all
 * eleven.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.player.common.models.timeline.vastdata.AdData

internal data class CompatAdSourceMetadata (
    override val adId: String?,
    override val advertiserId: String?,
    override val campaignId: String?,
    override val creativeId: String?,
    override val creativeName: String?,
    override val copyCode: String?,
    override val adSystem: String?,
    override val adSource: String?,
    override val lineItemId: String?,
    override val placementId: String?,
    override val sponsor: String?
) : AdData.AdSourceMetadata
