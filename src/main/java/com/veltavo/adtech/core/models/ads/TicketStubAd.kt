/*
 * Models one ticket-stub ad as an immutable Ad value, holding optional layout, timing, click and
 * resource fields plus tracking URL lists; imageSource is computed from creative when each
 * instance is built, and is left out of equals and copy arguments.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback

/**
 * Only adSourceMetadata, creative and creativeId lack defaults, so callers must pass them, even as
 * null.
 */
public data class TicketStubAd(
    public val scalable: Boolean? = null,
    public val adType: String? = null,
    public val timeOffset: Playback.Duration? = null,
    public val overlayDuration: Playback.Duration? = null,
    public val width: Double? = null,
    public val height: Double? = null,
    public val clickThrough: String? = null,
    public val staticResources: List<String> = emptyList(),
    override val adId: String? = null,
    override val adSourceMetadata: Ad.AdSourceMetadata?,
    override val creative: String?,
    override val creativeId: String?,
    public val creativeType: String? = null,
    override val title: String? = null,
    override val events: Events = Events(),
    override val error: List<String> = emptyList(),
    override val apiFramework: String? = null,
) : Ad {
    /* URL built from the creative, or null when there is no creative. */
    public val imageSource: Http.Url? = creative?.let { Http.Url(it) }

    /**
     * Tracking lists default to empty; adexpands goes beyond the Ad.Events members.
     */
    public data class Events(
        override val impressions: List<String> = emptyList(),
        override val completes: List<String> = emptyList(),
        val adexpands: List<String> = emptyList(),
    ) : Ad.Events
}
