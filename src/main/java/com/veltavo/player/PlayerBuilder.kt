package com.veltavo.player

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.veltavo.player.capabilities.AudioDecoderInfo
import com.veltavo.player.capabilities.DecoderCapabilityProviderImpl
import com.veltavo.player.capabilities.VideoDecoderInfo
import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.LoadInterruptResult
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SurfaceType
import com.veltavo.player.common.core.isBelow
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.EmptyPlaybackInfoResolver
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.di.castModule
import com.veltavo.player.di.drmModule
import com.veltavo.player.di.playerModule
import com.veltavo.player.downloadmanager.DownloadFeatureProvider
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor
import com.veltavo.player.events.EventBus
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher
import com.veltavo.player.events.timeline.PresentationTimedMetadataDispatcher
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParser
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.FeatureConfigResolver
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentationMonitorFactory
import com.veltavo.player.multiinstance.PlayerManager
import com.veltavo.player.utils.BuildInfo
import com.veltavo.player.utils.idgenerator.PlayerIdGenerator
import com.veltavo.player.utils.lifecycle.PlayerLifecycleNotifier
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.volume.MemoryStatusProvider
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import androidx.media3.datasource.cache.Cache
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * A builder class used to build up a [Player] instance.
 * Once it has been built, it will be added to the [PlayerManager]'s tally on active players.
 *
 * @param lifecycleOwner the [LifecycleOwner] that is made available to the player's internals.
 *
 */
