/*
 * Assembles a player-controls overlay by building its view models and helpers and handing them to
 * a PlayerControlsOverlay. The creator keeps only state set up at construction: a time formatter
 * writing into one StringBuilder, a resource provider bound to the parent view's context, and the
 * source of the up-next fetcher. Each create call builds a fresh set of collaborators. Within one
 * call, a single skip action manager, metadata updater and visibility manager are passed to
 * several view models so they act on common state. No view is inflated during create; the view is
 * built later through the factory lambda given to the overlay.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.playnext.UpNextContentMetadataFetcher
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.DefaultAnimationCallback
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.DefaultResourceProvider
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.TimeFormatter
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlsClosedCaptionViewModel
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlsMuteUnMuteViewModel
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel.PlayerControlsInAppPipViewModel
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater
import com.ralranex.player.overlay.beam.playercontrols.tooltip.ListeningModeTooltipManager
import com.ralranex.player.overlay.beam.playercontrols.utils.AccessibilityTimeFormatter
import java.util.Formatter
import java.util.Locale

/**
 * The [PlayerControlsOverlayCreator] class is responsible for building and configuring the [PlayerControlsOverlay]
 * including setting up the UI and wiring the data layer so that the UI is responsive.
 */
class PlayerControlsOverlayCreator(
    private val parentView: ViewGroup,
    private val playerControlsOverlayConfig: PlayerControlsOverlayConfig,
    private val upNextContentMetadataFetcher: UpNextContentMetadataFetcher? = null,
    private val upNextFetcherCreator: () -> UpNextContentMetadataFetcher? = { upNextContentMetadataFetcher },
) : PlayerOverlayCreator {

    // Holds the name reported through name and the SharedPreferences file name used to build the
    // listening-mode tooltip manager.
    companion object {
        private const val PLAYER_CONTROLS_OVERLAY_CREATOR_NAME = "PlayerControlsOverlayCreator"
        private const val PLAYER_SHARED_PREFERENCES = "player_shared_pref"
    }

    override val name = PLAYER_CONTROLS_OVERLAY_CREATOR_NAME
    // Backing buffer for formatter, created once per creator, so every overlay this creator builds
    // writes through the same buffer via its TimeFormatter and AccessibilityTimeFormatter.
    private val stringBuilder = StringBuilder()
    // Uses the default locale as read when the creator is constructed, so a later locale change
    // does not reach overlays this instance creates afterwards.
    private val formatter = Formatter(stringBuilder, Locale.getDefault())
    private val timeFormatter = TimeFormatter(stringBuilder, formatter)
    // Bound to parentView's context at construction and reused by every overlay this creator
    // builds.
    private val resourceProvider = DefaultResourceProvider(parentView.context)

    // Called once per overlay instance. Every component below receives the same config id, and no
    // view exists until the returned overlay invokes viewFactory.
    override fun create(
        playerId: PlayerId,
        events: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides,
    ): PlayerOverlay {
        // Both callbacks go to the visibility manager and to the overlay, so the two sides share
        // one instance each: this one fills the end slot, the next one the start slot.
        val visibilityAnimationCallback = DefaultAnimationCallback()
        val highlightAnimationCallback = DefaultAnimationCallback()
        // One instance per overlay, shared by the timebar, core controls, non-playback controls
        // and container view models.
        val skipActionManager = SkipActionManager(playerControlsOverlayConfig)
        // Invoked on every create. The default lambda returns the constructor's fetcher, which may
        // be null. A caller can supply its own lambda to get a fresh fetcher per overlay.
        val upNextFetcher = upNextFetcherCreator()
        // This updater instance goes to the timebar, metadata, core controls and container view
        // models, with its query offset taken from the config's nextContentMetadataQueryOffsetMs.
        val metaDataLoader = EPGContentMetaDataUpdater(
            nextProgramMetadataQueryOffsetMs = playerControlsOverlayConfig.nextContentMetadataQueryOffsetMs,
            upNextContentMetadataFetcher = upNextFetcher
        )

        // The handler is bound to the main looper, so anything posted through it runs on the UI
        // thread, whichever thread called create.
        val playerControlsVisibilityManager = PlayerControlsVisibilityManager(
            id = playerControlsOverlayConfig.id,
            playerOverlayCallbacks = playerCallbacks,
            animationEndCallback = visibilityAnimationCallback,
            animationStartCallBack = highlightAnimationCallback,
            handler = Handler(Looper.getMainLooper())
        )

        // Receives the shared time formatter, so the times it formats use the creator's buffer and
        // locale.
        val timeBarViewModel = TimebarViewModel(
            overlayId = playerControlsOverlayConfig.id,
            formatter = timeFormatter,
            playerControlsOverlayConfig = playerControlsOverlayConfig,
            skipActionManager = skipActionManager,
            playerId = playerId,
            eventConsumer = events,
            overlayDispatcher = overlayDispatcher,
            playerOverlayCallbacks = playerCallbacks,
            messageDispatcher = messageDispatcher,
            playerControlsVisibilityManager = playerControlsVisibilityManager,
            contentMetaDataUpdater = metaDataLoader
        )

        val mediaMetadataViewModel = MediaMetadataViewModel(
            playerId = playerId,
            id = playerControlsOverlayConfig.id,
            playerEvents = events,
            visibilityManager = playerControlsVisibilityManager,
            config = playerControlsOverlayConfig,
            resourceProvider = resourceProvider,
            contentMetaDataUpdater = metaDataLoader
        )

        // One delegate holds both the timebar and metadata view models and is passed to the
        // overlay as timebarActionsDelegate.
        val timeBarAndMetadataActionDelegate =
            ForwardingTimebarViewActionDelegate(timeBarViewModel, mediaMetadataViewModel)

        // The same instance is also given to the non-playback controls as
        // captionButtonVisibilityDelegate, so the overlay and that view model work with one
        // caption view model.
        val playerControlsClosedCaptionViewModel = PlayerControlsClosedCaptionViewModel(
            overlayEventDispatcher = overlayDispatcher,
            eventConsumer = events,
            playerCallbacks = playerCallbacks,
            overlayId = playerControlsOverlayConfig.id
        )

        // Shares the visibility manager with the other view models.
        val videoAboutToEndViewModel = VideoAboutToEndEventViewModel(
            playerId = playerId,
            id = playerControlsOverlayConfig.id,
            eventConsumer = events,
            overlayEventDispatcher = overlayDispatcher,
            visibilityManager = playerControlsVisibilityManager
        )

        // Reused for SharedPreferences and the overlay itself; the view factory reads
        // parentView.context again each time it runs.
        val context = parentView.context

        // The accessibility formatter wraps the shared timeFormatter and resourceProvider, so
        // spoken times come from the same formatter the timebar uses.
        val coreControlsViewModel = CoreControlsViewModel(
            playerId = playerId,
            eventConsumer = events,
            overlayEventDispatcher = overlayDispatcher,
            visibilityManager = playerControlsVisibilityManager,
            playerOverlayCallbacks = playerCallbacks,
            config = playerControlsOverlayConfig,
            id = playerControlsOverlayConfig.id,
            skipActionManager = skipActionManager,
            accessibilityTimeFormatter = AccessibilityTimeFormatter(timeFormatter, resourceProvider),
            resourceProvider = resourceProvider,
            contentMetaDataUpdater = metaDataLoader
        )

        // The tooltip manager receives the private player_shared_pref preferences. Android returns
        // one SharedPreferences object per file name within a process, so whatever it stores there
        // is seen by every overlay and persists on disk.
        val nonPlaybackControlsViewModel = NonPlaybackControlsViewModel(
            playerId = playerId,
            playerEvents = events,
            overlayEventDispatcher = overlayDispatcher,
            playerCallbacks = playerCallbacks,
            containerControlCallbacks = containerControlCallbacks,
            playerControlsOverlayConfig = playerControlsOverlayConfig,
            id = playerControlsOverlayConfig.id,
            messageDispatcher = messageDispatcher,
            skipActionManager = skipActionManager,
            visibilityManager = playerControlsVisibilityManager,
            captionButtonVisibilityDelegate = playerControlsClosedCaptionViewModel,
            tooltipManager = ListeningModeTooltipManager(
                context.getSharedPreferences(
                    PLAYER_SHARED_PREFERENCES,
                    Context.MODE_PRIVATE
                )
            )
        )

        // Needs only the player events, callbacks and overlay id. It shares no managers with the
        // other view models.
        val playerMuteViewModel = PlayerControlsMuteUnMuteViewModel(
            eventConsumer = events,
            playerCallbacks = playerCallbacks,
            overlayId = playerControlsOverlayConfig.id
        )

        // Receives only the overlay dispatcher and id, so it works through dispatched overlay
        // events rather than player callbacks.
        val playerControlsInAppPipViewModel = PlayerControlsInAppPipViewModel(
            overlayEventDispatcher = overlayDispatcher,
            overlayId = playerControlsOverlayConfig.id
        )

        // Shares the visibility manager, skip action manager and metadata updater with the other
        // view models built above.
        val controlsContainerViewModel = ControlsContainerViewModel(
            playerId = playerId,
            id = playerControlsOverlayConfig.id,
            events = events,
            overlayVisibilityManager = playerControlsVisibilityManager,
            config = playerControlsOverlayConfig,
            skipActionManager = skipActionManager,
            contentMetaDataUpdater = metaDataLoader
        )

        // Builds the root view and registers it with the visibility manager before handing it out.
        val viewCreator = {
            val view = PlayerControlsView.create(
                context = parentView.context,
                overlayViewLifecycleOwner = OverlayViewLifecycleOwner()
            )
            playerControlsVisibilityManager.setupOverlayRootView(view)
            view
        }

        // The overlay receives every view model together with the shared visibility manager and
        // animation callbacks. viewCreator runs only when the overlay calls viewFactory, and each
        // call builds a new view with its own lifecycle owner.
        return PlayerControlsOverlay(
            context = context,
            eventConsumer = events,
            id = playerControlsOverlayConfig.id,
            zOrderIndex = playerControlsOverlayConfig.zOrderIndex,
            policy = playerControlsOverlayConfig.policy,
            playerCallbacks = playerCallbacks,
            coreControlsViewModel = coreControlsViewModel,
            nonPlaybackControlsViewModel = nonPlaybackControlsViewModel,
            timebarViewModel = timeBarViewModel,
            muteUnMuteViewModel = playerMuteViewModel,
            closedCaptionViewModel = playerControlsClosedCaptionViewModel,
            inAppPipViewModel = playerControlsInAppPipViewModel,
            timebarActionsDelegate = timeBarAndMetadataActionDelegate,
            mediaMetadataViewModel = mediaMetadataViewModel,
            controlsContainerViewModel = controlsContainerViewModel,
            videoAboutToEndEventViewModel = videoAboutToEndViewModel,
            viewFactory = viewCreator,
            visibilityManager = playerControlsVisibilityManager,
            animationEndCallback = visibilityAnimationCallback,
            animationStartCallback = highlightAnimationCallback,
            stylingOverrides = stylingOverrides
        )
    }
}
