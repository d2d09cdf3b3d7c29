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
import mapper.EventBatchMapper
import serialization.SerializerAnnotation

/**
 * The [PlayerControlsOverlayCreator] class is responsible for building and configuring the [PlayerControlsOverlay]
 * including setting up the UI and wiring the data layer so that the UI is responsive.
 */
class PlayerControlsOverlayCreator(
    private val parentView: ViewGroup,
    private val playerControlsOverlayConfig: PlayerControlsOverlayConfig,
    @property:SerializerAnnotation
    private val upNextContentMetadataFetcher: UpNextContentMetadataFetcher? = null,
    private val upNextFetcherCreator: EventBatchMapper<UpNextContentMetadataFetcher?> = EventBatchMapper { upNextContentMetadataFetcher },
) : PlayerOverlayCreator {

    companion object {
        private const val PLAYER_CONTROLS_OVERLAY_CREATOR_NAME = "PlayerControlsOverlayCreator"
        /**
         * Name of the private preferences file that the listening-mode tooltip manager reads and
         * writes. It is shared by every overlay built here, so tooltip state outlives a single
         * overlay.
         */
        private const val PLAYER_SHARED_PREFERENCES = "player_shared_pref"
    }

    override val name = PLAYER_CONTROLS_OVERLAY_CREATOR_NAME
    private val stringBuilder = StringBuilder()
    // Every overlay built by this creator formats times through this one buffer and Formatter,
    // including the accessibility formatter wrapped around it below. The Locale is read once, when
    // the creator is constructed.
    private val formatter = Formatter(stringBuilder, Locale.getDefault())
    private val timeFormatter = TimeFormatter(stringBuilder, formatter)
    // Built once from the parent view's context and passed to every overlay this creator builds.
    private val resourceProvider = DefaultResourceProvider(parentView.context)

    override fun create(
        playerId: PlayerId,
        events: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides,
    ): PlayerOverlay {
        // These same callback instances go to both the visibility manager and the overlay, which
        // links the overlay's animations to the manager's show and hide logic.
        val visibilityAnimationCallback = DefaultAnimationCallback()
        val highlightAnimationCallback = DefaultAnimationCallback()
        // A single manager is shared by the timebar, core controls, non-playback controls and
        // container view models, so they all work from the same skip state.
        val skipActionManager = SkipActionManager(playerControlsOverlayConfig)
        // Called on every create call. The default mapper returns the constructor's fetcher, so
        // overlays share that one instance unless a different mapper is supplied.
        val upNextFetcher = upNextFetcherCreator()
        // One updater per overlay, shared by the timebar, metadata, core controls and container
        // view models, so they all see the same content metadata.
        val metaDataLoader = EPGContentMetaDataUpdater(
            metaDataFetchOffsetPercent = playerControlsOverlayConfig.nextContentMetadataQueryOffsetMs,
            upNextContentMetadataFetcher = upNextFetcher
        )

        // The handler is bound to the main looper, so anything posted through it runs on the main
        // thread whichever thread calls create.
        val playerControlsVisibilityManager = PlayerControlsVisibilityManager(
            overlayId = playerControlsOverlayConfig.id,
            playerOverlayCallbacks = playerCallbacks,
            containerVisibilityAnimationCallback = visibilityAnimationCallback,
            highlightHiddenAnimationCallback = highlightAnimationCallback,
            showHideEventImmediatelyCallback = Handler(Looper.getMainLooper())
        )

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
            overlayId = playerControlsOverlayConfig.id,
            eventConsumer = events,
            playerControlsVisibilityManager = playerControlsVisibilityManager,
            config = playerControlsOverlayConfig,
            resourceProvider = resourceProvider,
            contentMetaDataUpdater = metaDataLoader
        )

        // Combines both view models into the single timebar action delegate that the overlay
        // takes.
        val timeBarAndMetadataActionDelegate =
            ForwardingTimebarViewActionDelegate(timeBarViewModel, mediaMetadataViewModel)

        val playerControlsClosedCaptionViewModel = PlayerControlsClosedCaptionViewModel(
            overlayDispatcher = overlayDispatcher,
            eventConsumer = events,
            playerOverlayCallbacks = playerCallbacks,
            overlayId = playerControlsOverlayConfig.id
        )

        val videoAboutToEndViewModel = VideoAboutToEndEventViewModel(
            playerId = playerId,
            overlayId = playerControlsOverlayConfig.id,
            eventConsumer = events,
            playerOverlayDispatcher = overlayDispatcher,
            playerControlsVisibilityManager = playerControlsVisibilityManager
        )

        // Used both for the preferences lookup and for the overlay itself.
        val context = parentView.context

        val coreControlsViewModel = CoreControlsViewModel(
            playerId = playerId,
            eventConsumer = events,
            overlayDispatcher = overlayDispatcher,
            playerControlsVisibilityManager = playerControlsVisibilityManager,
            playerOverlayCallbacks = playerCallbacks,
            config = playerControlsOverlayConfig,
            overlayId = playerControlsOverlayConfig.id,
            skipActionManager = skipActionManager,
            formatter = AccessibilityTimeFormatter(timeFormatter, resourceProvider),
            resourceProvider = resourceProvider,
            contentMetaDataUpdater = metaDataLoader
        )

        val nonPlaybackControlsViewModel = NonPlaybackControlsViewModel(
            playerId = playerId,
            eventConsumer = events,
            overlayDispatcher = overlayDispatcher,
            playerOverlayCallbacks = playerCallbacks,
            containerControlCallbacks = containerControlCallbacks,
            config = playerControlsOverlayConfig,
            overlayId = playerControlsOverlayConfig.id,
            messageDispatcher = messageDispatcher,
            playerControlsViewInteractionManager = skipActionManager,
            playerControlsVisibilityManager = playerControlsVisibilityManager,
            closedCaptionConfiguration = playerControlsClosedCaptionViewModel,
            tooltipManager = ListeningModeTooltipManager(
                context.getSharedPreferences(
                    PLAYER_SHARED_PREFERENCES,
                    Context.MODE_PRIVATE
                )
            )
        )

        val playerMuteViewModel = PlayerControlsMuteUnMuteViewModel(
            eventConsumer = events,
            playerOverlayCallbacks = playerCallbacks,
            overlayId = playerControlsOverlayConfig.id
        )

        val playerControlsInAppPipViewModel = PlayerControlsInAppPipViewModel(
            overlayDispatcher = overlayDispatcher,
            overlayId = playerControlsOverlayConfig.id
        )

        val controlsContainerViewModel = ControlsContainerViewModel(
            playerId = playerId,
            overlayId = playerControlsOverlayConfig.id,
            eventConsumer = events,
            playerControlsVisibilityManager = playerControlsVisibilityManager,
            config = playerControlsOverlayConfig,
            skipActionManager = skipActionManager,
            contentMetaDataUpdater = metaDataLoader
        )

        // Builds the root view and registers it with the visibility manager before handing it out.
        val viewCreator = EventBatchMapper {
            // Each call builds a new view with a new lifecycle owner and registers that view again
            // as the visibility manager's root.
            val view = PlayerControlsView.create(
                context = parentView.context,
                overlayViewLifecycleOwner = OverlayViewLifecycleOwner()
            )
            playerControlsVisibilityManager.setupOverlayRootView(view)
            view
        }

        // The shared collaborators are passed in here so the overlay and its view models work with
        // the same instances created above.
        return PlayerControlsOverlay(
            context = context,
            eventConsumer = events,
            id = playerControlsOverlayConfig.id,
            zOrderIndex = playerControlsOverlayConfig.zOrderIndex,
            policy = playerControlsOverlayConfig.policy,
            callbacks = playerCallbacks,
            playerControlsViewModel = coreControlsViewModel,
            nonPlaybackControlsViewModel = nonPlaybackControlsViewModel,
            timeBarViewModel = timeBarViewModel,
            playerMuteViewModel = playerMuteViewModel,
            playerControlsClosedCaptionViewModel = playerControlsClosedCaptionViewModel,
            playerControlsInAppPipViewModel = playerControlsInAppPipViewModel,
            timeBarViewActionDelegate = timeBarAndMetadataActionDelegate,
            mediaMetadataPlayActionHandler = mediaMetadataViewModel,
            controlsContainerViewModel = controlsContainerViewModel,
            videoAboutToEndViewModel = videoAboutToEndViewModel,
            viewCreator = viewCreator,
            playerControlsVisibilityManager = playerControlsVisibilityManager,
            visibilityAnimationCallback = visibilityAnimationCallback,
            highlightAnimationCallback = highlightAnimationCallback,
            stylingOverrides = stylingOverrides
        )
    }
}
