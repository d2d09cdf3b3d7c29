/*
 * Turns player events into the UI state of an overlay shown during server-side ads. The
 * constructor subscribes to the player's range, playback-state, progress, view-size and UI event
 * streams. It publishes the results as LiveData that the overlay view observes: countdown text, ad
 * counter, learn-more URL, element visibility, icon info, skip state and the ad-layout frame.
 * Entering a range whose parent is an ad break shows the overlay and starts linear-ad handling on
 * a main-dispatcher coroutine scope, and leaving one tears that state down again. A pausable timer
 * fires ad-layout fade-in and fade-out exactly at boundaries the progress ticks would miss. The
 * caller should pass the host view through setOverlayParent so size rules apply, and must call
 * release to stop all subscriptions.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.ad.ui.AdCountDownTimeFormatter
import com.veltavo.adtech.sdk.ad.ui.IconCreativeRepository
import com.veltavo.adtech.sdk.ad.ui.ScreenMetricsProvider
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.AdOverlayFrame
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.IconElementVisibility
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.IconInfo
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.IconInfo.Companion.IconQuadrant
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract.ServerSideAdUiElementsVisibility
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayTelemetry
import com.veltavo.adtech.sdk.ad.ui.event.LearnMoreClickAction
import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayInteractionEvent
import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayObstructingViewsEvent
import com.veltavo.adtech.sdk.ad.ui.eventstreams.LearnMoreAdClickToContactSchemaImpl
import com.veltavo.adtech.sdk.ad.ui.serversideadoverlay.getCurrentLayoutMetrics
import com.veltavo.adtech.sdk.ad.ui.serversideadoverlay.pxToDp
import com.veltavo.adtech.sdk.ad.ui.urlopener.UrlOpener
import com.veltavo.adtech.sdk.ad.ui.urlopener.UrlOpeningResponse
import com.veltavo.adtech.sdk.ad.ui.viewmodel.mapper.LinearAdMapperInterface
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.AdLayoutState
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.AdsCounter
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.LearnMoreVisibility
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.SkipAdOverlay
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.toAdjustedAdOverlayFrame
import com.veltavo.adtech.sdk.ad.ui.viewmodel.repositories.PlayerEventsDataSourceInterface
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.roundToLong
import timber.log.Timber

/**
 * Works as a plain object rather than an AndroidX ViewModel, so it owns its own coroutine scope
 * and disposables and nothing stops them except release. The lint suppression covers the places
 * that write value?.copy(...), which stores null if a LiveData has no value yet.
 */
