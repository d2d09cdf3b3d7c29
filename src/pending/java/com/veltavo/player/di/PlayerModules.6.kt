/*
 * Builds each player component through a private lambda that takes a scope and a parameters object
 * and returns one value, so objects are produced on request rather than when the file loads. The
 * lambdas never call each other. Each obtains its collaborators through calls on the scope, keyed
 * by class and sometimes by the value ft.c_2 returns for a class. Several types built here are
 * requested by others: FrameDropTracker by playbackQuality, SystemVolumeChangeObserver by
 * exoPlayerAudioListener, FirebaseManager by remoteConfigManager and PlayerViewInitHandler by
 * defaultPlayer. Values supplied at request time, such as a ViewGroup, StreamInfo or Context, are
 * read from the parameters at index 0.
 */
package com.veltavo.player.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup

import com.veltavo.player.DefaultPlayer
import com.veltavo.player.PlayerViewInitHandler
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.PlaybackQuality
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.datasource.CdnFallbackDataSourceFactoryCreator
import com.veltavo.player.datasource.ExoPlayerDataSourceProvider
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.events.EventBus
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher
import com.veltavo.player.events.timeline.PresentationTimedMetadataDispatcher
import com.veltavo.player.exoplayer.ExoPlayerAudioListener
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParser
import com.veltavo.player.exoplayer.ExoPlayerMediaSourceLoadErrorHandlingPolicy
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.manifest.metadata.PdtMetadataHandlerFactory
import com.veltavo.player.manifest.timeline.ExoPlayerTimelineDataProvider
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.preload.PreloadManager
import com.veltavo.player.remoteconfig.FirebaseManager
import com.veltavo.player.remoteconfig.RemoteConfigManager
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.SeekRequestFactory
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.tracks.TrackSelectionFactory
import com.veltavo.player.utils.AudioFocusHandler
import com.veltavo.player.utils.ContentMetadataProvider
import com.veltavo.player.utils.FrameDropTracker
import com.veltavo.player.utils.PlaybackQualityProvider
import com.veltavo.player.utils.ResourcesWrapper
import com.veltavo.player.utils.SystemVolumeChangeObserver
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.hdmi.mode.AmazonHdmiModeSwitcher
import com.veltavo.player.utils.hdmi.mode.HdmiModeSwitcher
import com.veltavo.player.utils.lifecycle.ContainerLifecycleManager
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.videoplayer.MediaSourceInfo
import com.veltavo.player.videoplayer.MediaSourceProvider
import com.veltavo.player.volume.VolumeControls

// Wiring for the player's dependency graph: the lambdas that build each player
// component from a scope, plus the shared main-thread qualifier they use.

private val mainThread = ft.b_2("main_thread")

/**
 * The dispatcher gets its event bus and ExoPlayer wrapper through keys built from their own
 * classes. Its last argument is the tu.s_2 instance requested with the mainThread value declared
 * above, the only use of that value in this file.
 */
private val playbackProgressEventsDispatcher = { scope: ht.a_2, _: et.a_2 ->
    PlaybackProgressEventsDispatcher(
        scope.b(null, null, PlayerId::class),
        scope.b(ft.c_2(EventBus::class), null, EventBus::class),
        scope.b(ft.c_2(ExoPlayerWrapper::class), null, ExoPlayerWrapper::class),
        scope.b(null, null, LifecycleObserversManager::class),
        scope.b(mainThread, null, tu.s_2::class)
    )
}

/**
 * Needs no player id or ExoPlayer wrapper, only the EventBus-keyed object and the lifecycle
 * observers manager.
 */
private val presentationTimedMetadataDispatcher = { scope: ht.a_2, _: et.a_2 ->
    PresentationTimedMetadataDispatcher(
        scope.b(ft.c_2(EventBus::class), null, EventBus::class),
        scope.b(null, null, LifecycleObserversManager::class)
    )
}

/**
 * The state manager is given only the publishing side of the EventBus key, so it can emit events
 * but is not handed the consumer side.
 */
private val playerStateManager = { scope: ht.a_2, _: et.a_2 ->
    PlayerStateManager(
        scope.b(ft.c_2(EventBus::class), null, EventPublisher::class)
    )
}

/**
 * The ViewGroup at index 0 of parameters is required and non-null. Requesting this component
 * without a ViewGroup argument therefore cannot satisfy that read, which is why defaultPlayer only
 * asks for it when it has a view.
 */
