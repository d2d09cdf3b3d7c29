/*
 * Builds a Player together with its UI. Setters store options fluently, and a build call reads
 * them all at that moment. Each build call creates the parent container and its default player
 * view, fills in default styling if none was set, and lets the headless
 * com.veltavo.player.PlayerBuilder create the player with that view as its listener container.
 * Only after the player exists is the container added to the host and a per-player DI scope loaded
 * to wire up the UI. buildPlayerWithUIResult also generates the player id, sets up instrumentation
 * and reports how the build flow ended.
 */
package com.veltavo.player.ui.core

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.castsender.CastSenderController
import com.veltavo.player.common.core.LoadInterruptResult
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.SurfaceType
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.EmptyPlaybackInfoResolver
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.downloadmanager.DownloadFeatureProvider
import com.veltavo.player.instrumentation.InstrumentationMonitorFactory
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.core.di.castModule
import com.veltavo.player.ui.core.di.initPlayerUIModule
import com.veltavo.player.ui.core.styling.DefaultDesignMapper
import com.veltavo.player.ui.core.view.DefaultPlayerView
import com.veltavo.player.ui.core.view.ParentPlayerContainerView
import com.veltavo.player.utils.idgenerator.PlayerIdGenerator
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleNotifier
import com.veltavo.player.volume.MemoryStatusProvider

import androidx.savedstate.SavedStateRegistryOwner

import io.reactivex.rxjava3.core.Single

import org.koin.core.parameter.parametersOf

/**
 * As a data class, equals and copy only consider lifecycleOwner and savedStateRegistryOwner. A
 * copy runs the property initializers again, so it starts with default settings.
 */
