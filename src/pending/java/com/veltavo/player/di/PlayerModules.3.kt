/*
 * Koin scope factory functions that build the per-player playback components, each resolving its
 * dependencies from the current scope at call time. The ExoPlayer instance is assembled from a
 * track selector, a load control and a renderers factory, while the event handler, wrapper,
 * duration and playhead providers and the stopped-playback use case share components looked up by
 * named qualifiers rather than by type. The event bus is always resolved through the
 * `named<EventBus>()` qualifier. The lifecycle observers manager gathers seven observers
 * registered under separate qualifiers, so each of those definitions must exist in the scope
 * before it is created.
 */
package com.veltavo.player.di

import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.player.capabilities.PlayerCapabilitiesProvider
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventBus
import com.veltavo.player.exoplayer.DefaultPlaybackDurationProvider
import com.veltavo.player.exoplayer.DefaultPlayheadDataProvider
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParser
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.PlaybackDurationProvider
import com.veltavo.player.exoplayer.SeekMediator
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.PlayerTimeConverter
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.tracks.ExoPlayerDefaultTrackSelector
import com.veltavo.player.tracks.SubtitleViewHandler
import com.veltavo.player.utils.ContentMetadataProvider
import com.veltavo.player.utils.LoadControlProvider
import com.veltavo.player.utils.VideoRenditionChangeEventHelper
import com.veltavo.player.utils.VideoStartupTimeLogUtil
import com.veltavo.player.utils.hdmi.ExoPlayerHdmiEventHandler
import com.veltavo.player.utils.integration.test.IntegrationTestMonitor
import com.veltavo.player.utils.lifecycle.ContainerLifecycleManager
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.playback.PlaybackStoppedUseCase
import com.veltavo.player.utils.playback.PlaybackStoppedUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

private fun Scope.createSeekMediator() = SeekMediator()

/**
 * Takes the context from `androidContext()` rather than `get()`, so Koin must have been started
 * with an Android context; the other three arguments are resolved by their constructor types.
 */
private fun Scope.createCapabilitiesProvider(): CapabilitiesProvider = PlayerCapabilitiesProvider(
    playerId = get(),
    context = androidContext(),
    deviceMediaCapabilities = get(),
    hdrCapabilitiesManager = get(),
)

/**
 * The caller must pass a `ContentMetadata` as the first parameter, because the destructuring reads
 * the first element of the holder; the builder's context and the load control's input are both
 * resolved from the scope.
 */
private fun Scope.buildExoPlayer(params: ParametersHolder): ExoPlayer {
    val (metadata: ContentMetadata) = params
    return ExoPlayer
        .Builder(get())
        .setTrackSelector(get<ExoPlayerDefaultTrackSelector>())
        .setLoadControl(LoadControlProvider.provideLoadControl(get()))
        // The renderers factory is resolved with the content metadata as its parameter
        .setRenderersFactory(get { parametersOf(metadata) })
        .build()
}

/**
 * `isOfflinePlayback` is read from `PlayerConfig` once, when the handler is built, so the handler
 * does not see later changes to that flag.
 */
private fun Scope.createExoPlayerEventHandler() = ExoPlayerEventHandler(
    playerId = get(),
    errorRecovery = get(),
    eventConsumer = get(named<EventBus>()),
    playerStateManager = get(),
    timelineEventGenerator = get(),
    playerTimeConversionUtil = get(),
    playerTimelineAdUtil = get(),
    analyticsListenerRegistry = get(),
    videoRenditionChangeEventHelper = get(),
    contentMetadataProvider = get(),
    frameDropTracker = get(),
    loadableInstrumentationListener = get(),
    isOfflinePlayback = get<PlayerConfig>().isOfflinePlayback
)

private fun Scope.createVideoTrackTransitionCoordinator() = VideoTrackTransitionCoordinator(
    playerId = get(),
    eventConsumer = get(named<EventBus>()),
    playerStateManager = get(),
)

private fun Scope.createVideoRenditionChangeEventHelper() = VideoRenditionChangeEventHelper(get(named<EventBus>()))

private fun Scope.createContentMetadataProvider() = ContentMetadataProvider()

/**
 * The handler is looked up by the `named<ExoPlayerEventHandler>()` qualifier, not by type, so a
 * definition under that qualifier is required.
 */
private fun Scope.createPlaybackStoppedUseCase(): PlaybackStoppedUseCase =
    PlaybackStoppedUseCaseImpl(get(named<ExoPlayerEventHandler>()))

