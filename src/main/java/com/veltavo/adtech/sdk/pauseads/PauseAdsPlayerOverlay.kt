/*
 * Shows pause ads as a player overlay by wiring a view model, a view and a pause-ad interactor
 * together on one coroutine scope. Three collectors on the main dispatcher copy the view model's
 * bitmap, shoppable-overlay data and announcement data into the view. A fourth coroutine, on the
 * default dispatcher, feeds player events and session state into the interactor's listen. release
 * cancels that scope, stopping all four. The mode converter at the end picks static or dynamic ads
 * for the interactor.
 */
package com.veltavo.adtech.sdk.pauseads

import android.content.Context
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PauseAdsInteractor
import com.veltavo.adtech.sdk.pauseads.playerservices.PauseAdsPlayerEventsImpl
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLogger
import com.veltavo.adtech.sdk.pauseads.view.PauseAdsView
import com.veltavo.adtech.sdk.pauseads.viewmodel.PauseAdsOverlayViewModel
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.ralranex.gmss.DynamicAdFetcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Default arguments are evaluated in parameter order, which is why viewModel comes before
 * pauseAdInteractor: the default interactor is built from that view model's
 * pauseAdsPlayerUIAdapter.
 */
internal class PauseAdsPlayerOverlay(
    overlayConfig: PauseAdsOverlayConfig,
    context: Context,
    playerEvents: EventConsumer,
    playerOverlayCallbacks: PlayerOverlayCallbacks,
    dynamicAdFetcher: DynamicAdFetcher?,
    pauseAdDisplayTimeoutMillis: Long,
    pauseAdRetryTimeoutMillis: Long,
    mode: DefaultAdTechSdkConfig.Features.PauseAds.Mode,
    callbacks: AdTechEventStreamsCallbacks?,
    apiFactory: ApiFactory,
    pauseAdsView: PauseAdsView = PauseAdsView.create(context),
    sessionStateFlow: Flow<SessionMetadata>,
    deviceType: DeviceType,
    logger: PauseAdsTelemetryLogger?,
    viewModel: PauseAdsOverlayViewModel = PauseAdsOverlayViewModel(
        overlayConfig.id,
        playerOverlayCallbacks
    ),
    pauseAdInteractor: PauseAdsInteractor = createPauseAdInteractor(
        playerUIAdapter = viewModel.pauseAdsPlayerUIAdapter,
        appContext = context,
        apiFactory = apiFactory,
        pauseAdIdleDelay = pauseAdDisplayTimeoutMillis,
        debounceDelay = pauseAdRetryTimeoutMillis,
        mode = mode.toDomain(dynamicAdFetcher),
        pauseAdInteractDependencies = PauseAdInteractDependencies(
            dynamicAdFetcher = dynamicAdFetcher,
            eventStreamsCallbacks = callbacks,
            pauseAdsTelemetryLogger = logger,
        ),
        isShoppableOverlayEnabled = overlayConfig.enableShoppableOverlay
    ),
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerOverlay {

    override val id: String = overlayConfig.id
    override val policy: OverlayPolicy = overlayConfig.policy
    override val zOrderIndex = overlayConfig.zOrderIndex
    override val view: PauseAdsView = pauseAdsView

    // CoroutineScope adds a plain Job here, so an uncaught failure in any of the four coroutines
    // launched below cancels the others as well.
    private val overlayScope = CoroutineScope(mainDispatcher)

    init {
        overlayScope.launch {
            // A null bitmap clears the view, so the view follows the latest emission instead of
            // keeping the previous ad image.
            viewModel.pauseAdBitmap.collect { pauseAdBitmap ->
                if (pauseAdBitmap != null) {
                    view.setBitmap(pauseAdBitmap)
                } else {
                    view.clearBitmap()
                }
            }
        }

        overlayScope.launch {
            viewModel.shoppableOverlayData.collect { shoppableOverlayData ->
                if (shoppableOverlayData != null) {
                    view.showShoppableAdOverlay(shoppableOverlayData)
                } else {
                    view.hideShoppableAdOverlay()
                }
            }
        }

        overlayScope.launch {
            // Unlike the two collectors above, null data is ignored here, so nothing is cleared
            // when the announcement goes away.
            viewModel.pauseAdAnnouncementData.collect { announcementData ->
                if (announcementData != null) {
                    // The text is built now, but focus is requested later from the view's queue,
                    // after any pending layout.
                    val accessibilityText = view.getPauseAdA11yText(announcementData)
                    // Deferred via post so it runs from the view's message queue.
                    view.post {
                        view.setAccessibilityTextAndRequestFocus(accessibilityText)
                    }
                }
            }
        }

        // `this` handed to the event wrapper is this coroutine's scope, so its work ends when this
        // coroutine or the overlay scope is cancelled.
        overlayScope.launch(defaultDispatcher) {
            pauseAdInteractor.listen(
                playerEvents = PauseAdsPlayerEventsImpl(
                    playerEvents = playerEvents,
                    overlayScope = this,
                    sessionFlow = sessionStateFlow,
                    deviceType = deviceType
                )
            )
        }
    }

    override fun release() {
        // The init block is the only place these coroutines start, so a released overlay stays
        // inert; showing pause ads again needs a new instance.
        overlayScope.cancel()
    }
}

/**
 * DYNAMIC needs a fetcher; for example, DYNAMIC with dynamicAdFetcher = null yields StaticMode.
 * The when has no else branch, so any new Mode constant must be handled here.
 */
fun DefaultAdTechSdkConfig.Features.PauseAds.Mode.toDomain(dynamicAdFetcher: DynamicAdFetcher?): PauseAdMode {
    return when (this) {
        DefaultAdTechSdkConfig.Features.PauseAds.Mode.STATIC -> PauseAdMode.StaticMode
        DefaultAdTechSdkConfig.Features.PauseAds.Mode.DYNAMIC -> {
            dynamicAdFetcher?.let {
                PauseAdMode.DynamicMode(it)
            } ?: PauseAdMode.StaticMode
        }
    }
}