@Suppress("TooManyFunctions")
data class PlayerBuilder constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val savedStateRegistryOwner: SavedStateRegistryOwner? = null
) {

    companion object {
        private const val LOG_TAG = "PlayerBuilder"
    }

    /**
     * Created once per builder. The memory status provider, player id and instrumentation monitor
     * are set on it directly and stay there for any later build.
     */
    private val headlessPlayerBuilder: com.veltavo.player.PlayerBuilder =
        com.veltavo.player.PlayerBuilder(lifecycleOwner)

    /**
     * Defaults in the fields below apply when the matching setter is never called.
     */
    private var playerConfig = PlayerConfig.Builder().build()

    private var castSenderController: RemotePlayer = CastSenderControllerStub()
    private var playbackInfoResolver: PlaybackInfoResolver = EmptyPlaybackInfoResolver()
    private var pluginCreators: List<PluginCreator> = emptyList()
    private var playerOverlayCreators: List<PlayerOverlayCreator> = emptyList()
    /**
     * The default listener reports the back press as not handled.
     */
    private var backButtonClickListener: () -> Boolean = { false }
    /**
     * Filled either by setCustomStyling or, at build time, by initStylingOverrides.
     */
    private lateinit var stylingOverrides: StylingOverrides
    private var downloadFeatureProvider: DownloadFeatureProvider? = null
    private var playerLifecycleNotifier: PlayerLifecycleNotifier? = null
    private var loadInterruptCallback:
        ((ContentMetadata) -> Single<LoadInterruptResult>)? = null
    private var memoryStatusProvider: MemoryStatusProvider? = null

    /**
     * Creates a new container on every call. It reads supportedUiMode and the back listener from
     * the current fields, so setters must run before building.
     */
    private fun getParentPlayerContainerView(context: Context): ParentPlayerContainerView {
        return ParentPlayerContainerView(
            context,
            lifecycleOwner = lifecycleOwner,
            lifecycleSavedStateOwner = savedStateRegistryOwner,
            supportedUiMode = playerConfig.supportedUiMode,
            backButtonClickListener = backButtonClickListener
        )
    }

    private fun initStylingOverrides(resources: Resources) {
        // Fills in the default mapper only when nothing is set yet. Once filled, even by an
        // earlier build, it is reused by later builds.
        if (!::stylingOverrides.isInitialized) stylingOverrides = DefaultDesignMapper(resources = resources)
    }

    private fun loadPlayerUiScope(
        player: Player,
        parentPlayerContainerView: ParentPlayerContainerView,
        defaultPlayerView: DefaultPlayerView
    ) {
        // The scope is keyed by the player id. The UI modules are loaded into it before the
        // initializer is resolved, since the initializer depends on them.
        Di.createPlayerUIScope(player.playerId).run {
            Di.loadModule(
                initPlayerUIModule(player), castModule
            )
            // The resolved instance is not kept here; the call is made for the setup it triggers.
            // The parameters are handed over positionally in the order listed.
            get<PlayerInternalUIInitializer>(
                null,
                { // Passing ParametersHolder
                    parametersOf(
                        parentPlayerContainerView,
                        defaultPlayerView,
                        playerOverlayCreators,
                        Di.getFromPlayerScope<LifecycleObserversManager>(player.playerId),
                        playerConfig,
                        stylingOverrides
                    )
                }
            )
        }
    }

    /**
     * @return Player if initialized successfully, Player exception otherwise.
     */
    @Deprecated(
        message = "@TODO: Remove this function when throwable based error handling" +
            " will be done via Result class."
    )
    /**
     * The container is created first because its player view supplies the context and listener
     * container for the build. A build that throws propagates to the caller before anything is
     * added to the host.
     */
    @Suppress("DEPRECATION")
    fun buildPlayerWithUI(hostContainerView: ViewGroup): Player {
        // (parentPlayerContainerView) -- (default player view)
        val parentPlayerContainerView: ParentPlayerContainerView =
            getParentPlayerContainerView(hostContainerView.context)
        // (default player view)
        val defaultPlayerView: DefaultPlayerView = parentPlayerContainerView.defaultPlayerView

        // Must run before the build and before loadPlayerUiScope, which passes stylingOverrides on
        // and needs the lateinit field set.
        initStylingOverrides(defaultPlayerView.context.resources)

        val player = headlessPlayerBuilder.build(
            context = defaultPlayerView.context,
            listenerContainer = defaultPlayerView,
            playerConfig = playerConfig,
            playbackInfoResolver = playbackInfoResolver,
            pluginCreators = pluginCreators,
            castSenderController = castSenderController,
            downloadFeatureProvider = downloadFeatureProvider,
            playerLifecycleNotifier = playerLifecycleNotifier,
            loadInterruptCallback = loadInterruptCallback
        )
        // The container is added only after the player exists, so a failed build leaves the host
        // view untouched.
        hostContainerView.addView(parentPlayerContainerView)
        loadPlayerUiScope(player, parentPlayerContainerView, defaultPlayerView)

        return player
    }

    /**
     * @return Result holding the Player connected to this initialized surface view, or the build failure.
     */
    fun buildPlayerWithUIResult(
        hostContainerView: ViewGroup,
        surfaceType: SurfaceType = SurfaceType.SurfaceView()
    ): Result<Player> {
        // A new monitor and id are created on every call. The id is set before startFlow so the
        // flow is tagged with it.
        val instrumentationMonitor = InstrumentationMonitorFactory.create()
        val playerId = PlayerIdGenerator.generate()

        instrumentationMonitor.setPlayerId(playerId)

        instrumentationMonitor.startFlow(
            component = LOG_TAG,
            flowName = "player.build.ui"
        )

        // (parentPlayerContainerView) -- (default player view)
        val parentPlayerContainerView: ParentPlayerContainerView =
            getParentPlayerContainerView(hostContainerView.context)
        // (default player view)
        val defaultPlayerView: DefaultPlayerView = parentPlayerContainerView.defaultPlayerView

        initStylingOverrides(defaultPlayerView.context.resources)

        // Both are set on the shared headless builder before buildWithResult, so the player is
        // built with this id and monitor.
        headlessPlayerBuilder.setPlayerId(playerId)
        headlessPlayerBuilder.setInstrumentationMonitor(instrumentationMonitor)
        val playerResult = headlessPlayerBuilder.buildWithResult(
            context = defaultPlayerView.context,
            listenerContainer = defaultPlayerView,
            playerConfig = playerConfig,
            playbackInfoResolver = playbackInfoResolver,
            pluginCreators = pluginCreators,
            castSenderController = castSenderController,
            downloadFeatureProvider = downloadFeatureProvider,
            playerLifecycleNotifier = playerLifecycleNotifier,
            loadInterruptCallback = loadInterruptCallback,
            surfaceType = surfaceType
        )

        // onSuccess and onFailure return the same Result, so the caller receives playerResult
        // unchanged. On failure the container stays detached and the UI scope is never loaded.
        return playerResult
            .onSuccess { player ->
                hostContainerView.addView(parentPlayerContainerView)
                loadPlayerUiScope(player, parentPlayerContainerView, defaultPlayerView)
                // The flow name matches the one passed to startFlow above, which lets the monitor
                // close that flow.
                instrumentationMonitor.completeFlow("player.build.ui")
            }
            .onFailure { error ->
                instrumentationMonitor.failFlow("player.build.ui", error, false)
            }
    }

    /**
     * Each setter replaces the previous value and returns this for chaining, and takes effect only
     * on the next build call.
     */
    fun setBackButtonClickListener(backButtonClickListener: () -> Boolean): PlayerBuilder {
        this.backButtonClickListener = backButtonClickListener
        return this
    }

    /**
     * Cast sender controller instance used for controlling cast receiver.
     */
    fun setCastSenderController(castSenderController: CastSenderController): PlayerBuilder {
        // Replaces the default CastSenderControllerStub and is passed to the headless builder at
        // build time.
        this.castSenderController = castSenderController
        return this
    }

    /**
     * List of initial player plug-ins creators.
     * Can be used to provide custom plug-ins implementation.
     */
    fun setPluginCreators(
        pluginCreators: List<PluginCreator>
    ): PlayerBuilder {
        this.pluginCreators = pluginCreators
        return this
    }

    /**
     * List of playerOverlayCreators for player-ui.
     * Can be used to provide custom player-ui.
     */
    fun setPlayerOverlayCreators(playerOverlayCreators: List<PlayerOverlayCreator> ): PlayerBuilder {
        this.playerOverlayCreators = playerOverlayCreators
        return this
    }

    /**
     * Instance of a class which will be used by a `Player` to provide initial
     * [PlaybackInfo] objects (which are needed for a playback).
     * `EmptyPlaybackInfoResolver` implementation is used if no other implementation is set.
     */
    fun setPlaybackInfoResolver(playbackInfoResolver: PlaybackInfoResolver): PlayerBuilder {
        this.playbackInfoResolver = playbackInfoResolver
        return this
    }

    /**
     * Player's configuration.
     */
    fun setPlayerConfig(playerConfig: PlayerConfig): PlayerBuilder {
        this.playerConfig = playerConfig
        return this
    }

    /**
     * Styling overrides for the whole ui.
     * Warning! Use with caution - after usage all components styling will be treated like custom style was provided.
     */
    fun setCustomStyling(stylingOverrides: StylingOverrides): PlayerBuilder {
        // When this runs before a build, initStylingOverrides keeps this value instead of creating
        // the default mapper.
        this.stylingOverrides = stylingOverrides
        return this
    }

    fun setDownloadFeatureProvider(
        downloadFeatureProvider: DownloadFeatureProvider
    ): PlayerBuilder {
        this.downloadFeatureProvider = downloadFeatureProvider
        return this
    }

    /**
     * Set a lifecycle notifier for player
     */
    fun setPlayerLifecycleNotifier(
        playerLifecycleNotifier: PlayerLifecycleNotifier
    ): PlayerBuilder {
        this.playerLifecycleNotifier = playerLifecycleNotifier
        return this
    }

    /**
     * Set a load interrupt callback that's will be called before every [Player.load] call.
     * You can use it to check if current player's state is ok for next [Player.load] operation
     * @param loadInterruptCallback callback's invoking on every [Player.load] call
     */
    fun setLoadInterruptCallback(
        loadInterruptCallback: (ContentMetadata) -> Single<LoadInterruptResult>
    ): PlayerBuilder {
        this.loadInterruptCallback = loadInterruptCallback
        return this
    }

    /**
     * Sets custom MemoryStatusProvider that allows to check available memory.
     * */
    fun setMemoryStatusProvider(memoryStatusProvider: MemoryStatusProvider): PlayerBuilder {
        // Forwarded right away rather than at build time, so it applies to every later build of
        // this instance.
        headlessPlayerBuilder.setMemoryStatusProvider(memoryStatusProvider)
        this.memoryStatusProvider = memoryStatusProvider

        return this
    }
}
