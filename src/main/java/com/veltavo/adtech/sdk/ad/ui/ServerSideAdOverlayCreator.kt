/*
 * Builds the overlay that the player shows during a server-side ad and wires it to the player.
 * Each create call resolves the config, falling back to ServerSideAdOverlayConfig.Default. It then
 * builds a URL opener from that config, a countdown formatter and a view model that receives the
 * player's events and callbacks. It returns a ServerSideAdOverlay that holds the view model and a
 * lambda for making its view. The StringBuilder and Formatter are fields, so every overlay made by
 * one creator instance shares them.
 */
package com.veltavo.adtech.sdk.ad.ui

import android.content.Context

import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.ad.ui.urlopener.DefaultUrlOpener
import com.veltavo.adtech.sdk.ad.ui.urlopener.UrlOpenerConfig
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ServerSideAdOverlayViewModel
import com.veltavo.adtech.sdk.ad.ui.viewmodel.mapper.LinearAdMapper
import com.veltavo.adtech.sdk.ad.ui.viewmodel.repositories.PlayerEventsDataSource
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner

import java.util.Formatter
import java.util.Locale

/**
 * [PlayerOverlayCreator] used to create a [com.veltavo.player.ui.common.overlay.PlayerOverlay].
 */
class ServerSideAdOverlayCreator(
    private val context: Context,
    val serverSideAdOverlayConfig: ServerSideAdOverlayConfig? = null,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks? = null,
    private val serverSideAdOverlayTelemetry: ServerSideAdOverlayTelemetry? = null,
) : PlayerOverlayCreator {

    /**
     * This buffer backs the formatter below, and both go into every AdCountDownTimeFormatter this
     * creator builds, so overlays from one creator write into the same buffer.
     */
    private val stringBuilder = StringBuilder()
    /**
     * Locale.getDefault() is read once, when the creator is constructed, so a later locale change
     * does not reach overlays made afterwards.
     */
    private val formatter = Formatter(stringBuilder, Locale.getDefault())

    /**
     * Each call builds a fresh URL opener, view model and overlay; only the formatter fields above
     * carry over between calls.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {

        // The resolved config, not the nullable property, is passed to the opener, view model and
        // overlay, so all three see the same values.
        val serverSideAdOverlayConfigInternal =
            serverSideAdOverlayConfig ?: ServerSideAdOverlayConfig.Default

        // Only the four external-page settings of the config reach the URL opener.
        val urlOpener = DefaultUrlOpener.newInstance(
            UrlOpenerConfig(
                externalPageToolbarColor = serverSideAdOverlayConfigInternal.externalPageToolbarColor,
                externalPageNavigationBarColor = serverSideAdOverlayConfigInternal.externalPageNavigationBarColor,
                externalPageShowTitle = serverSideAdOverlayConfigInternal.externalPageShowTitle,
                externalPageShowShareMenu = serverSideAdOverlayConfigInternal.externalPageShowShareMenu
            )
        )

        // This single instance goes both to the view model and to LinearAdMapper, so countdown
        // text from both is formatted through the same buffer.
        val adCountDownTimerFormatter = AdCountDownTimeFormatter(stringBuilder, formatter)

        // The view model gets playerEvents directly and also wrapped in PlayerEventsDataSource;
        // the icon repository gets the application context rather than the context passed to the
        // creator.
        val viewModel = ServerSideAdOverlayViewModel(
            id = serverSideAdOverlayConfigInternal.id,
            playerEvents = playerEvents,
            playerCallbacks = playerCallbacks,
            containerControlCallbacks = containerControlCallbacks,
            eventStreamsCallbacks = eventStreamsCallbacks,
            overlayDispatcher = overlayDispatcher,
            serverSideAdOverlayConfig = serverSideAdOverlayConfigInternal,
            timeFormatter = adCountDownTimerFormatter,
            urlOpener = urlOpener,
            serverSideAdOverlayTelemetry = serverSideAdOverlayTelemetry,
            iconCreativeRepository = IconCreativeRepositoryImpl(context.applicationContext, eventStreamsCallbacks),
            screenMetricsProvider = ScreenMetricsProviderImpl(),
            linearAdMapper = LinearAdMapper(context.resources, adCountDownTimerFormatter),
            playerEventsDataSource = PlayerEventsDataSource(playerEvents)
        )

        return ServerSideAdOverlay(
            viewModel = viewModel,
            playerCallbacks = playerCallbacks,
            serverSideAdOverlayConfig = serverSideAdOverlayConfigInternal,
        ) {
            // The view is built with no attribute set, default style 0 and a new
            // OverlayViewLifecycleOwner each time the overlay calls this lambda.
            ServerSideAdOverlayView(context, null, 0, OverlayViewLifecycleOwner())
        }
    }
}