@SuppressLint("NullSafeMutableLiveData")
internal class ServerSideAdOverlayViewModel(
    private val id: String,
    playerEvents: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    private val containerControlCallbacks: ContainerControlCallbacks,
    private val overlayDispatcher: OverlayEventDispatcher,
    private val serverSideAdOverlayConfig: ServerSideAdOverlayConfig,
    private val timeFormatter: AdCountDownTimeFormatter,
    private val urlOpener: UrlOpener,
    private val iconCreativeRepository: IconCreativeRepository,
    private val screenMetricsProvider: ScreenMetricsProvider,
    internal val serverSideAdOverlayTelemetry: ServerSideAdOverlayTelemetry?,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default,
    private val linearAdMapper: LinearAdMapperInterface,
    private val playerEventsDataSource: PlayerEventsDataSourceInterface,
) : ServerSideAdOverlayContract.ViewModel {

    /**
     * Assigned only when a PlaybackInfoResolutionEndEvent carries a non-null playable, so
     * telemetry calls that read it before that point throw UninitializedPropertyAccessException.
     */
    override lateinit var playable: Playable

    /**
     * Starts at CONTENT_PLAYBACK_SESSION and is replaced by the session id of each
     * PlaybackInfoResolutionEndEvent; it is passed to every telemetry call.
     */
    override var playbackId: String = CONTENT_PLAYBACK_SESSION
    /**
     * Bound to the injected main dispatcher, so handleAdBreakRange, updateAdCounter and telemetry
     * coroutines run on the UI thread and may set LiveData values directly.
     */
    private val viewModelScope = CoroutineScope(mainDispatcher)

    /**
     * Holds the constructor's long-lived player subscriptions; only release clears it.
     */
    private val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * Holds per-ad subscriptions (countdown and skip timers) so that leaving an ad-break range or
     * clicking learn-more can clear them without touching the player subscriptions.
     */
    internal val adCounterDisposable = CompositeDisposable()

    override val screenOrientationModeChange: MutableLiveData<Int> =
        MutableLiveData<Int>()

    override val adDurationLeft: MutableLiveData<String> =
        MutableLiveData<String>()

    override val adCounter: MutableLiveData<AdsCounter> =
        MutableLiveData<AdsCounter>()

    override val learnMoreClickUrl: MutableLiveData<String> =
        MutableLiveData<String>()

    override val serverSideAdUiElementsVisibility =
        MutableLiveData<ServerSideAdUiElementsVisibility>(ServerSideAdUiElementsVisibility())

    override val adOverlayFrame =
        MutableLiveData<AdOverlayFrame>(AdOverlayFrame.Hidden)

    override val iconElementVisibility =
        MutableLiveData<IconElementVisibility>(IconElementVisibility())

    override val skipAdOverlay =
        MutableLiveData<SkipAdOverlay>(SkipAdOverlay.initialValue)

    override val adRange = MutableLiveData<Range>()

    override val currentPlayheadData = MutableLiveData<PlayheadData>()

    override val iconInfo: MutableLiveData<IconInfo> = MutableLiveData<IconInfo>()

    override val isBackKeyPressed: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A null config value counts as disabled.
     */
    override val isLabelClickThroughEnabled =
        serverSideAdOverlayConfig.isLabelClickThroughEnabled ?: false

    /**
     * Stays ZERO until updateAdIcon derives it from the icon's position; showWhyThisAd and
     * hideWhyThisAd reuse the stored value.
     */
    private var iconQuadrant: IconQuadrant = IconQuadrant.ZERO

    /**
     * Handle AdBreak Ranges:
     * - range inside an ad break: Show ServerSide ad overlay
     * - any other range: Hide ServerSide ad overlay
     *
     */
    private var lastAdBreakRangeEvent: RangeChangeEvent.ActiveRangeChangeEvent? = null

    /**
     * Handle AdLayout updates:
     * - onPlaybackEventsObservable Pause/BufferingStart: Pause pending fade-in and fade-out timers
     * - onPlaybackEventsObservable Playing/BufferingEnd: Resume pending fade-in and fade-out timers
     * - onPlaybackProgress: Update ad UI according to current ad layout state
     *
     */
    internal var adLayoutState: AdLayoutState? = null
    /**
     * The four timer fields work as one unit: a non-null action means a boundary action is
     * pending, the remaining time is what is left since the last start, and the disposable is
     * disposed while playback is paused or buffering so the action waits for resume.
     */
    private var adLayoutTimerDisposable: Disposable? = null
    private var adLayoutTimerAction: (() -> Unit)? = null
    private var adLayoutTimerStartMs = 0L
    private var adLayoutTimerRemainingMs = 0L

    // Shared layout routine
    private var parentContainerView: WeakReference<FrameLayout>? = null
    /**
     * Updated only from OverlayVisibilityChangeEvent for this overlay's id. The countdown and skip
     * timers skip their ticks while it is false, and onAdBreak checks it before asking for the
     * overlay again.
     */
    private var isServerSideAdOverlayVisible = false

    /**
     * Latest video view size in pixels, used to scale a custom ad layout into an adjusted frame.
     */
    private val playerViewSizeState: MutableStateFlow<Dims> = MutableStateFlow(Dims(0, 0))
    /**
     * Measured size of the parent container; it stays 0x0 until a parent is set and measured, and
     * the small-player rules treat that as not ready.
     */
    private var currentLayoutMetrics: Dims = Dims(0, 0)

    init {
        // The ad badge follows config from the start, while every other element stays hidden until
        // an ad's data says otherwise.
        serverSideAdUiElementsVisibility.value =
            ServerSideAdUiElementsVisibility(
                isLearnMoreVisible = false,
                isClickThroughIconVisible = false,
                isAdTimerVisible = false,
                isAdBadgeVisible = serverSideAdOverlayConfig.isAdBadgeEnabled,
                isSponsorLabelVisible = false,
                isAdCounterVisible = false
            )

        // Every active-range change goes through onRangeChange, which decides between ad-break
        // handling and teardown.
        playerEvents.rangeChangeObservable.ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java)
            .subscribe { onRangeChange(it) }
            .addToComposite()

        // Only records the size; the value is read later when an ad layout frame is built.
        playerEvents.playerVideoViewSizeChangedEventObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { playerSize ->
                playerViewSizeState.value = Dims(playerSize.width, playerSize.height)
            }
            .addToComposite()

        // Pause and buffering freeze the pending ad-layout timer so its fade action does not fire
        // while the picture is still.
        playerEvents.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PausedEvent || it is PlaybackStateEvent.BufferingStartEvent }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pauseAdLayoutTimer() }
            .addToComposite()

        // Playing and end of buffering restart the frozen timer with whatever time was left.
        playerEvents.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlayingEvent || it is PlaybackStateEvent.BufferingEndEvent }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resumeAdLayoutTimer() }
            .addToComposite()

        // The raw playhead is always posted for telemetry, but layout evaluation runs only while
        // an ad layout state is set.
        playerEvents.playbackProgressObservable
            .subscribe {
                currentPlayheadData.postValue(it.playheadData)
                adLayoutState?.run {
                    // Live streams compare layout bounds against program-date-time, other streams
                    // against the stream playhead in milliseconds, so adLayoutState bounds must
                    // use the same clock.
                    val playhead = if (playerEventsDataSource.isLiveStream()) {
                        it.playheadData.pdtData
                    } else {
                        it.playheadData.streamPlayheadMs.timeMs
                    }
                    showOrHideAdUI(playhead)
                }
            }.addToComposite()

        playerEvents.uiEventObservable.subscribe { event ->
            when (event) {
                is OverlayVisibilityChangeEvent -> onOverlayVisibilityChangeEvent(event)
                is ScreenOrientationChangeEvent -> onScreenOrientationChange(event.mode)
                else -> Unit
            }
        }.addToComposite()

        // The data source begins its own observation here, before the playback info subscription
        // below is attached.
        playerEventsDataSource.startObservers()

        // Each resolved playback session replaces the id and, when present, the playable used in
        // telemetry.
        playerEvents.playbackStateEventsObservable
            .ofType(PlaybackStateEvent.PlaybackInfoResolutionEndEvent::class.java)
            .subscribe { playbackInfoResolutionEvent ->
                playbackId = playbackInfoResolutionEvent.sessionId
                playbackInfoResolutionEvent.playable?.let { playable = it }
            }.addToComposite()
    }




    /**
     * Reverses showFallbackImg: playback resumes and both the icon quadrant and the exit button
     * are cleared.
     */
    override fun hideFallbackImg() {
        resumeAd()
        iconElementVisibility.apply {
            val currentValue = value
            value = currentValue?.copy(iconQuad = null, isIconExitButtonVisible = false)
        }
    }

    /**
     * Hides the icon in whatever quadrant updateAdIcon last computed.
     */
    override fun hideWhyThisAd() {
        updateIconVisibility(iconQuadrant, false)
    }



    /**
     * Consumes only the back-key release while an icon bitmap and its exit button are both
     * showing, and signals it through isBackKeyPressed; every other key returns false so the host
     * keeps handling it.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        if (iconInfo.value?.bitmap != null && iconElementVisibility.value?.isIconExitButtonVisible == true && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            isBackKeyPressed.value = true
            return true
        }
        return false
    }

    /**
     * Keeps the player alive while the browser is in front, tells other overlays about the click,
     * reports learn-more clicks and counter updates, then opens the URL and logs any open failure
     * to telemetry.
     */
    override fun openBrowserClickAction(url: String, activity: Activity) {
        containerControlCallbacks.requestNotDestroyingPlayerWhenBackgrounded(overlayId = id)
        dispatchServerSideAdOverlayInteractionEvent()

        // The cast throws unless adRange holds a LinearAdRange, so this must only run while a
        // linear ad is active.
        val range = adRange.value as LinearAdRange

        // Click-to-contact reporting and the counter refresh happen only when the learn-more
        // element is currently visible.
        if (serverSideAdUiElementsVisibility.value?.isLearnMoreVisible == true) {
            eventStreamsCallbacks?.emitAdClickToContactSchema(
                LearnMoreAdClickToContactSchemaImpl(url)
            )
            viewModelScope.launch { updateAdCounter(range) }
        }

        // Open errors are logged in a coroutine because the telemetry call is suspending; a
        // successful open needs no further work.
        val result = urlOpener.open(url, activity)
        if (result is UrlOpeningResponse.Error) {
            Timber.d(result.error)
            viewModelScope.launch {
                serverSideAdOverlayTelemetry?.logAssetLoadError(
                    playbackId,
                    playable,
                    currentPlayheadData.value,
                    range,
                    result.error
                )
            }
        }
    }

    /**
     * Layout state goes first so the frame is set to Hidden and the timer cancelled before the
     * subscriptions that could revive them are cleared. The scope is cancelled last, after which
     * no further coroutine can launch on it.
     */
    override fun release() {
        clearAdLayoutState()

        compositeDisposable.clear()
        adCounterDisposable.clear()
        viewModelScope.cancel()
    }

    /**
     * A WeakReference lets the container be garbage collected even if this object lives on. The
     * metrics are taken at once so the small-player checks can work.
     */
    override fun setOverlayParent(parentOverlayId: FrameLayout) {
        parentContainerView = WeakReference(parentOverlayId)
        calculateLayoutMetrics()

        // When ad count adjusts with player size, the last ad-break event is replayed so counter
        // and learn-more visibility are rebuilt with the new size.
        if (shouldAdjustAdCount()) {
            lastAdBreakRangeEvent?.run {
                onAdBreak(this)
            }
        }
    }

    /**
     * Pauses the ad and shows the fallback image in quadrant TWO together with an exit button,
     * which also turns on back-key handling in onKeyEvent.
     */
    override fun showFallbackImg() {
        pauseAd()
        iconElementVisibility.apply {
            val currentValue = value
            value =
                currentValue?.copy(
                    iconQuad = IconQuadrant.TWO,
                    isIconExitButtonVisible = true
                )
        }
    }

    override fun showTVAdsByGoogle() {
        updateIconVisibility(IconQuadrant.TWO, true)
    }

    override fun showWhyThisAd() {
        updateIconVisibility(iconQuadrant, true)
    }

    /**
     * The mapper supplies the content position after the break; the seek goes out as a user seek
     * under a fixed overlay id rather than this instance's id.
     */
    override fun skipAdBreak() {
        val skipPosition = linearAdMapper.getSkipAdBreakPosition()
        playerCallbacks.requestSeek(
            overlayId = "server_side_ad_overlay",
            position = PlaybackPosition.ContentPlaybackPosition(ContentTime(skipPosition)),
            seekInitiator = SeekInitiator.USER
        )

        Timber.d("AdSkipModule Skipping an adbreak $skipPosition")
    }

    /**
     * Ad-break child ranges are kept so they can be replayed after layout changes. Any other range
     * ends the ad: the timers stop, the layout frame is hidden and the overlay is asked to hide.
     */
    private fun onRangeChange(e: RangeChangeEvent.ActiveRangeChangeEvent) {
        if (e.range.parent is AdBreakRange) {
            lastAdBreakRangeEvent = e
            onAdBreak(e)
        } else {
            lastAdBreakRangeEvent = null
            adCounterDisposable.clear()
            clearAdLayoutState()
            hideServerSideAdOverlay()
        }
    }

    // Shared layout routine
    @Suppress("ReturnCount")
    private fun calculateLayoutMetrics() {
        // Without a parent the old metrics stay; a cleared weak reference falls back to 0x0, which
        // marks the layout as not ready.
        val parentContainerView = parentContainerView ?: return
        currentLayoutMetrics = parentContainerView.get()?.getCurrentLayoutMetrics() ?: Dims(0, 0)
    }

    /**
     * Does nothing when no action is pending, so calling it after the timer has fired or been
     * cancelled is harmless.
     */
    private fun cancelAdLayoutTimer() {
        if (adLayoutTimerAction == null) return

        Timber.d("Canceling adLayout timer with $adLayoutTimerRemainingMs ms remaining")
        adLayoutTimerDisposable?.run { dispose() }
        adLayoutTimerDisposable = null
        adLayoutTimerRemainingMs = 0
        adLayoutTimerAction = null
    }

    /**
     * Dropping the state makes later progress ticks skip layout evaluation until a new state is
     * assigned.
     */
    private fun clearAdLayoutState() {
        Timber.d("Handling adLayout update for ad completion/release")
        adLayoutState = null
        cancelAdLayoutTimer()
        adOverlayFrame.value = AdOverlayFrame.Hidden
    }

    /**
     * Maps VAST icon coordinates to a screen quadrant by comparing them with half the display
     * size. For example, on 1920x1080 an x of "left" gives 0 and a y of "1000" is at least 540, so
     * the result is THREE.
     */
    private fun determineIconQuadrant(
        xPosition: String?,
        yPosition: String?
    ): IconQuadrant {
        val (screenWidth, screenHeight) = getScreenSize()

        // A digit-only string is parsed as pixels and "left"/"top" mean 0; null, empty or any
        // other text, including negative numbers, place the icon at the far edge. A digit string
        // too long for Int throws NumberFormatException.
        val iconXPos = xPosition.takeIf { !it.isNullOrEmpty() }?.let { if (it.all { char -> char.isDigit() }) it.toInt() else if (it == "left") 0 else screenWidth } ?: screenWidth
        val iconYPos = yPosition.takeIf { !it.isNullOrEmpty() }?.let { if (it.all { char -> char.isDigit() }) it.toInt() else if (it == "top") 0 else screenHeight } ?: screenHeight

        val leftSide = iconXPos < (screenWidth / 2)
        val topSide = iconYPos < (screenHeight / 2)

        // ONE is top-left, TWO top-right, THREE bottom-left and FOUR bottom-right; a coordinate
        // exactly at the midpoint counts as right or bottom.
        return when {
            leftSide && topSide -> IconQuadrant.ONE
            !leftSide && topSide -> IconQuadrant.TWO
            leftSide && !topSide -> IconQuadrant.THREE
            else -> IconQuadrant.FOUR
        }
    }

    private fun dispatchServerSideAdOverlayInteractionEvent() {
        overlayDispatcher.publishOverlayEvent(
            ServerSideAdOverlayInteractionEvent(
                senderOverlayId = id,
                action = LearnMoreClickAction()
            )
        )
    }

    /**
     * Nothing is published until a parent container has been set.
     */
    private fun dispatchServerSideAdOverlayObstructingViewsEvent() {
        parentContainerView?.let {
            overlayDispatcher.publishOverlayEvent(
                ServerSideAdOverlayObstructingViewsEvent(
                    senderOverlayId = id,
                    parentContainerView = it
                )
            )
        }
    }

    /**
     * Any exception from the repository is logged to telemetry against the current ad range and
     * turned into a null bitmap, so one failed image does not stop icon setup.
     */
    private suspend fun fetchCreative(creativeUrl: String?, range: LinearAdRange): Bitmap? {
        return try {
            iconCreativeRepository.getCreative(creativeUrl)
        } catch (e: Exception) {
            Timber.d("Ad-ui - error retrieving bitmap icon, url: ${e.message}")

            serverSideAdOverlayTelemetry?.logAssetLoadError(
                playbackId,
                playable,
                currentPlayheadData.value,
                range,
                e
            )
            null
        }
    }

    /**
     * The action is cleared before it runs, so the action may schedule a new timer without being
     * wiped afterwards.
     */
    private fun fulfillAdLayoutTimerAction() {
        val action = adLayoutTimerAction
        adLayoutTimerAction = null
        adLayoutTimerRemainingMs = 0

        action?.invoke()
    }

    /**
     * A layout is honored only when its type passes isNotNullOrEmpty and is not "default";
     * otherwise null is returned and the standard frame applies.
     */
    internal fun getAdLayoutToHonor(adLayout: LinearAdData.AdLayout?): LinearAdData.AdLayout? {
        if (adLayout == null || !adLayout.type.isNotNullOrEmpty() || adLayout.type == "default") return null
        return adLayout
    }

    /**
     * Scales a custom layout to the current video view size; without a layout the Default frame is
     * returned.
     */
    internal fun getAdOverlayFrameData(adLayout: LinearAdData.AdLayout?): AdOverlayFrame {
        return adLayout
            ?.toAdjustedAdOverlayFrame(playerViewSizeState.value)
            ?: AdOverlayFrame.Default
    }

    /**
     * Needs a click-through URL, and sponsor ads or ads with an icon never show learn-more. Config
     * then decides: false hides it with no URL, null keeps the URL but hides the button, and true
     * shows it unless the small-player rule hides it. The URL-carrying NotVisible case lets the
     * click-through icon appear instead.
     */
    private fun getLearnMoreVisibility(linearAdData: LinearAdData): LearnMoreVisibility =
        when (val clickThroughUrl = linearAdData.clickThroughUrl) {
            null -> LearnMoreVisibility.NotVisible
            else -> when {
                linearAdData.type == LinearAdData.Type.SPONSOR -> LearnMoreVisibility.NotVisible
                linearAdData.iconData != null -> LearnMoreVisibility.NotVisible
                else -> when (serverSideAdOverlayConfig.isLearnMoreEnabled) {
                    false -> LearnMoreVisibility.NotVisible
                    null -> LearnMoreVisibility.LearnMoreUrl.NotVisible(clickThroughUrl)
                    true -> if (shouldShowLearnMore()) {
                        LearnMoreVisibility.LearnMoreUrl.Visible(clickThroughUrl)
                    } else {
                        LearnMoreVisibility.LearnMoreUrl.NotVisible(clickThroughUrl)
                    }
                }
            }
        }

    private fun getScreenSize(): Dims {
        val screenWidth = screenMetricsProvider.displayMetrics.widthPixels
        val screenHeight = screenMetricsProvider.displayMetrics.heightPixels
        return Dims(screenWidth, screenHeight)
    }

    private fun hideServerSideAdOverlay() =
        playerCallbacks.requestVisibilityChange(
            overlayId = id,
            visible = false
        )

    private fun isAdCounterVisible(): Boolean {
        return serverSideAdOverlayConfig.isAdCounterEnabled && shouldShowAdCounter()
    }

    private fun isAdLayoutTimerRunning() = adLayoutTimerDisposable?.isDisposed == false

    private fun isAdTimerVisible(): Boolean {
        return serverSideAdOverlayConfig.isAdTimerEnabled
    }

    /**
     * True only on the first transition from unmeasured width 0 to a real width, which is when a
     * stored ad-break event should be replayed.
     */
    private fun isDimensionsUpdated(oldMetrics: Dims) =
        oldMetrics.width == 0 && currentLayoutMetrics.width > 0

    private fun isGoogleTvAd(url: String?): Boolean {
        val googleTvRegexPattern = """^https?:\/\/(?:www\.)?storage\.googleapis\.com\/.*\/icon_adchoices.png""".toRegex()
        return !googleTvRegexPattern.matches(url.orEmpty())
    }

    private fun isLayoutContainerReady(): Boolean {
        return currentLayoutMetrics.width == 0 || currentLayoutMetrics.height == 0
    }

    private fun isPortrait() = currentLayoutMetrics.height > currentLayoutMetrics.width

    /**
     * Re-measures first; with a zero dimension it answers false so that counter and learn-more are
     * not hidden before layout.
     */
    private fun isSmallPlayerView(): Boolean {
        calculateLayoutMetrics()

        // If currentDims are zero, then it's not ready for evaluation.
        // Return false to avoid evaluating ad count preemptively.
        if (isLayoutContainerReady()) {
            return false
        }

        // The width is converted with pxToDp before comparison. For example, a portrait player 360
        // dp wide exceeds 299 and is not small, while a landscape one of the same width is within
        // 375 and is small.
        val isPortrait = isPortrait()
        val playerWidth = currentLayoutMetrics.width.pxToDp()

        // Portrait -> width at most MAX_WIDTH_PORTRAIT_CONTENT dp
        return (isPortrait && playerWidth <= ServerSideAdOverlayViewModel.MAX_WIDTH_PORTRAIT_CONTENT) || // Landscape -> width at most MAX_WIDTH_LANDSCAPE_CONTENT dp
            (!isPortrait && playerWidth <= MAX_WIDTH_LANDSCAPE_CONTENT)
    }

    /**
     * The overlay is requested and the obstructing-views event published only when not already
     * visible. Ad-break ranges that are not linear ads stop after that, and linear ads continue in
     * a coroutine.
     */
    private fun onAdBreak(event: RangeChangeEvent.ActiveRangeChangeEvent) {
        val range = event.range
        if (!isServerSideAdOverlayVisible) {
            showServerSideAdOverlay()
            dispatchServerSideAdOverlayObstructingViewsEvent()
        }

        if (range !is LinearAdRange) return

        viewModelScope.launch { handleAdBreakRange(range) }
    }

    /**
     * Events for other overlays are ignored; the stored flag gates the countdown and skip timers.
     */
    private fun onOverlayVisibilityChangeEvent(event: OverlayVisibilityChangeEvent) {
        if (event.overlayId != id) return

        isServerSideAdOverlayVisible = event.visible

        // Metrics change only when a parent exists, because calculateLayoutMetrics returns early
        // otherwise; a replay follows only on the first real measurement.
        if (parentContainerView != null || (event.visible && shouldAdjustAdCount())) {
            val oldMetrics = currentLayoutMetrics

            calculateLayoutMetrics()

            if (isDimensionsUpdated(oldMetrics)) {
                lastAdBreakRangeEvent?.run { onAdBreak(this) }
            }
        }
    }

    private fun onScreenOrientationChange(mode: Int) {
        screenOrientationModeChange.value = mode
    }

    private fun pauseAd() {
        playerCallbacks.requestPause(id)
    }

    /**
     * Subtracts the time since the last start from the remaining time, with a negative clock
     * difference counted as zero and the result clamped at zero. For example, 200 ms left and a
     * pause 80 ms later leaves 120 ms. The action is kept for resume.
     */
    private fun pauseAdLayoutTimer() {
        if (isAdLayoutTimerRunning() && adLayoutTimerAction != null) {
            val dt = schedulerProvider.mainThread().now(TimeUnit.MILLISECONDS) - adLayoutTimerStartMs
            adLayoutTimerRemainingMs = (adLayoutTimerRemainingMs - (if (dt < 0) 0 else dt)).coerceAtLeast(0)
            Timber.d("Pausing adLayout timer with $adLayoutTimerRemainingMs ms remaining")
            adLayoutTimerDisposable?.run { dispose() }
        }
    }

    /**
     * Only ads with a skip offset, a positive offset and no icon get a skip countdown. Each second
     * it samples time left in the ad and derives time left until skip, feeding the mapper; the
     * subscription goes into adCounterDisposable so leaving the range stops it.
     */
    internal fun renderSkippableAd(linearAdRange: LinearAdRange, linearAdData: LinearAdData) {
        val skipTime = linearAdData.adSkipAfterSeconds ?: return
        // The offset in seconds is rounded before conversion, so 4.6 s becomes 5 s, which is 5000
        // ms.
        val skipPosition = Playback.Position(skipTime.roundToLong(), TimeUnit.SECONDS).toMilliseconds()
        val iconData = linearAdData.iconData
        val timePair = Pair(0L, skipPosition)
        val adRangeEndTime = linearAdRange.endTimeMs.timeMs
        val adRangeStartTime = linearAdRange.startTimeMs.timeMs
        val adBreakRangeEndTime = linearAdRange.parent.endTimeMs.timeMs

        // Show SkipAd only if the skip offset is positive and the ad has no icon
        if (skipPosition <= 0 || iconData != null) return

        // startWith makes the first sample immediate instead of one period later.
        Observable.interval(COUNTDOWN_PERIOD_IN_SEC, TimeUnit.SECONDS, schedulerProvider.io())
            .startWith(COUNTDOWN_PERIOD_IN_SEC)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .flatMap {
                // Hidden-overlay ticks emit nothing, so the skip countdown does not advance while
                // the overlay is not shown.
                if (isServerSideAdOverlayVisible) {
                    Observable.just(
                        adRangeEndTime - playerEventsDataSource.currentPlayheadPosition(adRangeEndTime, adRangeStartTime),
                    )
                } else {
                    Observable.empty()
                }
            }
            .distinctUntilChanged { a, b -> a == b }
            .scan(timePair) { timerDiff, durationLeft ->
                val adSkipFirstTimePosition = timerDiff.first
                // The time to skip shrinks by however much time-left-in-ad dropped since the last
                // sample. With a 5000 ms skip and samples of 30000 then 29000, the pairs are
                // (30000, 5000) then (29000, 4000). The seed (0, 5000) is emitted first, and a
                // previous sample of exactly 0 leaves the skip value unchanged.
                val adSkipSecondTimePosition =
                    if (adSkipFirstTimePosition == 0L) {
                        timerDiff.second
                    } else {
                        timerDiff.second - (adSkipFirstTimePosition - durationLeft)
                    }
                Pair(durationLeft, adSkipSecondTimePosition)
            }
            .subscribe { updateAdSkipVisibilityWithTimer(it, adBreakRangeEndTime) }
            .addTo(adCounterDisposable)
    }

    private fun resumeAd() {
        playerCallbacks.requestPlay(id)
    }

    /**
     * Restarts only a stopped timer with a pending action; if nothing was left when paused, the
     * action runs at once instead of starting a zero-length timer.
     */
    private fun resumeAdLayoutTimer() {
        if (!isAdLayoutTimerRunning() && adLayoutTimerAction != null) {
            if (adLayoutTimerRemainingMs <= 0) {
                fulfillAdLayoutTimerAction()
            } else {
                Timber.d("Resuming adLayout timer for $adLayoutTimerRemainingMs ms remaining")
                startAdLayoutTimer(adLayoutTimerRemainingMs)
            }
        }
    }

    /**
     * Replaces any running timer and its action, so only one layout boundary is pending at a time.
     */
    private fun scheduleAdLayoutTimer(durationMs: Long, action: () -> Unit) {
        adLayoutTimerDisposable?.run { dispose() }
        adLayoutTimerRemainingMs = durationMs
        adLayoutTimerAction = action
        startAdLayoutTimer(durationMs)
    }

    /**
     * Only boundaries 1 to 250 ms away get a timer, since farther ones will be reached by a later
     * progress tick. With visibleStart 10000, playhead 9800 schedules 200 ms, while 9700 schedules
     * nothing.
     */
    private fun scheduleTimerIfNearBoundary(playheadMs: Long, targetMs: Long, action: () -> Unit) {
        if (targetMs in 1L..250L) {
            Timber.d("Scheduling adLayout timer at playhead $playheadMs for $targetMs ms")
            scheduleAdLayoutTimer(targetMs, action)
        }
    }

    private fun shouldAdjustAdCount(): Boolean {
        return serverSideAdOverlayConfig.adLayoutVisibilityConfig.shouldAdjustAdCount
    }

    /**
     * With size adjustment off the counter always qualifies; with it on, only players that are not
     * small show it.
     */
    private fun shouldShowAdCounter(): Boolean = !shouldAdjustAdCount() || !isSmallPlayerView()

    /**
     * The icon takes over exactly when learn-more is enabled in config but its button is hidden
     * while a URL exists.
     */
    private fun shouldShowClickThroughIcon(learnMoreVisibility: LearnMoreVisibility): Boolean {
        return serverSideAdOverlayConfig.isLearnMoreEnabled == true && learnMoreVisibility is LearnMoreVisibility.LearnMoreUrl.NotVisible
    }

    private fun shouldShowLearnMore(): Boolean {
        return !serverSideAdOverlayConfig.adLayoutVisibilityConfig.shouldLearnMoreBeAdjusted || !isSmallPlayerView()
    }

    /**
     * Drives the custom layout frame from the playhead against the state's visible window. Before
     * the window it keeps the frame hidden and may schedule the fade-in, inside it shows the frame
     * and may schedule the fade-out, and at or after the end it hides the frame and cancels any
     * timer.
     */
    private fun showOrHideAdUI(playheadMs: Long) {
        val adLayoutState = adLayoutState ?: return

        when {
            // An already adjusted frame is left alone here, so a seek back before the start does
            // not hide a frame that is on screen.
            playheadMs < adLayoutState.visibleStart -> {
                if (adOverlayFrame.value !is AdOverlayFrame.Adjusted) {
                    adOverlayFrame.value = AdOverlayFrame.Hidden
                    scheduleTimerIfNearBoundary(playheadMs, adLayoutState.visibleStart - playheadMs) {
                        Timber.d("Handling adLayout update at playhead $playheadMs for fade-in completion")
                        adOverlayFrame.value = getAdOverlayFrameData(adLayoutState.adLayout)
                    }
                }
            }

            playheadMs >= adLayoutState.visibleEnd -> {
                if (adOverlayFrame.value !is AdOverlayFrame.Hidden) {
                    Timber.d("Handling adLayout update at playhead $playheadMs for fade-out completion")
                    adOverlayFrame.value = AdOverlayFrame.Hidden
                }
                cancelAdLayoutTimer()
            }

            else -> {
                // The frame is rebuilt only when it is not yet adjusted, so repeated ticks inside
                // the window do not reset it. With visibleEnd 20000, playhead 19900 schedules the
                // hide in 100 ms.
                if (adOverlayFrame.value !is AdOverlayFrame.Adjusted) {
                    cancelAdLayoutTimer()
                    Timber.d("Handling adLayout update at playhead $playheadMs for fade-in completion")
                    adOverlayFrame.value = getAdOverlayFrameData(adLayoutState.adLayout)
                }
                scheduleTimerIfNearBoundary(playheadMs, adLayoutState.visibleEnd - playheadMs) {
                    Timber.d("Handling adLayout update at playhead $playheadMs for fade-out start")
                    adOverlayFrame.value = AdOverlayFrame.Hidden
                }
            }
        }
    }

    private fun showServerSideAdOverlay() = playerCallbacks.requestVisibilityChange(
        overlayId = id,
        visible = true
    )

    /**
     * Returns with no timer when either bound is missing; otherwise it updates adDurationLeft
     * every second until adCounterDisposable is cleared.
     */
    internal fun startAdCountDownTimer(
        rangeId: String?,
        adEndTimeMs: Long?,
        adStartTime: Long?
    ) {
        if (adEndTimeMs == null || adStartTime == null) {
            return
        }
        // The interval runs on the default computation scheduler, and results are moved to the
        // main thread before LiveData is set.
        Observable.interval(COUNTDOWN_PERIOD_IN_SEC, TimeUnit.SECONDS)
            .startWith(COUNTDOWN_PERIOD_IN_SEC)
            .observeOn(schedulerProvider.mainThread())
            .subscribe {
                // Avoid decreasing timer when the ad overlay is not visible
                if (isServerSideAdOverlayVisible) {
                    // The data source resolves the playhead within the ad's bounds. For example,
                    // an end of 60000 and a playhead of 45500 leave 14500 ms, which is passed to
                    // the formatter.
                    val playheadPosition = playerEventsDataSource.currentPlayheadPosition(adEndTimeMs, adStartTime)
                    val durationLeft = adEndTimeMs - playheadPosition
                    Timber.d(
                        """
                            startAdCountDownTimer() - 
                            rangeId: $rangeId
                            adEndTimeMs: $adEndTimeMs
                            adStartTime: $adStartTime
                            playheadInMs: $playheadPosition
                            durationLeft: $durationLeft
                        """.trimIndent()
                    )
                    adDurationLeft.value = timeFormatter.formatMillis(durationLeft)
                }
            }.addTo(adCounterDisposable)
    }

    /**
     * Stores the start time from the same main scheduler clock that pauseAdLayoutTimer reads, so
     * elapsed time is measured consistently.
     */
    private fun startAdLayoutTimer(durationMs: Long) {
        adLayoutTimerStartMs = schedulerProvider.mainThread().now(TimeUnit.MILLISECONDS)
        adLayoutTimerDisposable =
            Completable.timer(durationMs, TimeUnit.MILLISECONDS, schedulerProvider.mainThread())
                .subscribe {
                    Timber.d("Completed adLayout timer for $durationMs ms")
                    fulfillAdLayoutTimerAction()
                }
    }

    /**
     * Branch order matters: kids bumpers only hide the badge, sponsors show the sponsor label,
     * live non-preroll breaks hide timer, label and counter, and everything else shows
     * config-driven timer, badge and counter. A live sponsor ad therefore takes the sponsor
     * branch.
     */
    internal fun updateAdBadge(
        linearAdType: LinearAdData.Type?,
        adBreakType: AdBreakData.AdBreakType?
    ) {
        when {
            linearAdType == LinearAdData.Type.KIDS_BUMPER -> {
                val currentValues = serverSideAdUiElementsVisibility.value
                serverSideAdUiElementsVisibility.value = currentValues?.copy(isAdBadgeVisible = false)
            }
            linearAdType == LinearAdData.Type.SPONSOR -> {
                val currentValues = serverSideAdUiElementsVisibility.value
                serverSideAdUiElementsVisibility.value = currentValues?.copy(isAdTimerVisible = isAdTimerVisible(), isAdBadgeVisible =serverSideAdOverlayConfig.isAdBadgeEnabled, isSponsorLabelVisible = true, isAdCounterVisible = isAdCounterVisible())
            }
            playerEventsDataSource.isLiveStream() && adBreakType != AdBreakData.AdBreakType.PREROLL -> {
                val currentValues = serverSideAdUiElementsVisibility.value
                serverSideAdUiElementsVisibility.value = currentValues?.copy(isAdTimerVisible = false, isSponsorLabelVisible = false, isAdCounterVisible = false)
            }
            else -> {
                val currentValues = serverSideAdUiElementsVisibility.value
                serverSideAdUiElementsVisibility.value = currentValues?.copy(isAdTimerVisible = isAdTimerVisible(), isAdBadgeVisible =serverSideAdOverlayConfig.isAdBadgeEnabled, isSponsorLabelVisible = false, isAdCounterVisible = isAdCounterVisible())
            }
        }
    }

    /**
     * The mapper builds the counter from the range and the current element visibility, so the
     * visibility should be set before this runs.
     */
    internal suspend fun updateAdCounter(range: LinearAdRange) {
        val currentServerSideUiElementsVisibility = serverSideAdUiElementsVisibility.value
        val adsCounterDetail = linearAdMapper.mapLinearAdToCounter(viewModelScope, range, currentServerSideUiElementsVisibility)
        Timber.d("updateAdCounter() - rangeId: $range, AdsCounter: $adsCounterDetail")
        adCounter.value = adsCounterDetail
    }

    /**
     * With no icon data the icon info is reset. Otherwise the icon and its first fallback image
     * are fetched, the quadrant is set, and icon info is published only when isGoogleTvAd or the
     * config flag allows it.
     */
    internal suspend fun updateAdIcon(assetMetadata: LinearAdData, range: LinearAdRange) {
        val iconData = assetMetadata.iconData

        if (iconData == null) {
            iconInfo.value = IconInfo()
            return
        }

        val creativeUrl = iconData.creativeUrl
        // Only the first fallback entry is used, and only if it is an IconFallbackImage.
        val fallbackImageUrl = (iconData.iconClickFallbackImages?.firstOrNull() as? IconData.IconFallbackImage)

        val fallbackImgUrl = fallbackImageUrl?.staticResource ?: ""
        Timber.d("Ad-ui - retrieving bitmap icon, url: $creativeUrl, fallback: $fallbackImgUrl")

        // The two fetches run one after the other on the main-dispatcher coroutine; either may
        // come back null after logging.
        val iconBitmap = fetchCreative(creativeUrl, range)
        val fallbackBitmap = fetchCreative(fallbackImgUrl, range)

        // Stored in the field as well, so the later show and hide calls use the same quadrant.
        iconQuadrant = determineIconQuadrant(iconData.xPosition, iconData.yPosition)

        if (isGoogleTvAd(creativeUrl) || serverSideAdOverlayConfig.isGoogleWTAEnabled) {
            iconInfo.value =
                IconInfo(
                    programName = iconData.programName.orEmpty(),
                    altText = iconData.altText,
                    bitmap = iconBitmap,
                    iconClickUrl = iconData.iconClickThrough,
                    iconFallbackImages = iconData.iconClickFallbackImages.orEmpty(),
                    iconFallbackBitmap = fallbackBitmap,
                    isKeyEventPath = false,
                    isGoogleTVAd = isGoogleTvAd(creativeUrl),
                    iconPosition = iconQuadrant
                )
            Timber.d("Ad-ui - updating bitmap iconInfo: ${iconInfo}")
        } else {
            iconInfo.value = IconInfo()
        }
    }

    /**
     * The mapper merges the new seconds-until-skip with the current overlay state; postValue
     * delivers it on the main thread.
     */
    private fun updateAdSkipVisibilityWithTimer(timePair: Pair<Long, Long>, adBreakRangePlayEnd: Long) {
        val updatedSkipAdOverlay = linearAdMapper.updateSkippableAd(
            timePair.second,
            adBreakRangePlayEnd,
            skipAdOverlay.value
        )
        skipAdOverlay.postValue(updatedSkipAdOverlay)
    }

    /**
     * Showing sets the quadrant and hiding sets it to null; other fields, such as the exit button,
     * keep their values.
     */
    private fun updateIconVisibility(iconQuad: IconQuadrant, isVisible: Boolean) {
        if (isVisible) {
            iconElementVisibility.apply {
                val currentValue = value
                value =
                    currentValue?.copy(
                        iconQuad = iconQuad
                    )
            }
        } else {
            iconElementVisibility.apply {
                val currentValue = value
                value = currentValue?.copy(iconQuad = null)
            }
        }
    }

    /**
     * Publishes learn-more and click-through icon visibility, and also the click URL whenever the
     * result carries one, even if the button stays hidden.
     */
    internal fun updateLearnMore(
        linearAdData: LinearAdData
    ) {
        val learnMoreVisibility = getLearnMoreVisibility(linearAdData)

        // The copy is built from the value current now, but postValue applies it later on the main
        // thread.
        serverSideAdUiElementsVisibility.apply {
            postValue(
                value?.copy(
                    isLearnMoreVisible = learnMoreVisibility.isVisible,
                    isClickThroughIconVisible = shouldShowClickThroughIcon(learnMoreVisibility)
                )
            )
        }

        // Both Visible and NotVisible of LearnMoreUrl carry a URL, so the icon path can still open
        // it when the button is hidden.
        if (learnMoreVisibility !is LearnMoreVisibility.NotVisible) {
            when (learnMoreVisibility) {
                is LearnMoreVisibility.LearnMoreUrl -> learnMoreClickUrl.postValue(
                    learnMoreVisibility.url
                )
                else -> { }
            }
        }
    }

    /**
     * Lets the constructor's rxjava3 subscriptions be collected in compositeDisposable.
     */
    private fun io.reactivex.rxjava3.disposables.Disposable.addToComposite() {
        compositeDisposable.add(this)
    }









    /**
     * The width limits are in dp and are compared with the converted container width in
     * isSmallPlayerView.
     */
    companion object {
        private const val CONTENT_PLAYBACK_SESSION = ""
        private const val COUNTDOWN_PERIOD_IN_SEC = 1L
        const val MAX_WIDTH_PORTRAIT_CONTENT = 299
        const val MAX_WIDTH_LANDSCAPE_CONTENT = 375
    }
}
