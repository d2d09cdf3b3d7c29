/*
 * Models a pause ad as an immutable data class whose fields all default to null or empty, so it
 * can be built from partial ad data. It meets the Ad contract through the overridden fields and
 * its own Events type. imageSource is set in the class body, so it stays out of equals, hashCode
 * and copy's parameters and is recomputed from creative in every new instance, copies included.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Http

/**
 * A non-linear ad shown while playback is paused.
 */
public data class PauseAd(
    public val adType: String? = null,
    override val adId: String? = null,
    override val adSourceMetadata: Ad.AdSourceMetadata? = null,
    override val creative: String? = null,
    override val creativeId: String? = null,
    public val creativeType: String? = null,
    override val title: String? = null,
    override val events: Events = Events(),
    override val error: List<String> = emptyList(),
    override val apiFramework: String? = null,
    public val verifications: List<LinearAd.Verification>? = null,
    public val shoppableOverlayData: ShoppableOverlayData? = null,
) : Ad {
    /* URL built from the creative, or null when there is no creative. */
    public val imageSource: Http.Url? = creative?.let { Http.Url(it) }

    /**
     * Only impression and complete URL lists, both empty by default, so an ad with no tracking
     * data still builds.
     */
    public data class Events(
        override val impressions: List<String> = emptyList(),
        override val completes: List<String> = emptyList(),
    ) : Ad.Events

    /**
     * Every field is nullable but has no default, so each must be passed explicitly, even as null.
     */
    public data class ShoppableOverlayData(
        val adSlotId: String?,
        val creativeUrl: String?,
        val productId: String?,
        val productTitle: String?,
        val productPrice: String?,
        val productQRCodeCreativeUrl: String?,
    )
}
