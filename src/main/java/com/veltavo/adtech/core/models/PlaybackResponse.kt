/*
 * Carries the outcome of a playback request: a session id, optional interstitial and ping URLs, an
 * optional video-view list, and the timeline, ad and chapter data it exposes as VodTimelineInfo.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.NonLinearAdBreak
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.VodTimelineInfo

/**
 * Only the last five parameters have defaults, each an empty list or set or null. Callers must
 * still pass the interstitial URL, video views and ping template explicitly, even when they are
 * null.
 */
data class PlaybackResponse(
    override val forecastTimeline: List<TimelineEntry>,
    val sessionId: String,
    val interstitialURL: Http.Url?,
    val videoView: List<String>?,
    val pingUrlTemplate: Http.UrlTemplate?,
    override val adBreaks: List<AdBreak>,
    override val chapters: List<Chapter>,
    override val nonLinearAdBreaks: List<NonLinearAdBreak> = listOf(),
    override val pauseAd: PauseAd? = null,
    override val ticketStubAd: TicketStubAd? = null,
    override val brandedContent: BrandedContent? = null,
    val disabledCapabilities: Set<Capability> = setOf()
) : VodTimelineInfo
