package com.veltavo.adtech.sdk.pauseads

import android.content.Context

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLogger
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.gmss.DynamicAdFetcher

import kotlinx.coroutines.flow.Flow

/**
 * Configuration-based factory for creating PauseAds overlays.
 *
 * @param overlayConfig PauseAds-specific configuration (mode, timing)
 * @param context Android context
 * @param apiFactory API factory handed to the overlay
 * @param dynamicAdFetcher Ad fetcher handed to the overlay (may be null)
 * @param eventStreamsCallbacks Event callbacks for ad tracking
 * @param sessionStateFlow Source of session metadata
 * @param deviceType Device type
 * @param pauseAdsTelemetry Telemetry logger for pause ads (may be null)
 */
@Suppress("LongParameterList")
internal class PauseAdsOverlayCreator(
    private val overlayConfig: PauseAdsOverlayConfig = PauseAdsOverlayConfig.default,
    private val context: Context,
    private val apiFactory: ApiFactory,
    private val dynamicAdFetcher: DynamicAdFetcher?,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    private val sessionStateFlow: Flow<SessionMetadata>,
    private val deviceType: DeviceType,
    private val pauseAdsTelemetry: PauseAdsTelemetryLogger?
) : PlayerOverlayCreator {

    /**
     * Each call builds a new overlay. The fetcher, API factory, session flow, callbacks and
     * telemetry held by this creator are shared by every overlay it creates, and nullable ones are
     * passed on as null. From the per-player arguments only playerEvents and playerCallbacks are
     * used. Mode and both delays are read from overlayConfig, so the separate arguments always
     * match the config passed alongside them.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay = PauseAdsPlayerOverlay(
        overlayConfig = overlayConfig,
        context = context,
        playerEvents = playerEvents,
        playerOverlayCallbacks = playerCallbacks,
        dynamicAdFetcher = dynamicAdFetcher,
        pauseAdDisplayTimeoutMillis = overlayConfig.pauseAdIdleDelay,
        pauseAdRetryTimeoutMillis = overlayConfig.debounceDelay,
        mode = overlayConfig.mode,
        callbacks = eventStreamsCallbacks,
        apiFactory = apiFactory,
        sessionStateFlow = sessionStateFlow,
        deviceType = deviceType,
        logger = pauseAdsTelemetry
    )
}
