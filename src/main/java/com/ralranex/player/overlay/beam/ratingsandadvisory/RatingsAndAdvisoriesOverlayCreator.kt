/*
 * Builds the ratings-and-advisories player overlay from a config object that defaults to
 * getDefaultRatingsAndAdvisoriesOverlayConfig(context). On each create call, the creator first
 * builds a RatingsAndAdvisoriesOverlayViewModel from the config's id, providers, triggers,
 * television flag and visibility duration, plus the player's events, callbacks and message
 * dispatcher. It then wraps that view model in a RatingsAndAdvisoriesOverlay together with the
 * context, config and styling overrides. The config instance is shared by every overlay this
 * creator makes, while each call gets a fresh view model and overlay.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import android.content.Context

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.ratingAndAdvisoriesAnimationDurationMs
import com.ralranex.player.overlay.beam.ratingsandadvisory.utils.getVisibilityTriggers

/**
 * [RatingsAndAdvisoriesOverlayCreator] is used to create the [PlayerOverlay] that displays ratings and advisories info
 * or disclosures during video playback.
 *
 * [context] is the Android context
 * [ratingsAndAdvisoriesOverlayConfig] represents Ratings And Advisories Overlay configurations
 *
 * @see [RatingsAndAdvisoriesOverlay]
 * @see [RatingsAndAdvisoriesOverlayConfig]
 *
 */
public class RatingsAndAdvisoriesOverlayCreator(
    private val context: Context,
    private val ratingsAndAdvisoriesOverlayConfig: RatingsAndAdvisoriesOverlayConfig =
        getDefaultRatingsAndAdvisoriesOverlayConfig(context)
) : PlayerOverlayCreator {

    /**
     * The name is a fixed constant, so every instance of this creator reports the same name
     * whatever config it holds.
     */
    override val name: String = RATINGS_AND_ADVISORIES_OVERLAY_CREATOR_NAME

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay {
        // Logs the config's string form at debug level on every create call.
        PLogger.d("Ratings And Advisories overlay configurations = $ratingsAndAdvisoriesOverlayConfig")
        // The animation duration is read from the context's resources rather than the config,
        // while visibility duration and triggers come from the config.
        val viewModel = RatingsAndAdvisoriesOverlayViewModel(
            id = ratingsAndAdvisoriesOverlayConfig.id,
            playerEvents = playerEvents,
            playerCallbacks = playerCallbacks,
            messageDispatcher = messageDispatcher,
            ratingsAndAdvisoriesMetadataProvider = ratingsAndAdvisoriesOverlayConfig.ratingsAndAdvisoriesMetadataProvider,
            ratingsAndAdvisoriesViewProvider = ratingsAndAdvisoriesOverlayConfig.ratingsAndAdvisoriesViewProvider,
            visibilityTriggers = ratingsAndAdvisoriesOverlayConfig.visibilityTriggers,
            animationDurationMs = context.ratingAndAdvisoriesAnimationDurationMs(),
            isTelevision = ratingsAndAdvisoriesOverlayConfig.isTelevision,
            visibilityDurationMs = ratingsAndAdvisoriesOverlayConfig.visibilityDurationMs
        )

        // The same playerEvents and playerCallbacks passed to the view model are also handed to
        // the overlay, so both observe one event stream and one callback target.
        return RatingsAndAdvisoriesOverlay(
            context = context,
            eventConsumer = playerEvents,
            overlayConfig = ratingsAndAdvisoriesOverlayConfig,
            viewModel = viewModel,
            playerCallbacks = playerCallbacks,
            stylingOverrides = stylingOverrides
        )
    }

    public companion object {
        /**
         * The constant is private, so code outside this class can only see it through name.
         */
        private const val RATINGS_AND_ADVISORIES_OVERLAY_CREATOR_NAME = "RatingsAdvisoriesOverlayCreator"
    }
}
