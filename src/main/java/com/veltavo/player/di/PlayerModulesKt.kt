/*
 * Declares the Koin modules that assemble one media3 ExoPlayer-based player from its
 * collaborators. Most definitions in playerModule live in the PLAYER_SCOPE_NAME scope, so each
 * open player scope gets its own event bus, ExoPlayer wrapper, event handler, track managers and
 * error recovery use cases. A handful of root definitions sit outside that scope, such as the JSON
 * codec, the SDK version, the main-thread scheduler, system wrappers and shared preferences.
 * Scoped components mostly reach each other through the one PlayerEventBus, fetched with the
 * EventBus qualifier, and through the wrapper and event handler, fetched by their own qualifiers.
 * drmModule adds an HTTP client and parameter-driven DRM session and callback factories, and
 * castModule supplies the cast interactor that the scoped CastState stream reads from.
 */
package com.veltavo.player.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import com.google.gson.Gson as JsonCodec
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.HeadlessModeConfig
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.PlayerInternalInitializer
import com.veltavo.player.PlayerViewInitHandler
import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.capabilities.CodecProfileAndLevelMapper
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.capabilities.HdrCapabilitiesManager
import com.veltavo.player.capabilities.MediaCodecInfoWrapper
import com.veltavo.player.capabilities.PlayerCapabilitiesProvider
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.LoadInterruptResult
import com.veltavo.player.common.core.PlaybackQuality
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.SurfaceType
import com.veltavo.player.common.di.PLAYER_SCOPE_NAME
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.common.plugin.PluginCreator
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.connectivity.ConnectivityManagerNetworkCallback
import com.veltavo.player.datasource.CdnFallbackDataSourceFactoryCreator
import com.veltavo.player.datasource.CdnFallbackStateCoordinator
import com.veltavo.player.datasource.CdnFallbackStateReader
import com.veltavo.player.datasource.CdnFallbackStateWriter
import com.veltavo.player.datasource.DefaultRecoverableFailureListener
import com.veltavo.player.datasource.ExoPlayerDataSourceProvider
import com.veltavo.player.datasource.RecoverableFailureListener
import com.veltavo.player.drm.DefaultDrmInstrumentationHelper
import com.veltavo.player.drm.DisabledDrmInstrumentationHelper
import com.veltavo.player.drm.DrmInstrumentationHelper
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor
import com.veltavo.player.drm.PlayerMediaDrmCallback
import com.veltavo.player.remoteconfig.FirebaseManager
import com.veltavo.player.remoteconfig.RemoteConfigManager
import com.veltavo.player.drm.DrmSessionManagerFactory
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.errors.recovery.OnlinePlaybackErrorRecoveryHandler
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver
import com.veltavo.player.tracks.TrackControlsHandler
import com.veltavo.player.tracks.image.ImageTrackManager
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.OfflinePlaybackErrorRecoveryHandler
import com.veltavo.player.errors.recovery.usecases.AudioCodecExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeFailureRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CodecExceptionGenericRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CodecExceptionSetSurfaceRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CryptoKeyNotFoundExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DecoderInitExceptionErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmInsufficientOutputProtectionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.InvalidResponseCodeRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.OfflinePlaybackRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoDecoderExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoDecoderOOMExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoStartFailureRecoveryUseCase
import com.veltavo.player.events.EventBus
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.OverlayEventBus
import com.veltavo.player.events.OverlayEventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher
import com.veltavo.player.events.timeline.PresentationTimedMetadataDispatcher
import com.veltavo.player.exoplayer.DefaultPlaybackDurationProvider
import com.veltavo.player.exoplayer.DefaultPlayheadDataProvider
import com.veltavo.player.exoplayer.DisabledLoadableInstrumentationHelper
import com.veltavo.player.exoplayer.ExoPlayerAnalyticsListener
import com.veltavo.player.exoplayer.ExoPlayerAnalyticsListenerRegistry
import com.veltavo.player.exoplayer.ExoPlayerAudioListener
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParser
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParserContract
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerMediaCodecSelector
import com.veltavo.player.exoplayer.ExoPlayerMediaSourceLoadErrorHandlingPolicy
import com.veltavo.player.exoplayer.ExoPlayerRenderersFactory
import com.veltavo.player.exoplayer.ExoPlayerTrackReporterContract
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.LoadableInstrumentationHelper
import com.veltavo.player.exoplayer.LoadableInstrumentationListener
import com.veltavo.player.exoplayer.ManifestRetryDelayProvider
import com.veltavo.player.exoplayer.PlaybackDurationProvider
import com.veltavo.player.exoplayer.SeekMediator
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.DisabledInstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentationMonitorFactory
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.manifest.metadata.PdtMetadataHandlerFactory
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import com.veltavo.player.manifest.timeline.ExoPlayerTimelineDataProvider
import com.veltavo.player.mediasession.MediaSessionProvider
import com.veltavo.player.mediasession.MediaSessionWrapper
import com.veltavo.player.mediasession.metadata.MediaSessionMetadataMapper
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.plugin.PluginManager
import com.veltavo.player.pref.DefaultPlayerUserPreferenceManager
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.pref.SessionUserPreferences
import com.veltavo.player.preload.PreloadManager
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.PlayerTimeConverter
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.timeline.SeekRequestFactory
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.tracks.BestMatchTrackSelector
import com.veltavo.player.tracks.DefaultExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.DefaultTrackSelectorFactory
import com.veltavo.player.tracks.ExoPlayerDefaultTrackSelector
import com.veltavo.player.tracks.ExoPlayerPreferredAudioMimeTypesHolder
import com.veltavo.player.tracks.ExoPlayerPreferredVideoMimeTypesHolder
import com.veltavo.player.tracks.ExoPlayerTrackHelper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.SubtitleViewHandler
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.tracks.TrackSelectionFactory
import com.veltavo.player.tracks.TrackSelector
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.AudioFocusHandler
import com.veltavo.player.utils.ClosedCaptionsManagerWrapper
import com.veltavo.player.utils.ContentMetadataProvider
import com.veltavo.player.utils.FrameDropTracker
import com.veltavo.player.utils.LoadControlProvider
import com.veltavo.player.utils.PlaybackQualityProvider
import com.veltavo.player.utils.ResourcesWrapper
import com.veltavo.player.utils.SimpleOnScrubListener
import com.veltavo.player.utils.SystemVolumeChangeObserver
import com.veltavo.player.utils.VideoRenditionChangeEventHelper
import com.veltavo.player.utils.VideoStartupTimeLogUtil
import com.veltavo.player.utils.connectivity.ConnectivityCallback
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.connectivity.StreamOverMobileUseCase
import com.veltavo.player.utils.connectivity.StreamOverMobileUseCaseImp
import com.veltavo.player.utils.hdmi.ExoPlayerHdmiEventHandler
import com.veltavo.player.utils.hdmi.mode.AmazonHdmiModeSwitcher
import com.veltavo.player.utils.hdmi.mode.HdmiModeSwitcher
import com.veltavo.player.utils.lifecycle.ContainerLifecycleManager
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.playback.PlaybackStoppedUseCase
import com.veltavo.player.utils.playback.PlaybackStoppedUseCaseImpl
import com.veltavo.player.utils.session.DefaultPlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.videoplayer.ExoPlayerCmcdConfigurationFactory
import com.veltavo.player.videoplayer.MediaSourceInfo
import com.veltavo.player.videoplayer.MediaSourceProvider
import com.veltavo.player.volume.VolumeControls
import com.veltavo.player.volume.VolumeControlsHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.dsl.onClose