/**
 * Builds the same class as the next function, but this one exposes the concrete type while the
 * next one exposes the `PlayerTimeConverter` interface.
 */
private fun Scope.createDefaultPlayerTimeConverter() = DefaultPlayerTimeConverter(get(named<EventBus>()))

private fun Scope.createPlayerTimeConverter(): PlayerTimeConverter = DefaultPlayerTimeConverter(get(named<EventBus>()))

/**
 * Both arguments are positional and are resolved from the types of the constructor's parameters.
 */
private fun Scope.createPlayerTimeConversionUtil() = PlayerTimeConversionUtil(get(), get())

private fun Scope.createPlayerTimelineAdUtil() =
    PlayerTimelineAdUtil(
        eventBus = get(named<EventBus>())
    )

/**
 * `eventConsumer` and `eventPublisher` are resolved under the same event-bus qualifier, and the
 * safe-zone observable is taken from `PlayerConfig` when the wrapper is constructed.
 */
private fun Scope.createExoPlayerWrapper() =
    ExoPlayerWrapper(
        playerId = get(),
        exoPlayerEventHandler = get(named<ExoPlayerEventHandler>()),
        seekMediator = get(),
        castInteractor = get(),
        playerTimeUtil = get(),
        playbackStoppedUseCase = get(),
        mediaSessionWrapper = get(),
        eventConsumer = get(named<EventBus>()),
        eventPublisher = get(named<EventBus>()),
        analyticsListenerRegistry = get(),
        closedCaptionsManagerWrapper = get(),
        safeZoneConfigObservable = get<PlayerConfig>().getSafeZoneConfigObservable(),
        cdnFallbackStateWriter = get(),
    )

/**
 * Builds no new object; it returns whatever is registered under the `named<ExoPlayerWrapper>()`
 * qualifier, typed as `SubtitleViewHandler`.
 */
private fun Scope.createSubtitleViewHandler(): SubtitleViewHandler = get(named<ExoPlayerWrapper>())

/**
 * The first parameter must be a `Boolean`, which is passed unchanged to the parser as its xlink
 * flag.
 */
private fun Scope.createExoPlayerDashManifestParser(params: ParametersHolder): ExoPlayerDashManifestParser {
    val (allowedXLinktags: Boolean) = params
    return ExoPlayerDashManifestParser(allowedXLinktags)
}

/**
 * Shares the event handler registered under the `named<ExoPlayerEventHandler>()` qualifier, as the
 * playhead provider below also does.
 */
private fun Scope.createPlaybackDurationProvider(): PlaybackDurationProvider =
    DefaultPlaybackDurationProvider(
        playerEventHandler = get(named<ExoPlayerEventHandler>()),
        exoPlayerTimelineDataProvider = get(),
        lifecycleObserversManager = get()
    )

private fun Scope.createPlayheadDataProvider(): PlayheadDataProvider =
    DefaultPlayheadDataProvider(
        playerId = get(),
        playerEventHandler = get(named<ExoPlayerEventHandler>())
    )

/**
 * The fourth argument uses `getOrNull()`, so it becomes null when no matching definition exists,
 * while the other three must resolve.
 */
private fun Scope.createContainerLifecycleManager() =
    ContainerLifecycleManager(get(), get(), get(named<EventBus>()), getOrNull())

/**
 * Each observer is resolved as `PlayerLifecycleObserver` under its own qualifier, and the list
 * keeps the order written here; a missing definition for any of the seven stops the manager from
 * being created.
 */
private fun Scope.createLifecycleObserversManager() =
    LifecycleObserversManager(
        playerId = get(),
        observables = listOf(
            get<PlayerLifecycleObserver>(named<VideoStartupTimeLogUtil>()),
            get<PlayerLifecycleObserver>(named<IntegrationTestMonitor>()),
            get<PlayerLifecycleObserver>(named<ExoPlayerWrapper>()),
            get<PlayerLifecycleObserver>(named<ExoPlayerEventHandler>()),
            get<PlayerLifecycleObserver>(named<MediaItemResolver>()),
            get<PlayerLifecycleObserver>(named<ExoPlayerHdmiEventHandler>()),
            get<PlayerLifecycleObserver>(named<VideoTrackTransitionCoordinator>())
        ),
        eventConsumer = get(named<EventBus>())
    )