private val playerViewInitHandler = { scope: ht.a_2, parameters: et.a_2 ->
    val group: ViewGroup = parameters.a(0, ViewGroup::class)
    PlayerViewInitHandler(
        scope.b(null, null, PlayerConfig::class),
        group,
        scope.b(ft.c_2(EventBus::class), null, EventPublisher::class),
        scope.b(ft.c_2(EventBus::class), null, EventConsumer::class)
    )
}

/**
 * Has no dependencies and ignores both arguments. The tracker it returns is the FrameDropTracker
 * class that playbackQuality requests.
 */
private val frameDropTracker = { _: ht.a_2, _: et.a_2 ->
    FrameDropTracker()
}

/**
 * Declared to return the PlaybackQuality interface but always constructs PlaybackQualityProvider.
 * That provider combines events consumed from the EventBus key with a FrameDropTracker from the
 * scope.
 */
private val playbackQuality: (ht.a_2, et.a_2) -> PlaybackQuality = { scope, _ ->
    PlaybackQualityProvider(
        scope.b(ft.c_2(EventBus::class), null, EventConsumer::class),
        scope.b(null, null, FrameDropTracker::class)
    )
}

/**
 * defaultPlayer requests this component with scope.c and types the result as nullable, so this
 * lambda's output is treated there as optional.
 */
private val preloadManager = { scope: ht.a_2, _: et.a_2 ->
    PreloadManager(
        scope.b(null, null, PlayerId::class),
        scope.b(null, null, PlaybackInfoResolver::class),
        scope.b(null, null, CapabilitiesProvider::class),
        scope.b(ft.c_2(EventBus::class), null, EventPublisher::class),
        scope.b(null, null, PlayerUserPreferenceManager::class),
        scope.b(null, null, PlaybackSessionIdProvider::class)
    )
}

/**
 * The ViewGroup at index 0 is nullable here, unlike in playerViewInitHandler. When it is null, no
 * PlayerViewInitHandler is requested and DefaultPlayer receives null for it. When it is present,
 * the view is wrapped with et.b_2.b and passed on as that handler's parameters. initAnalytics and
 * preloadManager come from scope.c and may be null; every other dependency comes from scope.b and
 * is typed non-null. EventConsumer, EventPublisher and OverlayEventConsumer are all requested with
 * the same EventBus key.
 */
private val defaultPlayer = { scope: ht.a_2, parameters: et.a_2 ->
    val groupView: ViewGroup? = parameters.a(0, ViewGroup::class)
    val playerId: PlayerId = scope.b(null, null, PlayerId::class)
    val exoPlayerWrapper: ExoPlayerWrapper =
        scope.b(ft.c_2(ExoPlayerWrapper::class), null, ExoPlayerWrapper::class)
    val mediaItemResolver: MediaItemResolver =
        scope.b(ft.c_2(MediaItemResolver::class), null, MediaItemResolver::class)
    val containerLifecycleManager: ContainerLifecycleManager =
        scope.b(null, null, ContainerLifecycleManager::class)
    val trackControls: TrackControls = scope.b(null, null, TrackControls::class)
    val volumeControls: VolumeControls = scope.b(null, null, VolumeControls::class)
    val eventConsumer: EventConsumer = scope.b(ft.c_2(EventBus::class), null, EventConsumer::class)
    val eventPublisher: EventPublisher = scope.b(ft.c_2(EventBus::class), null, EventPublisher::class)
    val overlayEventConsumer: OverlayEventConsumer =
        scope.b(ft.c_2(EventBus::class), null, OverlayEventConsumer::class)
    val remotePlayer: RemotePlayer = scope.b(null, null, RemotePlayer::class)
    val playbackSessionIdProvider: PlaybackSessionIdProvider =
        scope.b(null, null, PlaybackSessionIdProvider::class)
    val playerUserPreferenceManager: PlayerUserPreferenceManager =
        scope.b(null, null, PlayerUserPreferenceManager::class)
    val playerTimeConversionUtil: PlayerTimeConversionUtil =
        scope.b(null, null, PlayerTimeConversionUtil::class)
    val initAnalytics: lw.l_2? = scope.c(null, null, lw.l_2::class)
    val seekRequestFactory: SeekRequestFactory = scope.b(null, null, SeekRequestFactory::class)
    val timelineUpdateEventGenerator: TimelineUpdateEventGenerator =
        scope.b(null, null, TimelineUpdateEventGenerator::class)
    val playerViewInitHandler: PlayerViewInitHandler? =
        groupView?.let { scope.b<PlayerViewInitHandler>(null, { et.b_2.b(it) }, PlayerViewInitHandler::class) }
    val playbackQuality: PlaybackQuality = scope.b(null, null, PlaybackQuality::class)
    val preloadManager: PreloadManager? = scope.c(null, null, PreloadManager::class)
    val playerStateManager: PlayerStateManager = scope.b(null, null, PlayerStateManager::class)
    val timelineManagerController: TimelineManagerController =
        scope.b(null, null, TimelineManagerController::class)
    val contentMetadataProvider: ContentMetadataProvider =
        scope.b(null, null, ContentMetadataProvider::class)

    DefaultPlayer(
        playerId = playerId,
        exoPlayerWrapper = exoPlayerWrapper,
        mediaItemResolver = mediaItemResolver,
        eventPublisher = eventPublisher,
        eventConsumer = eventConsumer,
        overlayEventConsumer = overlayEventConsumer,
        containerLifecycleManager = containerLifecycleManager,
        trackControls = trackControls,
        volumeControls = volumeControls,
        remotePlayer = remotePlayer,
        playbackSessionIdProvider = playbackSessionIdProvider,
        playerUserPreferenceManager = playerUserPreferenceManager,
        playerTimeConversionUtil = playerTimeConversionUtil,
        initAnalytics = initAnalytics,
        seekRequestFactory = seekRequestFactory,
        timelineUpdateEventGenerator = timelineUpdateEventGenerator,
        playerViewInitHandler = playerViewInitHandler,
        playbackQuality = playbackQuality,
        preloadManager = preloadManager,
        playerStateManager = playerStateManager,
        timelineManagerController = timelineManagerController,
        contentMetadataProvider = contentMetadataProvider
    )
}