/**
 * The main thread scheduler and the SDK version are registered under these qualifiers; lookups
 * must pass them. Declared before the modules, which read them when they are built.
 */
internal val mainThread = named("main_thread")
/**
 * The root factory below returns Build.VERSION.SDK_INT under this qualifier. An Int lookup without
 * the qualifier does not reach it.
 */
internal val androidSdkVersion = named("android_sdk_version")

/**
 * Everything in scope(PLAYER_SCOPE_NAME) lives inside one player's scope. Scoped definitions give
 * one instance per open scope, which is released when that scope closes. Factory definitions
 * build a new instance on every request. The event bus types are registered under the EventBus
 * qualifier, and every lookup of them passes it.
 */
public val playerModule = module {
    // A type qualifier built from the EventBus class. drmModule builds the same qualifier with
    // named<EventBus>(), so lookups from both modules reach the same scoped bus instance.
    val bus = named<EventBus>()
    // Definitions inside this block resolve only from an open scope with this qualifier. From
    // there they can also reach the root definitions at the end of the module.
    scope(PLAYER_SCOPE_NAME) {
        // One mediator per scope. The wrapper receives it through its seekMediator argument.
        scoped {
            SeekMediator()
        }

        // Registered only under the CapabilitiesProvider interface, so a lookup of the concrete
        // PlayerCapabilitiesProvider type finds no definition.
        scoped<CapabilitiesProvider> { PlayerCapabilitiesProvider(androidContext(), get(), get(), get()) }

        // Because this is a factory, each request builds a separate ExoPlayer. The content metadata
        // is the first parameter and reaches the renderers factory.
        factory<ExoPlayer> { (metadata: ContentMetadata) ->
            ExoPlayer.Builder(androidContext())
                .setTrackSelector(get<ExoPlayerDefaultTrackSelector>())
                .setLoadControl(LoadControlProvider.provideLoadControl(get()))
                .setRenderersFactory(get<DefaultRenderersFactory> { parametersOf(metadata) })
                .setBandwidthMeter(get<DefaultBandwidthMeter>())
                .build()
        }

        // One meter per player: its HTTP data sources report their transfers to it, and the
        // player's adaptive track selections read its estimate.
        scoped { DefaultBandwidthMeter.Builder(androidContext()).build() }

        // Each request builds a fresh renderers factory. The metadata arrives from the ExoPlayer
        // factory through parametersOf. The codec selector is fetched under its qualifier, so it
        // is the same scoped ExoPlayerMediaCodecSelector that the video and audio decoder recovery
        // use cases receive.
        factory<DefaultRenderersFactory> { (metadata: ContentMetadata) ->
            ExoPlayerRenderersFactory(androidContext(), get(), get(bus), metadata)
                .setMediaCodecSelector(get<MediaCodecSelector>(named<MediaCodecSelector>()))
        }

        // One session id provider per scope, shared with DefaultPlayer through its
        // playbackSessionIdProvider argument.
        scoped<PlaybackSessionIdProvider> {
            DefaultPlaybackSessionIdProvider()
        }

        // One bus per scope, bound to six event interfaces. The extra types share the definition's
        // qualifier, so any of them requested with get(bus) returns this same PlayerEventBus
        // object. Requested without the qualifier, they find nothing.
        scoped<PlayerEventBus>(bus) { PlayerEventBus(get(), get()) } binds arrayOf(
            EventBus::class,
            EventConsumer::class,
            EventPublisher::class,
            OverlayEventBus::class,
            OverlayEventConsumer::class,
            OverlayEventPublisher::class
        )

        // The monitor's concrete type is picked by the factory. drmModule tests it against
        // DisabledInstrumentationMonitor to choose its DRM helper.
        scoped<InstrumentationMonitor> {
            InstrumentationMonitorFactory.create(get(), get(bus), get())
        }

        // The cast state stream is taken from the CastInteractor once per scope, so castModule
        // must be loaded for this to resolve. Lookups need the CastState qualifier, because
        // Observable<CastState> is registered only under it.
        scoped<Observable2<CastState>>(named<CastState>()) {
            get<CastInteractor>().observeCastState()
        }

        // One mobile-streaming use case per scope, exposed only through its interface.
        scoped<StreamOverMobileUseCase> { StreamOverMobileUseCaseImp(get()) }

        // The single state manager of the scope. The event handler, the recovery use cases and
        // DefaultPlayer all receive it, so they see one shared player state.
        scoped { PlayerStateManager(get(bus)) }

        // Registered under its own qualifier and bound to four types. The scoped consumers below
        // ask for it with named<ExoPlayerEventHandler>(). The offline flag is copied from
        // PlayerConfig when the handler is created, so a later change to the config does not reach
        // this instance.
        scoped(named<ExoPlayerEventHandler>()) {
            ExoPlayerEventHandler(
                playerId = get(),
                errorRecoveryHandler = get(),
                eventBus = get(bus),
                playerStateManager = get(),
                timelineUpdateEventGenerator = get(),
                playerTimeConversionUtil = get(),
                playerTimelineAdUtil = get(),
                exoPlayerAnalyticsListenerRegistry = get(),
                videoRenditionChangeEventHelper = get(),
                contentMetadataProvider = get(),
                frameDropTracker = get(),
                loadableInstrumentationListener = get(),
                isOfflinePlayback = get<PlayerConfig>().isOfflinePlayback
            )
        } binds arrayOf(
            ExoPlayerEventHandler::class,
            ExoPlayerTrackReporterContract::class,
            PlayerLifecycleObserver::class,
            ExoPlayerAnalyticsListener::class,
        )

        // A qualified scoped instance that is also a lifecycle observer. LifecycleObserversManager
        // fetches it under this qualifier as one of its initial observers.
        scoped(named<VideoTrackTransitionCoordinator>()) {
            VideoTrackTransitionCoordinator(get(), get(bus), get())
        } binds arrayOf(
            VideoTrackTransitionCoordinator::class,
            PlayerLifecycleObserver::class
        )

        // Publishes through the scope's bus, and the event handler receives it as
        // videoRenditionChangeEventHelper.
        scoped { VideoRenditionChangeEventHelper(get(bus)) }
        // One metadata provider per scope, shared by the event handler and DefaultPlayer.
        scoped { ContentMetadataProvider() }
        // Takes the qualified event handler, so the stopped use case and the wrapper work with the
        // same handler object.
        scoped<PlaybackStoppedUseCase> { PlaybackStoppedUseCaseImpl(get(named<ExoPlayerEventHandler>())) }

        // The converter is exposed as a PlayerTimeConverter rather than as the concrete class.
        scoped<PlayerTimeConverter> { DefaultPlayerTimeConverter(get(bus)) }

        scoped { PlayerTimeConversionUtil(get(), get()) }

        scoped { PlayerTimelineAdUtil(get(bus)) }

        // The wrapper is also exposed as a PlayerLifecycleObserver, a SubtitleViewHandler and a
        // ManifestRetryDelayProvider. All resolve to this scoped instance under its qualifier.
        scoped(named<ExoPlayerWrapper>()) {
            // Apart from the event handler, the collaborators resolve by type to the scoped
            // instances in this block. The CDN fallback writer is the coordinator that also serves
            // as the reader. eventConsumer and eventPublisher both resolve to the one
            // PlayerEventBus. The safe-zone observable is read from PlayerConfig once, when the
            // wrapper is created.
            ExoPlayerWrapper(
                playerId = get(),
                exoPlayerEventHandler = get(named<ExoPlayerEventHandler>()),
                seekMediator = get(),
                castInteractor = get(),
                playerTimeConversionUtil = get(),
                playbackStoppedUseCase = get(),
                mediaSessionWrapper = get(),
                eventConsumer = get(bus),
                eventPublisher = get(bus),
                exoPlayerAnalyticsListenerRegistry = get(),
                closedCaptionsManagerWrapper = get(),
                safeZoneConfigObservable = get<PlayerConfig>().safeZoneConfigObservable,
                cdnFallbackStateWriter = get(),
            )
        } binds arrayOf(
            ExoPlayerWrapper::class,
            PlayerLifecycleObserver::class,
            SubtitleViewHandler::class,
            ManifestRetryDelayProvider::class
        )

        // The first parameter is whether playback is offline; PlayerBuilder passes it.
        scoped { (isOfflinePlayback: Boolean) ->
            ExoPlayerDashManifestParser(isOfflinePlayback)
        } binds arrayOf(ExoPlayerDashManifestParserContract::class)

        // Takes the event handler under its qualifier, like every other consumer of it in this
        // block.
        scoped<PlaybackDurationProvider> {
            DefaultPlaybackDurationProvider(get(), get(), get(named<ExoPlayerEventHandler>()))
        }

        // The playhead provider shares the qualified event handler with the duration provider.
        scoped<PlayheadDataProvider> {
            DefaultPlayheadDataProvider(get(), get(named<ExoPlayerEventHandler>()))
        }

        // The last argument comes from getOrNull, so the manager is still built, with null, when
        // no definition of that type resolves in the scope.
        scoped { ContainerLifecycleManager(get(), get(), get(bus), getOrNull()) }

        // Every PlayerLifecycleObserver in this block is registered under a qualifier, so each
        // entry names one. A plain get<PlayerLifecycleObserver>() would find no definition.
        // Building the manager creates all six observers, and with them their own dependency
        // chains, such as the wrapper and the media item resolver. The list is passed in the order
        // written.
        scoped {
            LifecycleObserversManager(
                playerId = get(),
                initialObservers = listOf(
                    get<PlayerLifecycleObserver>(named<VideoStartupTimeLogUtil>()),
                    get<PlayerLifecycleObserver>(named<ExoPlayerWrapper>()),
                    get<PlayerLifecycleObserver>(named<ExoPlayerEventHandler>()),
                    get<PlayerLifecycleObserver>(named<MediaItemResolver>()),
                    get<PlayerLifecycleObserver>(named<ExoPlayerHdmiEventHandler>()),
                    get<PlayerLifecycleObserver>(named<VideoTrackTransitionCoordinator>())
                ),
                eventConsumer = get(bus)
            )
        }

        // One track selector wrapper per scope. Several recovery use cases receive it as
        // trackSelectorWrapper.
        scoped<ExoPlayerTrackSelectorWrapper> {
            DefaultExoPlayerTrackSelectorWrapper(get(), get(), get(), get(), get())
        }

        // The preferred audio MIME types holder is built once per scope.
        scoped { ExoPlayerPreferredAudioMimeTypesHolder(get(), get()) }

        // The video counterpart takes the scope's bus as its first argument.
        scoped { ExoPlayerPreferredVideoMimeTypesHolder(get(bus), get()) }

        // The HDMI handler is a lifecycle observer under its own qualifier and is listed in
        // LifecycleObserversManager.
        scoped(named<ExoPlayerHdmiEventHandler>()) {
            ExoPlayerHdmiEventHandler(get(), get(bus))
        } binds arrayOf(
            ExoPlayerHdmiEventHandler::class,
            PlayerLifecycleObserver::class
        )

        // A factory: each request gets a new helper, built around whatever its single dependency
        // resolves to in the scope.
        factory { ExoPlayerTrackHelper(get()) }

        // Each request gets its own closed captions wrapper bound to the application context, so
        // the ExoPlayerWrapper's instance is not shared.
        factory { ClosedCaptionsManagerWrapper(androidContext()) }

        // A fresh scrub listener per request.
        factory { SimpleOnScrubListener() }

        // One per scope. The MediaSourceInfo factory below writes the stream mode into it before
        // building each media source.
        scoped { TrackSelectionFactory() }

        // Built once per scope by the static factory method. Its two arguments resolve by that
        // method's parameter types.
        scoped { DefaultTrackSelectorFactory.newDefaultTrackSelector(get(), get()) }

        // Registered only as a PlayerLifecycleObserver under the VideoStartupTimeLogUtil
        // qualifier. A lookup by the VideoStartupTimeLogUtil type itself does not find it.
        scoped<PlayerLifecycleObserver>(named<VideoStartupTimeLogUtil>()) {
            VideoStartupTimeLogUtil(get(bus))
        }

        // Exposed as ConnectivityManagerNetworkCallback. Its two arguments resolve by type in the
        // scope or the root.
        scoped<ConnectivityManagerNetworkCallback> { ConnectivityCallback(get(), get()) }

        // The provider and the wrapper below share one scope, so the wrapper is given this scope's
        // provider.
        scoped { MediaSessionProvider(androidContext(), get()) }

        scoped { MediaSessionMetadataMapper() }

        // Gets the bus in the fourth position and the application context last. The
        // ExoPlayerWrapper receives this scoped instance.
        scoped {
            MediaSessionWrapper(get(), get(), get(), get(bus), get(), get(), get(), androidContext())
        }

        // region AutomotiveVideoRestrictionProvider dependencies
        scoped { AutomotiveVideoRestrictionProvider(androidContext()) }
        // endregion

        // region ErrorRecovery dependencies
        scoped { VideoStartFailureRecoveryUseCase(get(), get(), get(), get(bus)) }
        // Most recovery use cases follow one pattern: the qualified ExoPlayerWrapper first, then a
        // dependency resolved by type, then the bus as eventConsumer and the shared
        // PlayerStateManager. The ones below differ only in extra arguments.
        scoped {
            BehindLiveWindowErrorRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get()
            )
        }
        // Same pattern, for decoder initialisation failures.
        scoped {
            DecoderInitExceptionErrorRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get()
            )
        }
        // Same pattern, for invalid response codes.
        scoped {
            InvalidResponseCodeRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get()
            )
        }
        // Same pattern, for generic codec exceptions.
        scoped {
            CodecExceptionGenericRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get()
            )
        }
        // Besides the usual arguments, it takes the codec selector under the MediaCodecSelector
        // qualifier. That is the same object the renderers factories are given.
        scoped {
            VideoDecoderExceptionRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), get(), eventConsumer = get(bus), playerStateManager = get(),
                exoPlayerMediaCodecSelector = get(named<MediaCodecSelector>())
            )
        }
        // Also receives the scoped ExoPlayerTrackSelectorWrapper as trackSelectorWrapper.
        scoped {
            VideoDecoderOOMExceptionRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get(),
                trackSelectorWrapper = get()
            )
        }
        // Same pattern as the basic use cases, with no extra arguments.
        scoped {
            CryptoKeyNotFoundExceptionRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get()
            )
        }
        // Same basic pattern, with nothing beyond the wrapper, a type-resolved dependency, the bus
        // and the state manager.
        scoped {
            CodecExceptionSetSurfaceRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get()
            )
        }
        // Gets the shared track selector wrapper in addition to the usual four arguments.
        scoped {
            DrmInsufficientOutputProtectionRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get(),
                trackSelectorWrapper = get()
            )
        }
        // Like the DRM output protection use case, it also takes the track selector wrapper.
        scoped {
            AudioRouteChangeFailureRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get(),
                trackSelectorWrapper = get()
            )
        }
        // Shares the qualified codec selector with the video decoder use case and the renderers
        // factories.
        scoped {
            AudioCodecExceptionRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), get(), eventConsumer = get(bus), playerStateManager = get(),
                exoPlayerMediaCodecSelector = get(named<MediaCodecSelector>())
            )
        }
        // Gets the track selector wrapper in addition to the usual four arguments.
        scoped {
            DrmExceptionRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get(),
                trackSelectorWrapper = get()
            )
        }
        // Unlike the others, it does not fetch the wrapper by qualifier. Its first two arguments
        // resolve by type and the third is the bus.
        scoped { GeneralReloadRecoveryUseCase(get(), get(), get(bus)) }
        // The offline counterpart, built on the same four-argument pattern.
        scoped {
            OfflinePlaybackRecoveryUseCase(
                get(named<ExoPlayerWrapper>()), get(), eventConsumer = get(bus), playerStateManager = get()
            )
        }

        // The offline flag is read once, on the first request in each scope. When the scope
        // closes, the handler is released. The callback receives a nullable instance, so a null
        // is skipped.
        scoped<ErrorRecoveryHandler> {
            // For example, with isOfflinePlayback true the scope holds an
            // OfflinePlaybackErrorRecoveryHandler built from one dependency. With false it holds
            // the online handler built from three.
            if (get<PlayerConfig>().isOfflinePlayback) {
                OfflinePlaybackErrorRecoveryHandler(get())
            } else {
                OnlinePlaybackErrorRecoveryHandler(get(), get(), get())
            }
        } onClose { it?.release() }

        // Takes no constructor arguments. One registrar per scope.
        scoped { ErrorRecoveryUseCaseRegistrar() }
        // endregion

        // The parameters are passed in by position when the initializer is requested.
        scoped { (headlessModeConfig: HeadlessModeConfig?, hostContainerView: ViewGroup?, pluginCreators: List<PluginCreator>, surfaceType: SurfaceType) ->
            PlayerInternalInitializer(
                headlessModeConfig = headlessModeConfig,
                hostContainerView = hostContainerView,
                exoPlayerWrapper = get(named<ExoPlayerWrapper>()),
                pluginManager = get(),
                pluginCreators = pluginCreators,
                eventPublisher = get(bus),
                surfaceType = surfaceType,
            )
        }

        // Publishes on the bus. DefaultPlayer and the event handler share this one generator.
        scoped { TimelineUpdateEventGenerator(get(bus), get()) }

        // The bus appears three times, in positions two, three and five. Each resolves to the same
        // PlayerEventBus under the interface type that position expects.
        scoped {
            PluginManager(
                get(), get(bus), get(bus), get(), get(bus), get(), get(), get(named<ExoPlayerWrapper>()), get()
            )
        }

        // Both of its first two arguments are the scope's bus. The wrapper comes by qualifier.
        scoped { TimelineManagerController(get(bus), get(bus), get(named<ExoPlayerWrapper>()), get()) }

        // A new handler factory per request, each publishing on the scope's bus.
        factory { TimedMetadataHandlerFactory(get(bus)) }

        // One registry per scope, handed to both the event handler and the ExoPlayerWrapper, so
        // both work with the same set of analytics listeners.
        scoped { ExoPlayerAnalyticsListenerRegistry() }

        // Without global instrumentation the loads are not instrumented.
        scoped<LoadableInstrumentationListener> {
            // isInitialized is tested first, so the && reads instrumentationConfiguration only
            // once the global scope is set up. The choice is made on the first request in each
            // scope, and a later change to the global flag does not replace that instance.
            if (PlayerGlobalScope.isInitialized() &&
                PlayerGlobalScope.instrumentationConfiguration.instrumentationEnabled
            ) {
                // The live helper takes the bus as its second argument.
                LoadableInstrumentationHelper(get(), get(bus))
            } else {
                // The fallback needs no dependencies.
                DisabledLoadableInstrumentationHelper()
            }
        }

        // Define ExoPlayerDataSourceProvider object for creating DataSource objects used by ExoPlayer
        scoped {
            // When PlayerConfig has no httpDataSourceFactoryCreatorProvider, the safe call passes
            // null as the creators.
            ExoPlayerDataSourceProvider(
                get<PlayerConfig>().httpDataSourceFactoryCreatorProvider?.factoryCreators
            )
        }

        // This is registered under the MediaCodecSelector qualifier, so lookups must use that
        // qualifier to reach this selector.
        scoped(named<MediaCodecSelector>()) {
            // Bound to both MediaCodecSelector and its concrete type under the same qualifier.
            // Every lookup in this block passes named<MediaCodecSelector>().
            ExoPlayerMediaCodecSelector()
        } binds arrayOf(
            MediaCodecSelector::class,
            ExoPlayerMediaCodecSelector::class
        )

        // Unqualified, and also reachable as CmcdConfiguration.Factory.
        scoped { ExoPlayerCmcdConfigurationFactory(get(bus)) } binds arrayOf(CmcdConfiguration.Factory::class)

        // The listener takes the bus. The load error handling policy receives it as
        // recoverableFailureListener.
        scoped<RecoverableFailureListener> { DefaultRecoverableFailureListener(get(), get(bus)) }

        // One coordinator is both writer and reader. State written through the wrapper's
        // cdnFallbackStateWriter is therefore read from the same object by anything asking for
        // CdnFallbackStateReader.
        scoped { CdnFallbackStateCoordinator() } binds arrayOf(CdnFallbackStateWriter::class, CdnFallbackStateReader::class)

        // The creator of CDN fallback data source factories publishes on the scope's bus.
        scoped { CdnFallbackDataSourceFactoryCreator(get(), get(bus)) }

        // Combines the qualified event handler and wrapper with two type-resolved dependencies and
        // the scoped recoverable failure listener.
        scoped {
            ExoPlayerMediaSourceLoadErrorHandlingPolicy(
                get(named<ExoPlayerEventHandler>()), get(), get(), get(named<ExoPlayerWrapper>()),
                recoverableFailureListener = get()
            )
        }

        // Takes the qualified event handler and publishes on the bus.
        scoped { InsufficientOutputProtectionsMonitor(get(named<ExoPlayerEventHandler>()), get(), get(bus)) }

        // Exposed only through the PlayerUserPreferenceManager interface. Its two arguments
        // resolve by type.
        scoped<PlayerUserPreferenceManager> { DefaultPlayerUserPreferenceManager(get(), get()) }

        // Session preferences are held per scope, so they are dropped when the player scope
        // closes.
        scoped { SessionUserPreferences() }

        // Reachable as VolumeControlsHandler and as VolumeControls. Both return the one scoped
        // instance built around the qualified wrapper.
        scoped {
            VolumeControlsHandler(get(named<ExoPlayerWrapper>()), get(bus), get())
        } binds arrayOf(
            VolumeControlsHandler::class,
            VolumeControls::class
        )

        // The matching strategy is exposed only as TrackSelector.
        scoped<TrackSelector> { BestMatchTrackSelector() }

        // The holder follows the audio manager's selected track.
        scoped { ForcedTextTrackHolder(get<AudioTrackManager>().observeTrackSelection()) } onClose { it?.release() }

        // Define the AudioTrackManager which manages the Audio Track Selection
        scoped {
            // Released when the scope closes. The callback uses a safe call because Koin hands it
            // a nullable instance. Requesting ForcedTextTrackHolder creates this manager first, if
            // it does not exist yet, because the holder subscribes to observeTrackSelection at
            // construction.
            AudioTrackManager(get(named<ExoPlayerEventHandler>()), get(), get(), get(), get(bus), get())
        } onClose { it?.release() }

        // Define the TextTrackManager which manages the Text Track Selection
        scoped {
            // Released on scope close in the same way as the audio manager. It takes the qualified
            // event handler first.
            TextTrackManager(get(named<ExoPlayerEventHandler>()), get(), get(), get(), get(bus), get(), get())
        } onClose { it?.release() }

        // Takes the bus in its first two positions and is released on scope close.
        scoped { ImageTrackManager(get(bus), get(bus), get(), get(), get()) } onClose { it?.release() }

        // The two track managers are requested by explicit type, so the handler controls the same
        // scoped instances that are released on close.
        scoped<TrackControls> {
            TrackControlsHandler(get(bus), get<TextTrackManager>(), get<AudioTrackManager>(), get(), get())
        }

        // Registered under its own name, as a MediaItemResolver and as a lifecycle observer, so
        // an onDestroy cancels a resolution still running.
        scoped(named<MediaItemResolver>()) {
            // Seven collaborators, all resolved by type from the scope or the root.
            DefaultMediaItemResolver(get(), get(), get(), get(), get(), get(), get())
        } binds arrayOf(MediaItemResolver::class, PlayerLifecycleObserver::class)

        // The last argument is looked up under the main_thread qualifier.
        scoped { PlaybackProgressEventsDispatcher(get(), get(bus), get(named<ExoPlayerWrapper>()), get(), get(mainThread)) }

        // Publishes through the scope's bus.
        scoped { PresentationTimedMetadataDispatcher(get(bus), get()) }

        // The first parameter is the host view group, which the handler requires.
        factory { (hostContainerView: ViewGroup) ->
            PlayerViewInitHandler(get(), hostContainerView, get(bus), get(bus))
        }

        // One tracker per scope, shared with the event handler through frameDropTracker.
        scoped { FrameDropTracker() }

        // Define the PlaybackQuality
        scoped<PlaybackQuality> { PlaybackQualityProvider(get(bus), get()) }

        // DefaultPlayer requests this through getOrNull, so that argument is null when no
        // PreloadManager resolves.
        scoped { PreloadManager(get(), get(), get(), get(bus), get(), get()) }

        // Define the Player object. The first parameter is an optional view group; a
        // PlayerViewInitHandler is built only when one is given.
        scoped { (hostContainerView: ViewGroup?) ->
            DefaultPlayer(
                playerId = get(),
                exoPlayerWrapper = get(named<ExoPlayerWrapper>()),
                mediaItemResolver = get(named<MediaItemResolver>()),
                eventPublisher = get(bus),
                events = get(bus),
                overlayEvents = get(bus),
                containerLifecycleManager = get(),
                trackControls = get(),
                volumeControls = get(),
                castSenderController = get(),
                playbackSessionIdProvider = get(),
                playerUserPreferenceManager = get(),
                playerTimeConversionUtil = get(),
                loadInterruptCallback = getOrNull<Function1<ContentMetadata, Single<LoadInterruptResult>>>(),
                seekRequestFactory = get(),
                timelineUpdateEventGenerator = get(),
                playerViewInitHandler = hostContainerView?.let { get { parametersOf(it) } },
                playbackQuality = get(),
                preloadManager = getOrNull(),
                playerStateManager = get(),
                timelineManagerController = get(),
                contentMetadataProvider = get()
            )
        } binds arrayOf(Player::class)

        // Define the SeekRequestFactory which is used to create seek request
        scoped { SeekRequestFactory(get(bus)) }

        // As a factory, a new MediaSourceInfo is built per request for the StreamInfo passed as
        // the first parameter. The stream mode is set on the TrackSelectionFactory first, so it
        // holds the mode of the last stream resolved here.
        factory { parameters ->
            val streamInfo: StreamInfo = parameters.get()
            // Written before the provider is built. For example, resolving a live stream and then
            // an on-demand one leaves the shared factory holding the on-demand mode.
            get<TrackSelectionFactory>().setStreamMode(streamInfo.streamMode)
            // Its first argument is resolved with the stream's DRM info passed as the parameter.
            // Only the media source returned by getMediaSource is kept; the provider object itself
            // is not stored.
            MediaSourceProvider(
                get { parametersOf(streamInfo.drm) },
                getOrNull(),
                get<PlayerConfig>().liveStreamTargetOffsetMs,
                get(),
                get(),
                get(),
                get()
            ).getMediaSource(androidContext(), streamInfo, get(), get())
        }

        // The audio listener is a scoped instance with one type-resolved dependency.
        scoped { ExoPlayerAudioListener(get()) }
    }

    // Definitions shared by all players; they can only depend on other root definitions.
    factory { JsonCodec() }
    // Evaluated again on each request, under the androidSdkVersion qualifier.
    factory(androidSdkVersion) { Build.VERSION.SDK_INT }
    // The main-thread scheduler is registered under the main_thread qualifier, and
    // PlaybackProgressEventsDispatcher fetches it that way.
    factory<Scheduler>(mainThread) { AndroidSchedulers.mainThread() }
    // The capability helpers here are factories, rebuilt on each request rather than cached.
    factory { MediaCodecInfoWrapper() }
    factory { CodecProfileAndLevelMapper() }
    // Built on the application context plus one type-resolved dependency.
    factory { HdrCapabilitiesManager(androidContext(), get()) }
    // Three type-resolved dependencies, assembled fresh on each request.
    factory { DeviceMediaCapabilitiesProvider(get(), get(), get()) }
    // The caller must pass a Context, for example get<LayoutInflater> { parametersOf(activity) },
    // and the inflater is bound to that context.
    factory { (context: Context) -> LayoutInflater.from(context) }
    // Each request gets a new Handler posting to the main looper.
    factory { Handler(Looper.getMainLooper()) }
    // A single: one observer is shared by every player scope for the life of the Koin application.
    single { SystemVolumeChangeObserver(androidContext()) }
    factory { ResourcesWrapper(androidContext()) }
    // The mode switcher is exposed only as HdmiModeSwitcher.
    factory<HdmiModeSwitcher> { AmazonHdmiModeSwitcher(androidContext()) }
    factory { ConnectivityManagerWrapper(androidContext()) }
    // Shared across all player scopes, like the volume observer.
    single { AudioFocusHandler(androidContext()) }
    // Built once, from the application object.
    single { FirebaseManager(androidApplication()) }
    // init() runs once, when the single is first created, and apply returns the manager itself to
    // Koin.
    single { RemoteConfigManager(get(), get()).apply { init() } }
    // One preferences instance, opened in private mode from the application context.
    single<SharedPreferences> { androidContext().getSharedPreferences("player_shared_pref", Context.MODE_PRIVATE) }
    factory { PdtMetadataHandlerFactory() }
    factory { ExoPlayerTimelineDataProvider() }
}

