/*
 * Turns the viewability settings of a linear ad into timed impression triggers and fires their
 * report URLs as playback progresses, exits or fails. onAdEvent loads the ad and ad-break data and
 * builds an ImpressionTracker. onProgressEvent, onPlayerExit and onErrorEvent then ask that
 * tracker for URLs and pass them to performRequests. Playback and playhead attributes are cached
 * from state and progress events and attached to each request, so a request sent before both are
 * known carries no context. All subscriptions share one CompositeDisposable, which
 * clearViewabilityDisposable empties along with the tracker.
 */
package com.veltavo.adtech.sdk.viewability.plugin

import com.veltavo.adtech.sdk.playerservices.getDataRx
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.viewability.ViewabilityPluginRepository
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityContext
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.ralranex.adtech.common.Position
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/**
 * Inscreen times are given in seconds while ad start times are in milliseconds, and this factor
 * converts between them.
 */
private const val TIME_SECONDS_TO_MILLISECONDS: Int = 1000
private const val VIEWABILITY_TAG = "Viewability"

class ViewabilityInteractor(
    private val defaultInScreenTime: Double,
    internal val pluginRepository: ViewabilityPluginRepository
) {
    /**
     * Holds the ad-data loads and every outstanding URL request, so clearing it cancels them all
     * at once.
     */
    private val disposable = CompositeDisposable()
    /**
     * These attributes are only ever overwritten, never reset, so values from an earlier ad stay
     * in use until a new event replaces them.
     */
    private var playbackAttributes: PlaybackAttributes? = null
    private var playheadAttributes: PlayheadAttributes? = null

    /**
     * Set per ad by onAdEvent and nulled by clearViewabilityDisposable; while it is null,
     * progress, exit and error events send nothing.
     */
    internal var tracker: ImpressionTracker? = null

    fun onAdEvent(ad: LinearAdRange) {
        Timber.tag(VIEWABILITY_TAG).d("onAdEvent viewableImpressions")
        val adBreak = ad.parent
        // zipWith pairs the ad data with its break data, so a tracker is built only after both
        // have arrived.
        ad.getDataRx()
            .zipWith(adBreak.getDataRx()) { adData, adBreakData -> adData to adBreakData }
            .subscribe {
                val adData = it.first
                val adBreakData = it.second
                // If the ad has no viewableImpressions, the map yields null, the also block is
                // skipped and tracker is left as it was.
                adData.viewableImpressions?.map { viewableImpression ->
                    Timber.tag(VIEWABILITY_TAG).d("ad.startTime ${ad.startTimeMs.value}  ")
                    Timber.tag(VIEWABILITY_TAG).d("inScreenTime ${viewableImpression.inScreenTime ?: defaultInScreenTime}  ")
                    Timber.tag(VIEWABILITY_TAG).d("triggerTime ${ad.startTimeMs.value + (viewableImpression.inScreenTime ?: defaultInScreenTime) * TIME_SECONDS_TO_MILLISECONDS}")
                    // Example: an ad start of 30000 ms, a null inScreenTime and a
                    // defaultInScreenTime of 2.0 give triggerTime 30000 + 2.0 * 1000 = 32000.0 ms.
                    ViewableImpression(
                        triggerTime = ad.startTimeMs.value + (viewableImpression.inScreenTime ?: defaultInScreenTime) * TIME_SECONDS_TO_MILLISECONDS,
                        viewable = viewableImpression.viewable,
                        notViewable = viewableImpression.notViewable,
                        viewUndetermined = viewableImpression.viewUndetermined
                    )
                }?.also { viewableImpressions ->
                    tracker = ImpressionTracker(
                        impressions = viewableImpressions,
                        adId = adData.adId ?: "",
                        adBreakId = adBreakData.id
                    )
                }
                Timber.tag(VIEWABILITY_TAG).d("onAdEvent getDataRx call completes  ")
            }
            .addTo(disposable)
    }

    fun onProgressEvent(event: PlaybackProgressEvent) {
        // Playhead attributes are refreshed on every tick, before the tracker check, so any
        // request sent later carries the latest position.
        playheadAttributes = PlayheadAttributesImpl(
            Position(event.playheadData.streamPlayheadMs.value),
            Position(event.playheadData.contentPlayheadMs.value),
        )
        tracker?.let { currentTracker ->
            val viewabilityUrls = currentTracker.viewableImpressions(event.playheadData.streamPlayheadMs.value.toDouble())
            Timber.tag(VIEWABILITY_TAG).d("onProgressEvent:Perform requests for viewabile impressions: $viewabilityUrls")
            performRequests(viewabilityUrls, tracker = currentTracker)
        }
    }

    fun onPlaybackInfoResolutionStartEvent(event: PlaybackStateEvent.PlaybackInfoResolutionStartEvent) {
        // Live content maps to a DYNAMIC manifest type and anything else to STATIC.
        playbackAttributes = PlaybackAttributesImpl(
            contentId = event.contentMetadata.id,
            playbackId = event.playbackId,
            streamingManifestType = if (event.contentMetadata.initialStreamMode.isLiveContent()) {
                PlaybackAttributes.StreamingManifestType.DYNAMIC
            } else {
                PlaybackAttributes.StreamingManifestType.STATIC
            }
        )
    }

    fun onPlayerExit() {
        tracker?.let { currentTracker ->
            val viewabilityUrls = currentTracker.notViewableImpressions()
            Timber.tag(VIEWABILITY_TAG).d("onPlayerExit: Perform requests for not viewabile impressions: $viewabilityUrls")
            performRequests(viewabilityUrls, tracker = currentTracker)
        }
    }

    fun onErrorEvent(error: PlaybackStateEvent.ErrorEvent) {
        val currentTracker = tracker
        // Errors already marked as handled are ignored, and only unhandled ones send the
        // viewUndetermined URLs.
        if (currentTracker != null && !error.isHandled) {
            val urls = currentTracker.viewUndetermined()
            Timber.tag(VIEWABILITY_TAG).d("onErrorEvent: Perform requests for view undetermined: $urls")
            performRequests(urls, tracker = currentTracker)
        }
    }

    /**
     * Each URL goes out as its own request, and the outcomes are only logged. A null or empty list
     * sends nothing.
     */
    private fun performRequests(urls: List<String>?, tracker: ImpressionTracker) {
        if (!urls.isNullOrEmpty()) {
            urls.forEachIndexed { index, urlName ->
                Timber.tag(VIEWABILITY_TAG).d("Viewability URL : $urlName")
                pluginRepository.getViewabilityResponse(
                    urlName,
                    buildViewabilityContext(index, urls.size, tracker.getAdId(), tracker.adBreakId)
                ).subscribe({ isSuccessful ->
                    if (isSuccessful == true) {
                        Timber.d("Request successfully completed")
                    } else {
                        Timber.d("Request failed")
                    }
                }, { error ->
                    Timber.d("Request failed with error: ${error?.message}")
                }).addTo(disposable)
            }
        } else {
            Timber.d("Urls list is null or empty")
        }
    }

    // Returns null until both playback and playhead attributes are known
    private fun buildViewabilityContext(
        urlIndex: Int,
        urlCount: Int,
        adId: String,
        adBreakId: String
    ): ViewabilityContext? {
        return if (playbackAttributes != null && playheadAttributes != null) {
            ViewabilityContext(
                urlIndex = urlIndex,
                urlCount = urlCount,
                adId = adId,
                adBreakId = adBreakId,
                playbackAttributes = playbackAttributes!!,
                playheadAttributes = playheadAttributes!!
            )
        } else {
            null
        }
    }

    /**
     * clear() disposes the subscriptions but keeps the composite usable, so the next onAdEvent can
     * add to it. Nulling tracker stops further sends until a new ad arrives.
     */
    fun clearViewabilityDisposable() {
        disposable.run {
            clear()
        }
        tracker = null
    }
}
