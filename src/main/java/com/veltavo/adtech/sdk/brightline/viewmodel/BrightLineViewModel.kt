/*
 * Drives an interactive BrightLine overlay during linear ads by combining player playback events,
 * a BrightLine ad event stream and the events of a BrightLine adapter. When the user may be
 * tracked, a ShowAd event stores the ad's data, posts an "n of m" counter, starts a
 * once-per-second countdown fed by the latest stream playhead, and asks the adapter to render the
 * creative while other overlays are hidden. A HideAd event, or the adapter's own AdCompleted
 * event, undoes that, and other adapter events pause or resume playback or report clicks and
 * errors to event streams and telemetry. Playhead positions, playbackId and playable are written
 * by the player subscriptions and read by later ad and telemetry calls, and release() ends every
 * subscription and clears the view.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veltavo.adtech.sdk.compat.toV2
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.ad.ui.AdCountDownTimeFormatter
import com.veltavo.adtech.sdk.brightline.BrightLineOverlayContract
import com.veltavo.adtech.sdk.brightline.BrightLineTelemetry
import com.veltavo.adtech.sdk.brightline.BrightLineUserTrackingUseCase
import com.veltavo.adtech.sdk.brightline.BrightLineViewProvider
import com.veltavo.adtech.sdk.brightline.adapter.BrightLineAdapter
import com.veltavo.adtech.sdk.brightline.adapter.events.BrightLineAdapterEvent
import com.veltavo.adtech.sdk.brightline.adapter.events.BrightLineErrorType
import com.veltavo.adtech.sdk.brightline.eventstreams.BrightLineAdClickToContactSchemaImpl
import com.veltavo.adtech.sdk.brightline.eventstreams.BrightLineErrorSchemaImpl
import com.veltavo.adtech.sdk.brightline.mapper.makeBrightLineAdDefinition
import com.veltavo.adtech.sdk.brightline.observables.buildBrightLineAdEventObservable
import com.veltavo.adtech.sdk.brightline.observables.models.BrightLineAdEvent
import com.veltavo.adtech.sdk.playerservices.getDisabledCapabilities
import com.veltavo.adtech.sdk.telemetry.ActionType
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks

import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.system.measureTimeMillis

/**
 * The load time of each shown ad goes through measureTime, and the StringBuilder and Formatter
 * share one buffer that is passed on to the countdown time formatter.
 */