private const val PLAYER_USER_AGENT = "exo"

/**
 * Its scoped definitions join the same PLAYER_SCOPE_NAME scope as playerModule, so they can use
 * that module's scoped instances, such as the InstrumentationMonitor.
 */
public val drmModule = module {
    // Each request creates a separate OkHttpClient, with its own connection pool.
    factory { OkHttpClient() }

    scope(PLAYER_SCOPE_NAME) {
        // Picked on the first request in each scope by the runtime type of the scope's
        // InstrumentationMonitor.
        scoped<DrmInstrumentationHelper> {
            if (get<InstrumentationMonitor>() is DisabledInstrumentationMonitor) {
                DisabledDrmInstrumentationHelper()
            } else {
                // Only the live helper needs a dependency, resolved by type.
                DefaultDrmInstrumentationHelper(get())
            }
        }
        // Only the DrmInfo is read from the parameters; the rest comes from the scope.
        factory<PlayerDrmSessionManager> { (drmInfo: StreamInfo.DrmInfo?) ->
            DrmSessionManagerFactory(get(), drmInfo, get(), get(named<EventBus>()), get(), get())
        }
        // The license server URL is the only parameter.
        factory { (licenseServerUrl: String?) -> HttpMediaDrmCallback(licenseServerUrl, DefaultHttpDataSource.Factory()) }
        // The DrmInfo is the first parameter and the license data source factory the second.
        factory { (drmInfo: StreamInfo.DrmInfo, httpCallback: HttpMediaDrmCallback) ->
            PlayerMediaDrmCallback(get(), drmInfo, httpCallback, get(named<EventBus>()), get(), get())
        }
    }
}

/**
 * A module holding only the cast interactor definition.
 */
public val castModule = module {
    // A factory, so each request calls getInstance again. Any reuse of one interactor is up to
    // that method, not Koin.
    factory<CastInteractor> { CastInteractor.getInstance() }
}