data class PlayerBuilder(
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * These body properties are not in the data class constructor. Equality, hashCode and copy
     * consider only lifecycleOwner, and a copy starts with every setting at its default.
     */
    private var _instrumentationMonitor: InstrumentationMonitor? = null

    private var _playerId: PlayerId? = null

    /**
     * With this default in place, buildPlayer and buildPlayerWithResult never pass a null config.
     */
    private var playerConfig: PlayerConfig = PlayerConfig.Builder().build()

    /**
     * This stub is used unless setCastSenderController is called.
     */
    private var remotePlayer: RemotePlayer = CastSenderControllerStub()

    private var playbackInfoResolver: PlaybackInfoResolver = EmptyPlaybackInfoResolver()

    private var downloadFeatureProvider: DownloadFeatureProvider? = null

    private var memoryStatusProvider: MemoryStatusProvider? = null

    private var loadInterruptCallback: ((ContentMetadata) -> Single<LoadInterruptResult>)? = null

    private var pluginCreators = emptyList<PluginCreator>()

    companion object {
        private const val LOG_TAG = "PlayerBuilder"
    }

    /**
     * Build a [Player].
     * It is your responsibility to release the player once it is no longer in use.
     *
     * @param hostSurfaceRenderContainer A view that is wrapping the surface where the player will render the video.
     * This view can be a [ViewGroup].
     * @param hostSubtitleViewContainer A view that is wrapping the subtitle view where the player will render the subtitle / closed captions.
     * This view can be a [ViewGroup].
     * Note that this can be the same view as the [hostSurfaceRenderContainer].
     * @param surfaceType controls what type of view should be instantiated to render video on-screen, see [SurfaceType] for more details.
     * Defaults to [SurfaceType.SurfaceView].
     * @return A playerinstance to be used.
     */
    fun buildPlayer(
        hostSurfaceRenderContainer: ViewGroup,
        hostSubtitleViewContainer: ViewGroup,
        surfaceType: SurfaceType = SurfaceType.SurfaceView()
    ): Player {

        // The surface type travels inside this config. build's own surfaceType parameter keeps its
        // default.
        val headlessModeConfig = HeadlessModeConfig(
            hostSurfaceRenderContainer,
            hostSubtitleViewContainer,
            surfaceType
        )

        // This goes straight to build and never calls canCreateNextPlayer, so the instance-count,
        // quality, memory and decoder limits are not applied here.
        return build(
            context = hostSurfaceRenderContainer.context,
            headlessModeConfig = headlessModeConfig,
            playerConfig = playerConfig,
            playbackInfoResolver = playbackInfoResolver,
            pluginCreators = pluginCreators,
            castSenderController = remotePlayer,
            downloadFeatureProvider = downloadFeatureProvider,
            playerLifecycleNotifier = null,
            loadInterruptCallback = loadInterruptCallback
        )
    }

    /**
     * Build a [Player].
     * It is your responsibility to release the player once it is no longer in use.
     *
     * @param hostSurfaceRenderContainer A view that is wrapping the surface where the player will render the video.
     * This view can be a [ViewGroup].
     * @param hostSubtitleViewContainer A view that is wrapping the subtitle view where the player will render the subtitle / closed captions.
     * This view can be a [ViewGroup].
     * Note that this can be the same view as the [hostSurfaceRenderContainer].
     * @param surfaceType controls what type of view should be instantiated to render video on-screen, see [SurfaceType] for more details
     * @return A result object containing a player instance ready to be used.
     */
    fun buildPlayerWithResult(
        hostSurfaceRenderContainer: ViewGroup,
        hostSubtitleViewContainer: ViewGroup,
        surfaceType: SurfaceType = SurfaceType.SurfaceView()
    ): Result<Player> {

        val headlessModeConfig = HeadlessModeConfig(
            hostSurfaceRenderContainer,
            hostSubtitleViewContainer,
            surfaceType
        )

        // Unlike buildPlayer, this runs the concurrency checks first. A rejection arrives as a
        // failed Result, not an exception.
        return buildWithResult(
            context = hostSurfaceRenderContainer.context,
            headlessModeConfig = headlessModeConfig,
            playerConfig = playerConfig,
            playbackInfoResolver = playbackInfoResolver,
            pluginCreators = pluginCreators,
            castSenderController = remotePlayer,
            downloadFeatureProvider = downloadFeatureProvider,
            playerLifecycleNotifier = null,
            loadInterruptCallback = loadInterruptCallback
        )
    }

    /**
     * Build a [Player] with a [Result] object.
     * When a further player instance may be created, it is your responsibility to release
     * resources related to playback at the appropriate time.
     *
     * @param context The context to be used for the player.
     * @param headlessModeConfig Optional configuration of the host containers and the surface type.
     * @param listenerContainer An optional container view handed to the underlying [Player].
     * @param playerConfig Additional configuration options for the player.
     * @param playbackInfoResolver The [PlaybackInfoResolver] to use.
     * @param pluginCreators Implementations of additional functionality that can be applied to the instantiated player.
     * @param castSenderController The instance of the Cast Sender to use.
     * @param downloadFeatureProvider An object that contains optional offline playback features.
     * @param playerLifecycleNotifier An object that exposes lifecycle functions to support consumer cleanup logic.
     * @return A [Result] object containing the built [Player] instance.
     * If it failed, the reason will be one of
     * [ConcurrentSessionRejectionReason].
     */
    fun buildWithResult(
        context: Context,
        headlessModeConfig: HeadlessModeConfig? = null,
        listenerContainer: ViewGroup? = null,
        playerConfig: PlayerConfig? = null,
        playbackInfoResolver: PlaybackInfoResolver,
        pluginCreators: List<PluginCreator> = emptyList(),
        castSenderController: RemotePlayer,
        downloadFeatureProvider: DownloadFeatureProvider?,
        playerLifecycleNotifier: PlayerLifecycleNotifier?,
        loadInterruptCallback: ((ContentMetadata) -> Single<LoadInterruptResult>)?,
        surfaceType: SurfaceType = SurfaceType.SurfaceView()
    ): Result<Player> = canCreateNextPlayer(context).fold(
        onSuccess = {
            val player = build(
                context = context,
                headlessModeConfig = headlessModeConfig,
                listenerContainer = listenerContainer,
                playerConfig = playerConfig,
                playbackInfoResolver = playbackInfoResolver,
                pluginCreators = pluginCreators,
                castSenderController = castSenderController,
                downloadFeatureProvider = downloadFeatureProvider,
                playerLifecycleNotifier = playerLifecycleNotifier,
                loadInterruptCallback = loadInterruptCallback,
                surfaceType = surfaceType
            )
            Result.success(player)
        },
        onFailure = { Result.failure(it) }
    )

    /**
     * Build a [Player].
     * It is your responsibility to release the player once it is no longer in use.
     *
     * @param context The context to be used for the player.
     * @param headlessModeConfig Optional configuration of the host containers and the surface type.
     * @param listenerContainer An optional container view handed to the underlying [Player].
     * @param playerConfig Additional configuration options for the player.
     * @param playbackInfoResolver The [PlaybackInfoResolver] to use.
     * @param pluginCreators Implementations of additional functionality that can be applied to the instantiated player.
     * @param castSenderController The instance of the Cast Sender to use.
     * @param downloadFeatureProvider An object that contains the optional offline feature set of the application.
     * @param playerLifecycleNotifier An object that exposes lifecycle functions to support consumer cleanup logic.
     * @return A [Player] instance ready to be used.
     */
    fun build(
        context: Context,
        headlessModeConfig: HeadlessModeConfig? = null,
        listenerContainer: ViewGroup? = null,
        playerConfig: PlayerConfig? = null,
        playbackInfoResolver: PlaybackInfoResolver,
        pluginCreators: List<PluginCreator> = emptyList(),
        castSenderController: RemotePlayer,
        downloadFeatureProvider: DownloadFeatureProvider?,
        playerLifecycleNotifier: PlayerLifecycleNotifier?,
        loadInterruptCallback: ((ContentMetadata) -> Single<LoadInterruptResult>)?,
        surfaceType: SurfaceType = SurfaceType.SurfaceView()
    ): Player {
        // A player id set on this builder is reused by every build, and so is a set monitor.
        // Otherwise each build generates a fresh id and creates a fresh monitor.
        val playerId = _playerId ?: PlayerIdGenerator.generate()
        val instrumentationMonitor = _instrumentationMonitor
            ?: InstrumentationMonitorFactory.create()

        // The id is set before the first flow starts.
        instrumentationMonitor.apply {
            setPlayerId(playerId)
            startFlow(LOG_TAG, "player.build", listOf("player.build.ui"))
        }

        // This replaces the process-wide resolver on every build. canCreateNextPlayer runs before
        // this step, so its checks read the resolver installed by the previous build.
        initializeFeatureConfigProvider(
            featureConfigs = playerConfig?.featureConfigs ?: emptyList(),
            deviceModel = BuildInfo.model()
        )
        // The application context is passed here, not the host view's context.
        PlayerGlobalScope.buildNetworkMonitorIfRequired(context.applicationContext)
        playbackInfoResolver.setPlayerId(playerId)

        // The core.init flow names player.build as its parent. It is completed first at 314, and
        // player.build is completed last at 318.
        instrumentationMonitor.startFlow(
            LOG_TAG,
            "core.init",
            listOf("player.build")
        )

        Di.initialize(
            context,
            playerModule,
            drmModule,
            castModule
        )

        // Every declaration below must come before the first resolution at 280. Objects resolved
        // from this scope can only see what was declared by then.
        val internalScope = Di.createPlayerScope(playerId)

        internalScope.declareScoped(InstrumentationMonitor::class, instrumentationMonitor)
        internalScope.declareScoped(LifecycleOwner::class, lifecycleOwner)
        internalScope.declareScoped(PlaybackInfoResolver::class, playbackInfoResolver)
        internalScope.declareScoped(RemotePlayer::class, castSenderController)
        // The optional inputs are declared only when present, so anything resolved here has to
        // cope with them being absent.
        playerConfig?.let { internalScope.declareScoped(PlayerConfig::class, playerConfig) }
        // The cache is declared only when both the provider and its offline cache provider are
        // non-null.
        downloadFeatureProvider?.let { provider ->
            provider.offlineCacheProvider()?.let { offlineCacheProvider ->
                internalScope.declareScoped(Cache::class, offlineCacheProvider.exoplayerCache)
            }
        }
        playerLifecycleNotifier?.let { internalScope.declareScoped(PlayerLifecycleNotifier::class, playerLifecycleNotifier) }
        // This is keyed by the raw Function1 type, so it shares one mapping with any other
        // single-argument function declared scoped here.
        loadInterruptCallback?.let { internalScope.declareScoped(Function1::class, loadInterruptCallback) }

        val eventConsumer: EventConsumer =
            internalScope.get(named<EventBus>())
        val sessionIdProvider: PlaybackSessionIdProvider =
            internalScope.get()
        // Instrumentation subscribes to events before the player internals and the player itself
        // are resolved.
        instrumentationMonitor.initializeEventSubscriptions(
            eventConsumer,
            sessionIdProvider
        )

        // The returned instance is discarded. The call only makes the scope create it now, with
        // these build arguments.
        internalScope.get<PlayerInternalInitializer> {
            parametersOf(headlessModeConfig, listenerContainer, pluginCreators, surfaceType)
        }
        // Both dispatchers are created here, before the player, purely for the side effect of
        // instantiation.
        internalScope.get<PlaybackProgressEventsDispatcher>()
        internalScope.get<PresentationTimedMetadataDispatcher>()

        // The comparison with true makes a null config count as online playback.
        internalScope.get<ExoPlayerDashManifestParser> {
            parametersOf(playerConfig?.isOfflinePlayback == true)
        }
        // This is published only when a config is given. buildPlayer always passes the builder's
        // config, which defaults to a built PlayerConfig, so the event always fires on that path.
        playerConfig?.let {
            internalScope.get<EventPublisher>(named<EventBus>()).apply {
                publishEvent(it.toPlayerConfigChangeEvent())
            }
        }
        internalScope.get<InsufficientOutputProtectionsMonitor>()
        // The player is resolved last, after everything it may depend on exists in the scope.
        val player: Player = internalScope.get { parametersOf(listenerContainer) }

        instrumentationMonitor.completeFlow("core.init")

        // The player is counted by the manager only after construction succeeds. If anything above
        // throws, playerInstanceCount is unchanged. That count drives canCreateNextPlayer.
        PlayerGlobalScope.playerManager.internal.addPlayerInstance(player)

        instrumentationMonitor.completeFlow("player.build")

        return player
    }

    /**
     * Registers [instance] as a scoped definition of [type] in this scope.
     * If a scoped factory is already registered for it, only its instance is refreshed.
     */
    private inline fun <reified T : Any> Scope.declareScoped(type: KClass<T>, instance: T) {
        // When a scoped factory already exists for this type, only the instance for this scope id
        // is replaced. Builds in other scopes therefore share one factory, and no new registration
        // is added. The mapping key is the type, a null qualifier and the scope qualifier.
        declare(instance, qualifier = null, secondaryTypes = emptyList(), allowOverride = true)
    }

    /**
     * The first player is always allowed. With one or more running, the checks run in order:
     * instance count, quality of the first player, memory, then decoders. The first failure is
     * returned.
     */
    private fun canCreateNextPlayer(context: Context): Result<Boolean> {
        val playerManager = PlayerGlobalScope.playerManager
        if (playerManager.playerInstanceCount > 0) {
            val maxAllowedNumberOfInstances = playerManager.maxConcurrentPlaybackCount
            val nextConcurrentSession = playerManager.playerInstanceCount + 1
            // For example, with a maximum of 2 and 2 players running, the next session is 3, which
            // is above 2, so it is rejected.
            if (nextConcurrentSession > maxAllowedNumberOfInstances) {
                return Result.failure(
                    ConcurrentSessionRejectionReasonException(
                        ConcurrentSessionRejectionReason.MAX_INSTANCES_REACHED
                    )
                )
            }

            val qoeCheckEnabled =
                FeatureConfigProvider.concurrentPlaybackQualityThresholdConfig.enabled
            if (qoeCheckEnabled) {
                // Only the first registered player's quality is compared. A null quality passes
                // the check.
                val playerQuality = playerManager.getPlayerInstances()[0].playbackQuality
                val qualityConfig =
                    FeatureConfigProvider.concurrentPlaybackQualityThresholdConfig
                if (playerQuality != null && playerQuality.isBelow(qualityConfig)) {
                    return Result.failure(
                        ConcurrentSessionRejectionReasonException(
                            ConcurrentSessionRejectionReason.PRIMARY_QOE_BELOW_THRESHOLD
                        )
                    )
                }
            }

            val concurrentPlaybackDeviceResourceCheckDisabled =
                FeatureConfigProvider.isConcurrentPlaybackDeviceResourceCheckDisabled
            if (!concurrentPlaybackDeviceResourceCheckDisabled) {
                // The memory provider is used only here. It is never passed into the player scope.
                val memoryResult = MemoryCreationCheck(memoryStatusProvider, context).allow()
                if (!memoryResult) {
                    return Result.failure(
                        ConcurrentSessionRejectionReasonException(
                            ConcurrentSessionRejectionReason.RESOURCE_THRESHOLD_EXCEEDED
                        )
                    )
                }
            }

            // No mime types are passed, so every known decoder counts toward capacity.
            return if (hasSufficientDecoderCapacityForNextPlayer(
                    availableAudioDecoders = DecoderCapabilityProviderImpl.getAudioDecoderCapabilities(),
                    availableVideoDecoders = DecoderCapabilityProviderImpl.getVideoDecoderCapabilities()
                )
            ) {
                Result.success(true)
            } else {
                Result.failure(
                    ConcurrentSessionRejectionReasonException(
                        ConcurrentSessionRejectionReason.DECODER_CAPACITY_INSUFFICIENT
                    )
                )
            }
        }
        return Result.success(true)
    }

    fun hasSufficientDecoderCapacityForNextPlayer(
        requiredVideoMimeTypes: List<String>? = null,
        requiredAudioMimeTypes: List<String>? = null,
        availableVideoDecoders: List<VideoDecoderInfo>,
        availableAudioDecoders: List<AudioDecoderInfo>
    ): Boolean {
        // A null list means no filtering. An empty list filters everything out and yields false.
        val videoDecoders = requiredVideoMimeTypes?.let { requiredMimeTypes ->
            availableVideoDecoders.filter { requiredMimeTypes.contains(it.mimeType) }
        } ?: availableVideoDecoders
        val audioDecoders = requiredAudioMimeTypes?.let { requiredMimeTypes ->
            availableAudioDecoders.filter { requiredMimeTypes.contains(it.mimeType) }
        } ?: availableAudioDecoders

        // If either side has no matching decoder, the answer is always false.
        if (videoDecoders.isEmpty() || audioDecoders.isEmpty()) {
            return false
        }

        // Any decoder reporting no instance limit makes that side unlimited.
        val availableVideoInstances =
            if (videoDecoders.any { it.maxSupportedInstances == null }) {
                Int.MAX_VALUE
            } else {
                // For example, two video decoders allowing 2 and 3 instances give 5. With 1 player
                // running, 2 are required, so this side passes.
                videoDecoders.sumOf { it.maxSupportedInstances!! }
            }
        val availableAudioInstances =
            if (audioDecoders.any { it.maxSupportedInstances == null }) {
                Int.MAX_VALUE
            } else {
                audioDecoders.sumOf { it.maxSupportedInstances!! }
            }

        // This counts the running players plus the one about to be built.
        val requiredInstances = PlayerGlobalScope.playerManager.playerInstanceCount + 1

        return availableVideoInstances >= requiredInstances &&
            availableAudioInstances >= requiredInstances
    }

    private fun initializeFeatureConfigProvider(
        featureConfigs: List<FeatureConfig>,
        deviceModel: String
    ) {
        FeatureConfigProvider.setConfigResolver(
            FeatureConfigResolver(featureConfigs, deviceModel)
        )
    }

    /**
     * Only these four fields of the config are carried into the event.
     */
    private fun PlayerConfig.toPlayerConfigChangeEvent(): PlayerConfigChangeEvent =
        PlayerConfigChangeEvent(
            isOfflinePlayback = this.isOfflinePlayback,
            castConfig = this.castConfig,
            userPreferences = this.userPreferences,
            streamOverMobileNetwork = this.streamOverMobileNetwork
        )

    /**
     * Sets an instance of the [Player] player configuration.
     * @param playerConfig An instance of a [PlayerConfig].
     * @return The instance of the [PlayerBuilder].
     */
    fun setPlayerConfig(playerConfig: PlayerConfig): PlayerBuilder = apply {
        this.playerConfig = playerConfig
    }

    /**
     * Sets a custom PlayerId to use for the underlying [Player] instance.
     *
     * @param playerId The custom [PlayerId] to use.
     */
    fun setPlayerId(playerId: PlayerId) = apply { _playerId = playerId }

    /**
     * Set the [PlaybackInfoResolver] to be used for the underlying [Player] instance.
     *
     * @param playbackInfoResolver The [PlaybackInfoResolver] to use.
     * @return The instance of [PlayerBuilder].
     */
    fun setPlaybackInfoResolver(playbackInfoResolver: PlaybackInfoResolver): PlayerBuilder = apply {
        this.playbackInfoResolver = playbackInfoResolver
    }

    /**
     * Set the Cast Sender Controller to be used for the underlying [Player] instance.
     *
     * @param remotePlayer The [RemotePlayer] to use.
     * @return The instance of [PlayerBuilder].
     */
    fun setCastSenderController(remotePlayer: RemotePlayer): PlayerBuilder = apply {
        this.remotePlayer = remotePlayer
    }

    /**
     * Set the [DownloadFeatureProvider] to be used for the underlying [Player] instance.
     *
     * @param downloadFeatureProvider The [DownloadFeatureProvider] to use.
     * @return The instance of [PlayerBuilder].
     */
    fun setDownloadFeatureProvider(
        downloadFeatureProvider: DownloadFeatureProvider
    ): PlayerBuilder = apply {
        this.downloadFeatureProvider = downloadFeatureProvider
    }

    /**
     * Set the custom instance of an [InstrumentationMonitor] to install on the Player.
     *
     * @param instrumentationMonitor an instance of the InstrumentationMonitor.
     * @return The instance of [PlayerBuilder].
     */
    fun setInstrumentationMonitor(instrumentationMonitor: InstrumentationMonitor) = apply {
        _instrumentationMonitor = instrumentationMonitor
    }

    /**
     * Set the load interrupt callback, which receives the [ContentMetadata] of the content.
     *
     * @param loadInterruptCallback The callback to use.
     * @return The instance of [PlayerBuilder].
     */
    fun setLoadInterruptCallback(
        loadInterruptCallback: (ContentMetadata) -> Single<LoadInterruptResult>
    ): PlayerBuilder = apply {
        this.loadInterruptCallback = loadInterruptCallback
    }

    /**
     * Set the [MemoryStatusProvider] to be used for the underlying [Player] instance.
     *
     * @param memoryStatusProvider The [MemoryStatusProvider] to use.
     * @return The instance of [PlayerBuilder].
     */
    fun setMemoryStatusProvider(
        memoryStatusProvider: MemoryStatusProvider
    ): PlayerBuilder = apply {
        this.memoryStatusProvider = memoryStatusProvider
    }

    /**
     * Set the [PluginCreator] to be used for the underlying [Player] instance.
     *
     * @param pluginCreators the [PluginCreator] to use.
     * @return The instance of [PlayerBuilder].
     */
    fun setPluginCreators(pluginCreators: List<PluginCreator>): PlayerBuilder =
        apply {
            this.pluginCreators = pluginCreators
        }
}