internal class BrightLineViewModel(
    private val id: String,
    playerEvents: EventConsumer,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    private val brightLineAdapter: BrightLineAdapter,
    private val userTrackingUseCase: BrightLineUserTrackingUseCase = BrightLineUserTrackingUseCase(),
    private val measureTime: (() -> Unit) -> Long = ::measureTimeMillis,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default,
    private val viewProvider: BrightLineViewProvider,
    private val stringBuilder: StringBuilder = StringBuilder(),
    private val formatter: Formatter = Formatter(stringBuilder, Locale.getDefault()),
    private val timeFormatter: AdCountDownTimeFormatter = AdCountDownTimeFormatter(stringBuilder, formatter),
    private val brightlineTelemetry: BrightLineTelemetry?
) : BrightLineOverlayContract.ViewModel {

    /**
     * Data of the ad on screen: set on ShowAd and cleared after HideAd, and read by the midroll
     * check, load-time telemetry and click reporting.
     */
    private var brightlineAdData: BrightLineAdEvent.ShowAd? = null
    /**
     * Kept for click-to-contact reporting; hideAd does not clear it, so a later click still
     * reports the last creative.
     */
    private var creative: String? = null
    /**
     * Guards hideAd so the adapter hide, play request and overlay reset run once per shown ad, and
     * gates the countdown ticks.
     */
    private var isBrightLineAdShown = false
    /**
     * Written at playback info resolution start, before that playback's ad events, and read by
     * isMidRollAdInLiveStream.
     */
    private var isLiveStream = false

    // Player and adapter events subscription
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable so that clear() stops only the countdown and leaves the
     * player and adapter subscriptions running.
     */
    private val adCounterDisposable = CompositeDisposable()
    /**
     * Latest playhead values in milliseconds from progress events; they stay 0 until the first
     * event arrives.
     */
    private var currentContentPlayheadPositionMs = 0L
    private var currentStreamPlayheadPositionMs = 0L
    /**
     * Empty until the first PlaybackInfoResolutionEndEvent supplies a session id.
     */
    private var playbackId = ""
    /**
     * Assigned only when a resolution end event carries a non-null playable, and reading it
     * earlier throws.
     */
    lateinit var playable: Playable

    /**
     * Null until playable is initialized; because a safe call skips its arguments, telemetry calls
     * that pass playable are then skipped rather than throwing.
     */
    private val initializedTelemetry: BrightLineTelemetry?
        get() = brightlineTelemetry?.takeIf { ::playable.isInitialized }

    /**
     * Values are set with postValue, so they may be written from any thread.
     */
    override val adDurationLeft: MutableLiveData<String> = MutableLiveData()
    /**
     * Pair of the one-based ad position and the number of counted ads in the break, both as
     * strings.
     */
    override val adCounter: MutableLiveData<Pair<String, String>> = MutableLiveData()
    override val screenOrientationModeChange: MutableLiveData<Int> = MutableLiveData()

    init {
        // switchMap drops the previous playback's ad event stream on each new resolution end
        // event, so ads from an earlier session never reach the overlay.
        playerEvents.playbackStateEventsObservable.toV2()
            .ofType(PlaybackStateEvent.PlaybackInfoResolutionEndEvent::class.java)
            .switchMap { playbackInfoResolutionEndEvent ->
                playbackId = playbackInfoResolutionEndEvent.sessionId
                // A null playable leaves any earlier value in place.
                playbackInfoResolutionEndEvent.playable?.let { playable = it }
                // When tracking is not allowed, the empty observable means no ShowAd or HideAd
                // arrives for this playback.
                if (userTrackingUseCase.shouldTrackUser(getDisabledCapabilities(playbackInfoResolutionEndEvent.playable))) {
                    buildBrightLineAdEventObservable(playerEvents)
                } else io.reactivex.Observable.empty()
            }
            // the ad's data arrives on a worker thread; the overlay's views and web view live on the main thread
            .observeOn(schedulerProvider.mainThread())
            .subscribe(
                { onBrightLineAdEvent(it) },
                { throwable -> Timber.e(throwable) })
            .compositeWith(compositeDisposable)

        // There is no observeOn here, so the playhead fields are written on whatever thread the
        // player emits on.
        compositeDisposable.add(
            playerEvents.playbackProgressObservable.toV2().subscribe { onPlaybackProgressEvent(it) }
        )

        compositeDisposable.add(
            playerEvents.playbackStateEventsObservable.toV2()
                .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
                .subscribe { playbackInfoResolutionStartEvent ->
                    isLiveStream = playbackInfoResolutionStartEvent.contentMetadata.initialStreamMode.isLiveContent()
                }
        )

        // Adapter events are handled on the publisher's thread, with errors only logged.
        brightLineAdapter.publisher
            .subscribe(
                { onBrightLineAdapterEvent(it) },
                { throwable -> Timber.e(throwable) })
            .compositeWith(compositeDisposable)
    }

    /**
     * After dispose, any disposable added to either container is disposed at once, so a countdown
     * started later never ticks.
     */
    override fun release() {
        compositeDisposable.dispose()
        adCounterDisposable.dispose()
        // The view calls in this class use a safe cast with ?., so they do nothing when the
        // provider returns no view.
        viewProvider.getView().clear()
    }

    private fun makeBrightLineError(errorMessage: String) = BrightLineErrorSchemaImpl(errorMessage)

    /**
     * The ad data is stored first because showAd reads it for the midroll check and load-time
     * telemetry.
     */
    private fun onBrightLineAdEvent(brightlineAdEvent: BrightLineAdEvent) = when (brightlineAdEvent) {
        is BrightLineAdEvent.ShowAd -> {
            brightlineAdData = brightlineAdEvent
            updateAdCounter(
                brightlineAdEvent.rangeId,
                brightlineAdEvent.index,
                brightlineAdEvent.parent.children
            )
            startAdCountDownTimer(brightlineAdEvent.rangeId, brightlineAdEvent.adEndTimeMs, brightlineAdEvent.adStartTime)
            showAd(brightlineAdEvent.provider, brightlineAdEvent.creative)
        }
        is BrightLineAdEvent.HideAd -> {
            hideAd()
            // Cleared after hideAd so a later click or error reports no stale ad.
            brightlineAdData = null
        }
    }

    /**
     * Opening the ad selector pauses playback and reduces the overlay to the label and counter.
     */
    private fun onBrightLineAdapterEvent(brightLineAdapterEvent: BrightLineAdapterEvent) = when (brightLineAdapterEvent) {
        is BrightLineAdapterEvent.AdSelectorOpened -> {
            playerOverlayCallbacks.requestPause(id)
            showAdLabelPlusCounterOnly()
        }

        is BrightLineAdapterEvent.AdCompleted -> {
            hideAd()
        }

        is BrightLineAdapterEvent.AdMicrositeOpened -> {
            onMicrositeOpened()
        }

        is BrightLineAdapterEvent.AdMicrositeClosed -> {
            onMicrositeClose()
        }

        is BrightLineAdapterEvent.Click -> {
            onClick(brightLineAdapterEvent.conversion)
        }

        is BrightLineAdapterEvent.Error -> {
            onError(brightLineAdapterEvent.message, brightLineAdapterEvent.errorType)
        }
    }

    private fun onMicrositeClose() {
        playerOverlayCallbacks.requestPlay(id)
    }

    private fun onMicrositeOpened() {
        playerOverlayCallbacks.requestPause(id)
    }

    private fun showAdLabelPlusCounterOnly() {
        (viewProvider.getView().get() as? BrightLineOverlayContract.View)?.showAdLabelPlusCounterOnly()
    }

    /**
     * Only the first call after an ad is shown has an effect; later HideAd or AdCompleted events
     * just keep the flag false.
     */
    private fun hideAd() {
        if (isBrightLineAdShown) {
            brightLineAdapter.hideAd()
            playerOverlayCallbacks.requestPlay(id)
            playerOverlayCallbacks.requestVisibilityChange(id, false)
            resetOverlay()
        }
        isBrightLineAdShown = false
    }

    /**
     * Example: adIndex 0 with children holding three LinearAdRange items, with linearAdIndex
     * values 0, 1 and -1, plus one other Range, posts ("1", "2").
     */
    private fun updateAdCounter(rangeId: String, adIndex: Int, adBreak: List<Range>) {
        val currentAdIndex: Int = adIndex + 1
        val totalAdsInBreak: Int = adBreak.filterIsInstance<LinearAdRange>().filter { it.linearAdIndex != -1 }.size
        Timber.d("updateAdCounter() - rangeId: $rangeId, currentAdIndex: $currentAdIndex, totalAdsInBreak: $totalAdsInBreak")
        adCounter.postValue(Pair(currentAdIndex.toString(), totalAdsInBreak.toString()))
    }

    /**
     * If either time is null, no new timer starts and any running countdown is left as it is.
     */
    private fun startAdCountDownTimer(rangeId: String, adEndTimeMs: Long?, adStartTime: Long?) {
        if (adEndTimeMs != null && adStartTime != null) {
            // Clearing first keeps a single countdown running across ads.
            adCounterDisposable.clear()
            // startWith(1L) gives an immediate first tick instead of waiting one interval, and
            // ticks are counted on the computation scheduler and observed on the main thread.
            schedulerProvider.computation().let { schedulers ->
                adCounterDisposable.add(
                    io.reactivex.Observable
                        .interval(1, TimeUnit.SECONDS, schedulers)
                        .startWith(1L)
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe {
                            // Ticks while no ad is shown post nothing.
                            if (isBrightLineAdShown) {
                                // Example: start 10000 and end 40000 with playhead 25000 leave
                                // 15000 ms; with playhead 5000, outside the range, the start is
                                // used and 30000 ms remain.
                                val durationLeft = adEndTimeMs - getCurrentStreamPlayheadMs(adEndTimeMs, adStartTime)
                                Timber.d(
                                    "startAdCountDownTimer() Brightline - rangeId: $rangeId, " +
                                            "adEndTimeMs: $adEndTimeMs, adStartTime: $adStartTime, " +
                                            "currentStreamPlayheadPosition: $currentStreamPlayheadPositionMs, " +
                                            "durationLeft: $durationLeft"
                                )
                                adDurationLeft.postValue(timeFormatter.formatMillis(durationLeft))
                            }
                        }
                )
            }
        }
    }

    /**
     * Returns the stream playhead when it lies in the inclusive range from adStartTime to
     * adEndTimeMs, otherwise adStartTime, so the result never exceeds the ad length.
     */
    private fun getCurrentStreamPlayheadMs(adEndTimeMs: Long, adStartTime: Long): Long {
        return if (currentStreamPlayheadPositionMs in adStartTime..adEndTimeMs) {
            currentStreamPlayheadPositionMs
        } else {
            adStartTime
        }
    }

    private fun showAd(
        provider: String,
        creative: String
    ) {
        this.creative = creative
        // Set before the view and adapter calls so a countdown tick or hideAd in between sees the
        // ad as shown.
        isBrightLineAdShown = true
        // A midroll in a live stream gets only the ad label; every other case gets the ad badge.
        if (isMidRollAdInLiveStream()) {
            showAdLabelOnly()
        } else {
            showAdBadge()
        }
        // Times the adapter's showAd call on this thread, including building the ad definition.
        publishLoadTimeError(measureTime.invoke {
            brightLineAdapter.showAd(makeBrightLineAdDefinition(provider, creative))
        })
        // The other overlays are hidden by id before this overlay is made visible.
        playerOverlayCallbacks.requestVisibilityChange("player_controls", false)
        playerOverlayCallbacks.requestVisibilityChange("server_side_ad_overlay", false)
        playerOverlayCallbacks.requestVisibilityChange("age_rating_overlay", false)
        playerOverlayCallbacks.requestVisibilityChange("ratings-advisory-overlay", false)
        playerOverlayCallbacks.requestVisibilityChange(id, true)
    }

    private fun publishLoadTimeError(loadTimeInMillis: Long) {
        // The check is strictly greater: 500 ms reports nothing, 501 ms reports.
        if (loadTimeInMillis > BRIGHT_LINE_LOAD_TIME_THRESHOLD_MS) {
            // The error schema is emitted even when telemetry is unavailable.
            eventStreamsCallbacks?.emitErrorSchema(makeBrightLineError("BrightLine Load Time in millis $loadTimeInMillis"))
            // The load-time error needs ad data, but the slow-load entry below is logged even with
            // a null ad.
            brightlineAdData?.let {
                initializedTelemetry?.logErrorAdLoadTime(
                    message = "",
                    playable = playable,
                    brightLineAd = it,
                    currentContentPlayheadPosition = currentContentPlayheadPositionMs,
                    currentStreamPlayheadPosition = currentStreamPlayheadPositionMs,
                    playbackId = playbackId
                )
            }
            initializedTelemetry?.logBrightLineSlowLoad(
                loadTimeMs = loadTimeInMillis,
                playable = playable,
                brightLineAd = brightlineAdData,
                currentContentPlayheadPosition = currentContentPlayheadPositionMs,
                currentStreamPlayheadPosition = currentStreamPlayheadPositionMs,
                playbackId = playbackId
            )
        }
    }

    private fun isMidRollAdInLiveStream(): Boolean {
        // False whenever no ad data is stored, since a null type never equals MIDROLL.
        return isLiveStream && (brightlineAdData?.adBreakData?.type == AdBreakData.AdBreakType.MIDROLL)
    }

    private fun showAdLabelOnly() {
        (viewProvider.getView().get() as? BrightLineOverlayContract.View)?.showAdLabelOnly()
    }

    private fun resetOverlay() {
        // Posts the empty reset value to the countdown text, stops the timer and hides the badge.
        adDurationLeft.postValue(AD_DATA_RESET_VALUE)
        adCounterDisposable.clear()
        hideAdBadge()
    }

    private fun showAdBadge() {
        (viewProvider.getView().get() as? BrightLineOverlayContract.View)?.showAdBadge()
    }

    private fun hideAdBadge() {
        (viewProvider.getView().get() as? BrightLineOverlayContract.View)?.hideAdBadge()
    }

    private fun onPlaybackProgressEvent(playbackProgressEvent: PlaybackProgressEvent) {
        // Only the stream playhead drives the countdown; the content playhead is used for
        // telemetry.
        currentStreamPlayheadPositionMs = playbackProgressEvent.playheadData.streamPlayheadMs.timeMs
        currentContentPlayheadPositionMs = playbackProgressEvent.playheadData.contentPlayheadMs.timeMs
    }

    private fun onClick(conversion: String) {
        // The click-to-contact schema is emitted only once some ad has been shown and set
        // creative.
        creative?.let {
            eventStreamsCallbacks?.emitAdClickToContactSchema(
                BrightLineAdClickToContactSchemaImpl(
                    it,
                    conversion
                )
            )
        }
        initializedTelemetry?.logAdInteraction(playable, BrightLineTelemetry.AdInteractionPayload(
            playbackId = playbackId,
            action = ActionType.CLICK,
            targetURI = brightlineAdData?.linearAdData?.companions?.firstOrNull()?.creatives?.firstOrNull()?.url ?: "",
            targetText = brightlineAdData?.linearAdData?.title ?: "",
            contentId = conversion
        ))
    }

    private fun onError(message: String, errorType: BrightLineErrorType?) {
        // The error schema is always emitted; telemetry is logged only for the four listed types,
        // and a null or other type logs nothing.
        eventStreamsCallbacks?.emitErrorSchema(makeBrightLineError(message))
        when (errorType) {
            BrightLineErrorType.BRIGHTLINE_MANIFEST_UNAVAILABLE_ERROR ->
                initializedTelemetry?.logErrorManifestUnavailable(
                    message,
                    playable,
                    currentContentPlayheadPositionMs,
                    currentStreamPlayheadPositionMs,
                    playbackId
                )

            BrightLineErrorType.BRIGHTLINE_AD_UNAVAILABLE_ERROR ->
                initializedTelemetry?.logErrorAdUnavailable(
                    message,
                    playable,
                    currentContentPlayheadPositionMs,
                    currentStreamPlayheadPositionMs,
                    playbackId
                )

            BrightLineErrorType.BRIGHTLINE_WEBVIEW_ERROR ->
                initializedTelemetry?.logWebViewError(
                    message,
                    playable,
                    currentContentPlayheadPositionMs,
                    currentStreamPlayheadPositionMs,
                    playbackId
                )

            BrightLineErrorType.BRIGHTLINE_SDK_LOAD_ERROR ->
                initializedTelemetry?.logErrorInitializingBrightLineSDK(
                    message,
                    playable,
                    currentContentPlayheadPositionMs,
                    currentStreamPlayheadPositionMs,
                    playbackId
                )

            else -> {}
        }
    }

    companion object {
        /**
         * Public limit, in milliseconds, above which a BrightLine load counts as slow in
         * publishLoadTimeError.
         */
        const val BRIGHT_LINE_LOAD_TIME_THRESHOLD_MS = 500L
        private const val COUNTDOWN_PERIOD_IN_SEC = 1L
        private const val STREAM_PLAY_HEAD_RESET_POSITION = 0L
        private const val CONTENT_PLAY_HEAD_RESET_POSITION = 0L
        private const val AD_DATA_RESET_VALUE = ""
        private const val CONTENT_PLAYBACK_SESSION = ""
    }
}