/**
 * Seek requests are built from a consumer of the EventBus key alone.
 */
private val seekRequestFactory = { scope: ht.a_2, _: et.a_2 ->
    SeekRequestFactory(
        scope.b(ft.c_2(EventBus::class), null, EventConsumer::class)
    )
}

/**
 * The stream's mode is set on the TrackSelectionFactory before getMediaSource runs, as a side
 * effect of building the source. The DRM session manager is requested with streamInfo.drm as its
 * parameter. If scope.c yields no PlayerConfig, the safe call makes liveStreamTargetOffsetMs null
 * rather than failing. The declared result type is MediaSourceInfo, whatever getMediaSource
 * returns.
 */
private val mediaSourceInfo: (ht.a_2, et.a_2) -> MediaSourceInfo = { scope, parameters ->
    val streamInfo: StreamInfo = parameters.a(0, StreamInfo::class)

    val trackSelectionFactory: TrackSelectionFactory = scope.b(null, null, TrackSelectionFactory::class)
    trackSelectionFactory.setStreamMode(streamInfo.streamMode)

    MediaSourceProvider(
        drmSessionManager = scope.b(null, { et.b_2.b(streamInfo.drm) }, PlayerDrmSessionManager::class),
        sourceOptionsProvider = scope.c(null, null, y3.a_2::class),
        liveStreamTargetOffsetMs = scope.c<PlayerConfig>(null, null, PlayerConfig::class)?.liveStreamTargetOffsetMs,
        mediaSourceFactoryOptions = scope.b(null, null, o4.e_2.a_2::class),
        loadErrorHandlingPolicy = scope.b(null, null, ExoPlayerMediaSourceLoadErrorHandlingPolicy::class),
        dataSourceProvider = scope.b(null, null, ExoPlayerDataSourceProvider::class),
        cdnFallbackDataSourceFactoryCreator = scope.b(null, null, CdnFallbackDataSourceFactoryCreator::class)
    ).getMediaSource(
        context = scope.b(null, null, Context::class),
        streamInfo = streamInfo,
        constructManifestParser = scope.b(null, null, ExoPlayerDashManifestParser::class),
        playerId = scope.b(null, null, PlayerId::class),
    )
}

/**
 * The jsonCodec argument is the am.j_2 class that the jsonCodec lambda at the end of this file
 * produces.
 */
private val remoteConfigManager = { scope: ht.a_2, _: et.a_2 ->
    RemoteConfigManager(
        firebaseManager = scope.b(null, null, FirebaseManager::class),
        jsonCodec = scope.b(null, null, am.j_2::class)
    )
}

/**
 * The Context comes from the parameters at index 0, not from the scope, so each request supplies
 * the Context to inflate from.
 */
private val layoutInflater = { _: ht.a_2, parameters: et.a_2 ->
    LayoutInflater.from(parameters.a<Context>(0, Context::class))
}

/**
 * The no-argument Handler constructor binds to the Looper of the thread that runs this lambda. On
 * a thread without a Looper it throws.
 */
private val androidHandler = { _: ht.a_2, _: et.a_2 ->
    Handler()
}

/**
 * Like resourcesWrapper, hdmiModeSwitcher, connectivityManagerWrapper and audioFocusHandler below,
 * this takes its Context from ws.e_2.a(scope) instead of from the parameters.
 */
private val systemVolumeChangeObserver = { scope: ht.a_2, _: et.a_2 ->
    SystemVolumeChangeObserver(
        context = ws.e_2.a(scope)
    )
}

/**
 * Depends on the SystemVolumeChangeObserver built by the lambda above, requested by class.
 */
private val exoPlayerAudioListener = { scope: ht.a_2, _: et.a_2 ->
    ExoPlayerAudioListener(
        systemVolumeChangeObserver = scope.b(null, null, SystemVolumeChangeObserver::class)
    )
}

/**
 * Takes its Context from ws.e_2.a(scope).
 */
private val resourcesWrapper = { scope: ht.a_2, _: et.a_2 ->
    ResourcesWrapper(
        context = ws.e_2.a(scope)
    )
}

/**
 * Declared as the HdmiModeSwitcher interface, yet it builds AmazonHdmiModeSwitcher on every
 * request, with no device check.
 */
private val hdmiModeSwitcher: (ht.a_2, et.a_2) -> HdmiModeSwitcher = { scope, _ ->
    AmazonHdmiModeSwitcher(
        context = ws.e_2.a(scope)
    )
}

/**
 * Takes its Context from ws.e_2.a(scope).
 */
private val connectivityManagerWrapper = { scope: ht.a_2, _: et.a_2 ->
    ConnectivityManagerWrapper(
        context = ws.e_2.a(scope)
    )
}

/**
 * Takes its Context from ws.e_2.a(scope).
 */
private val audioFocusHandler = { scope: ht.a_2, _: et.a_2 ->
    AudioFocusHandler(
        context = ws.e_2.a(scope)
    )
}

/**
 * Android keeps one preferences object per file name in a process, so every request returns the
 * same "player_shared_pref" store, private to the app.
 */
private val sharedPreferences: (ht.a_2, et.a_2) -> SharedPreferences = { scope, _ ->
    ws.e_2.a(scope).getSharedPreferences(
        "player_shared_pref",
        Context.MODE_PRIVATE
    )
}

/**
 * Has no dependencies and ignores both arguments.
 */
private val pdtMetadataHandlerFactory = { _: ht.a_2, _: et.a_2 ->
    PdtMetadataHandlerFactory()
}

/**
 * The FirebaseManager built here is the one remoteConfigManager requests by class.
 */
private val firebaseManager = { scope: ht.a_2, _: et.a_2 ->
    // The Application has to be registered with the container; otherwise fail with a clear message.
    val application: Application = try {
        // Any Exception from this lookup is caught, not only a missing registration.
        scope.b(null, null, Application::class)
    } catch (e: Exception) {
        // Replaces the caught exception with vs.a_2 carrying this fixed message, which points at
        // androidContext() in the Koin configuration.
        throw vs.a_2("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
    }
    FirebaseManager(application)
}

/**
 * Has no dependencies and ignores both arguments.
 */
private val exoPlayerTimelineDataProvider: (ht.a_2, et.a_2) -> ExoPlayerTimelineDataProvider =
    { _, _ -> ExoPlayerTimelineDataProvider() }

/**
 * Supplies the am.j_2 instance that remoteConfigManager passes on as its jsonCodec.
 */
private val jsonCodec: (ht.a_2, et.a_2) -> am.j_2 = { _, _ ->
    am.k().a()
}

/**
 * Returns the device's Android API level as an Int and ignores both arguments.
 */
private val sdkInt = { _: ht.a_2, _: et.a_2 -> Build.VERSION.SDK_INT }
