package com.veltavo.player.di

import app.adapters.n2_2
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.t_2
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.PlayerInternalInitializer
import com.veltavo.player.PlayerViewInitHandler
import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.PlaybackQuality
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.connectivity.ConnectivityManagerNetworkCallback
import com.veltavo.player.datasource.CdnFallbackDataSourceFactoryCreator
import com.veltavo.player.datasource.CdnFallbackStateCoordinator
import com.veltavo.player.datasource.CdnFallbackStateReader
import com.veltavo.player.datasource.CdnFallbackStateWriter
import com.veltavo.player.datasource.ExoPlayerDataSourceProvider
import com.veltavo.player.datasource.RecoverableFailureListener
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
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
import com.veltavo.player.exoplayer.ExoPlayerAnalyticsListener
import com.veltavo.player.exoplayer.ExoPlayerAnalyticsListenerRegistry
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParser
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParserContract
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerMediaCodecSelector
import com.veltavo.player.exoplayer.ExoPlayerMediaSourceLoadErrorHandlingPolicy
import com.veltavo.player.exoplayer.ExoPlayerTrackReporterContract
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.LoadableInstrumentationListener
import com.veltavo.player.exoplayer.PlaybackDurationProvider
import com.veltavo.player.exoplayer.SeekMediator
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import com.veltavo.player.mediasession.MediaSessionProvider
import com.veltavo.player.mediasession.MediaSessionWrapper
import com.veltavo.player.mediasession.metadata.MediaSessionMetadataMapper
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.plugin.PluginManager
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.pref.SessionUserPreferences
import com.veltavo.player.preload.PreloadManager
import com.veltavo.player.timeline.DefaultPlayerTimeConverter
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.PlayerTimeConverter
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.timeline.SeekRequestFactory
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.tracks.ExoPlayerDefaultTrackSelector
import com.veltavo.player.tracks.ExoPlayerPreferredAudioMimeTypesHolder
import com.veltavo.player.tracks.ExoPlayerPreferredVideoMimeTypesHolder
import com.veltavo.player.tracks.ExoPlayerTrackHelper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.SubtitleViewHandler
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.tracks.TrackControlsHandler
import com.veltavo.player.tracks.TrackSelectionFactory
import com.veltavo.player.tracks.TrackSelector
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.ClosedCaptionsManagerWrapper
import com.veltavo.player.utils.ContentMetadataProvider
import com.veltavo.player.utils.FrameDropTracker
import com.veltavo.player.utils.SimpleOnScrubListener
import com.veltavo.player.utils.VideoRenditionChangeEventHelper
import com.veltavo.player.utils.VideoStartupTimeLogUtil
import com.veltavo.player.utils.connectivity.StreamOverMobileUseCase
import com.veltavo.player.utils.hdmi.ExoPlayerHdmiEventHandler
import com.veltavo.player.utils.integration.test.IntegrationTestMonitor
import com.veltavo.player.utils.lifecycle.ContainerLifecycleManager
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.playback.PlaybackStoppedUseCase
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.videoplayer.ExoPlayerCmcdConfigurationFactory
import com.veltavo.player.videoplayer.MediaSourceInfo
import com.veltavo.player.volume.VolumeControls
import com.veltavo.player.volume.VolumeControlsHandler
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.dsl.onClose
import tu.Observable2

/**
 * Everything here lives inside PlayerScope. Scoped definitions give one instance per open scope,
 * which is released when that scope closes. Factory definitions build a new instance on every
 * request.
 */
public val playerModule = module {
    scope<PlayerScope> {
        scoped {
            // Scoped so that every consumer in one player scope, including SeekRequestFactory,
            // shares the same mediator.
            SeekMediator()
        }

        factory<CapabilitiesProvider> { CapabilitiesProvider() }

        // Because this is a factory, each request builds a separate ExoPlayer. Consumers that ask
        // for it independently do not share one player.
        factory<ExoPlayer> {
            ExoPlayer.Builder(get()).build()
        }

        scoped {
            // Scoped so the session id is the same for every consumer within one player scope.
            PlaybackSessionIdProvider(androidId = get())
        }

        // One bus instance backs all six bound types in a scope. Publishing through EventPublisher
        // reaches subscribers that resolved EventConsumer or the overlay interfaces.
        scoped<PlayerEventBus>(named<EventBus>()) { PlayerEventBus(get()) } binds arrayOf(
            EventBus::class,
            EventConsumer::class,
            EventPublisher::class,
            OverlayEventBus::class,
            OverlayEventConsumer::class,
            OverlayEventPublisher::class
        )


        scoped {
            InstrumentationMonitor(
                playbackSessionIdProvider = get(),
                playerMediaIdProvider = get(),
                exoPlayerProvider = { getOrNull() }
            )
        }

        // Callers must request Observable2 with the CastState qualifier, or this definition is not
        // matched.
        scoped<Observable2>(named<CastState>()) {
            Observable2(get())
        }

        scoped {
            StreamOverMobileUseCase()
        }

        // The named qualifier keeps this definition apart from the other definitions in this scope
        // that also bind PlayerLifecycleObserver.
        scoped(named<MediaItemResolver>()) {
            MediaItemResolver(
                playerEventBus = get(),
                playbackStats = get(),
                featureConfigProvider = FeatureConfigProvider
            )
        } binds arrayOf(
            MediaItemResolver::class,
            PlayerLifecycleObserver::class
        )

        scoped {
            PlayerStateManager(
                playerTimelineManager = get(),
                playbackConfig = get(),
                exoPlayerTrackHelper = get(),
                playerWrapper = get(),
                playbackStats = get(),
                playerEventBus = get(),
                exoPlayerMediaItemConverter = get()
            )
        }

        // The qualifier separates this handler from the other PlayerLifecycleObserver and
        // analytics bindings. The bound types give access to the one instance through each
        // interface.
        scoped(named<ExoPlayerEventHandler>()) {
            ExoPlayerEventHandler(
                playerTimeUtil = get(),
                timelineAdUtil = get(),
                playheadDataProvider = get(),
                playerEventBus = get(),
                playerWrapper = get(),
                frameDropTracker = get(),
                featureConfigProvider = FeatureConfigProvider,
                recentPlaylistTransitionHandler = get(),
                adsEventManager = get(),
                playerStateManager = get(),
                preloadManager = get(),
                instrumentationMonitor = get(),
                instrumentedListenerDependency = get(),
                imaAdManager = get(),
                automotiveVideoRestrictionProvider = get()
            )
        } binds arrayOf(
            ExoPlayerEventHandler::class,
            ExoPlayerTrackReporterContract::class,
            PlayerLifecycleObserver::class,
            ExoPlayerAnalyticsListener::class,
        )

        scoped(named<VideoTrackTransitionCoordinator>()) {
            VideoTrackTransitionCoordinator(
                trackSelector = get(),
                playbackConfig = get(),
                instrumentationMonitor = get()
            )
        } binds arrayOf(
            VideoTrackTransitionCoordinator::class,
            PlayerLifecycleObserver::class
        )

        scoped {
            VideoRenditionChangeEventHelper(
                playerEventBus = get(),
                playbackConfig = get()
            )
        }
        scoped { ContentMetadataProvider(get(), get()) }
        scoped { PlaybackStoppedUseCase(playerEventBus = get()) }

        scoped {
            DefaultPlayerTimeConverter(playerTimelineManager = get())
        }

        // This alias returns the scoped DefaultPlayerTimeConverter rather than building a second
        // converter. Both types share one instance.
        scoped<PlayerTimeConverter> { get<DefaultPlayerTimeConverter>() }

        scoped {
            PlayerTimeConversionUtil(
                playerTimeConverter = get()
            )
        }

        scoped {
            PlayerTimelineAdUtil(
                playerTimeConversionUtil = get(),
                liveStreamMetadataProvider = get()
            )
        }

        // The wrapper is also exposed as a PlayerLifecycleObserver and a SubtitleViewHandler. Both
        // interfaces resolve to this scoped instance under its qualifier.
        scoped(named<ExoPlayerWrapper>()) {
            ExoPlayerWrapper(
                castedDataSourceFactory = get(),
                safeLowLatencyLiveTargetOffsetMs = get(),
                playerEventBus = get(),
                closedCaptionsManagerWrapper = get(),
            )
        } binds arrayOf(
            ExoPlayerWrapper::class,
            PlayerLifecycleObserver::class,
            SubtitleViewHandler::class
        )

        scoped {
            SubtitleViewHandler(
                closedCaptionsManagerWrapper = get()
            )
        }

        scoped {
            ExoPlayerDashManifestParser(
                playerEventBus = get()
            )
        } binds arrayOf(ExoPlayerDashManifestParserContract::class)

        scoped {
            PlaybackDurationProvider(
                playerTimelineManager = get()
            )
        }

        scoped {
            PlayheadDataProvider(
                playerTimelineManager = get(),
                playbackConfig = get(),
                exoPlayerProvider = get(),
                exoPlayerTimelineManager = get(),
                playbackDurationProvider = get(),
                featureConfigProvider = get()
            )
        }

        scoped {
            ContainerLifecycleManager(
                playerEventBus = get()
            )
        }

        scoped {
            LifecycleObserversManager(
                playerEventBus = get()
            )
        }

        scoped {
            ExoPlayerTrackSelectorWrapper(
                appContext = get()
            )
        }

        // The XHE-AAC flag is read once, when the scoped holder is created. Later config changes
        // do not reach it within the same scope.
        scoped {
            ExoPlayerPreferredAudioMimeTypesHolder(
                disableXheAac = FeatureConfigProvider.playerAudioConfig.isXheAacCodecDisabled
            )
        }

        // The Dolby Vision flag is read once, when the scoped holder is created. Later config
        // changes do not reach it within the same scope.
        scoped {
            ExoPlayerPreferredVideoMimeTypesHolder(
                disableDolbyVision = FeatureConfigProvider.playerVideoConfig.isDolbyVisionDisabled,
            )
        }
        scoped(named<ExoPlayerHdmiEventHandler>()) {
            ExoPlayerHdmiEventHandler(
                audioManager = get(),
                playerEventBus = get()
            )
        } binds arrayOf(
            ExoPlayerHdmiEventHandler::class,
            PlayerLifecycleObserver::class
        )

        // As a factory, every consumer gets its own helper rather than a shared one.
        factory {
            ExoPlayerTrackHelper(
                exoPlayerWrapper = get(),
                exoPlayerProvider = get(),
                trackSelector = get()
            )
        }

        // As a factory, this reads the subtitle flags again for every new wrapper. Each consumer
        // also gets its own instance.
        factory {
            ClosedCaptionsManagerWrapper(
                playerTimelineManager = get(),
                exoPlayerProvider = get(),
                playbackConfig = get(),
                trackSelector = get(),
                exoPlayerTimelineManager = get(),
                playerEventBus = get(),
                broadcastClosedCaptions = FeatureConfigProvider.playerSubtitleConfig.closedCaptionsConfig.isEnabled,
                vodTextSelectorOverride = FeatureConfigProvider.playerSubtitleConfig
                    .textSelectorOverride.vod.enabled,
                sortSubsListByLabel = FeatureConfigProvider.playerSubtitleConfig
                    .textSelectorOverride.sortSubsList
            )
        }

        // As a factory, every request yields a new listener.
        factory {
            SimpleOnScrubListener(
                playbackConfig = get(),
                playerEventBus = get()
            )
        }

        scoped {
            TrackSelectionFactory(
                context = get()
            )
        }

        scoped {
            ExoPlayerDefaultTrackSelector(
                trackSelectionFactory = get(),
                defaultTrackSelectorParams = get()
            )
        }

        // This is registered only as PlayerLifecycleObserver under this qualifier. Asking for
        // VideoStartupTimeLogUtil by its own type does not find it.
        scoped<PlayerLifecycleObserver>(named<VideoStartupTimeLogUtil>()) {
            VideoStartupTimeLogUtil(
                playerLifecycleObserver = get(),
                playbackConfig = get()
            )
        }

        scoped {
            ConnectivityManagerNetworkCallback(
                context = get(),
                playerEventBus = get()
            )
        }

        // This is registered only as PlayerLifecycleObserver under this qualifier. It is not
        // resolvable by its own class.
        scoped<PlayerLifecycleObserver>(named<IntegrationTestMonitor>()) {
            IntegrationTestMonitor(
                playerEventBus = get()
            )
        }

        scoped {
            MediaSessionProvider(
                context = get()
            )
        }

        scoped {
            MediaSessionMetadataMapper(
                playerMediaIdProvider = get()
            )
        }

        scoped {
            MediaSessionWrapper(
                dispatchers = get(),
                playbackConfig = get(),
                playerEventBus = get(),
                playerWrapper = get(),
                playerLifecycleObservers = get(),
                mediaSessionProvider = get(),
                mediaSessionMetadataMapper = get()
            )
        }

        // region AutomotiveVideoRestrictionProvider dependencies

        scoped {
            AutomotiveVideoRestrictionProvider(
                context = get(),
                playerEventBus = get(),
                playerStateManager = get()
            )
        }
        // endregion

        // region ErrorRecovery dependencies

        scoped {
            VideoStartFailureRecoveryUseCase()
        }

        scoped {
            BehindLiveWindowErrorRecoveryUseCase(
                playerInternalInitializer = get(),
                playbackConfig = get(),
            )
        }

        scoped {
            DecoderInitExceptionErrorRecoveryUseCase(
                featureConfigProvider = FeatureConfigProvider
            )
        }

        scoped {
            InvalidResponseCodeRecoveryUseCase(
                playerInternalInitializer = get()
            )
        }

        scoped {
            CodecExceptionGenericRecoveryUseCase(
                playerWrapper = get(),
                playbackConfig = get(),
                playerInternalInitializer = get()
            )
        }

        scoped {
            VideoDecoderExceptionRecoveryUseCase(
                playerConfig = get(),
                playerInternalInitializer = get(),
                playbackConfig = get(),
            )
        }

        scoped {
            // The OOM flag is captured when this scoped use case is created. The flag stays fixed
            // for the life of the scope.
            VideoDecoderOOMExceptionRecoveryUseCase(
                enableErrorAndStop = FeatureConfigProvider.playerVideoConfig.isErrorAndStopOomEnabled
            )
        }

        scoped {
            CryptoKeyNotFoundExceptionRecoveryUseCase(
                playerInternalInitializer = get(),
                playbackConfig = get(),
                playerEventBus = get(),
            )
        }

        scoped {
            // Both the crash-reporting flag and the surface-reset flag are captured when this
            // scoped use case is created.
            CodecExceptionSetSurfaceRecoveryUseCase(
                playerWrapper = get(),
                helper = get(),
                enableCrashlytics = FeatureConfigProvider.playerVideoConfig.codecExceptionError.enableCrashlytics,
                allowSurfaceResetRecovery = FeatureConfigProvider.playerVideoConfig.allowSurfaceResetRecovery
            )
        }

        scoped {
            DrmInsufficientOutputProtectionRecoveryUseCase(
                errorDetailsProvider = get(),
                drmInsufficientOutputProtectionsMonitor = get()
            )
        }

        scoped {
            AudioRouteChangeFailureRecoveryUseCase(
                contextProvider = get(),
                playerWrapper = get()
            )
        }

        scoped {
            AudioCodecExceptionRecoveryUseCase(
                contextProvider = get(),
                playerWrapper = get()
            )
        }

        scoped {
            DrmExceptionRecoveryUseCase(
                featureConfigProvider = FeatureConfigProvider
            )
        }

        scoped {
            GeneralReloadRecoveryUseCase(
                playerInternalInitializer = get(),
                playbackConfig = get()
            )
        }

        scoped {
            OfflinePlaybackRecoveryUseCase(
                playerWrapper = get(),
                playbackConfig = get()
            )
        }

        // When the scope closes, the handler is disposed. The callback receives a nullable
        // instance, so a null is skipped.
        scoped {
            ErrorRecoveryHandler(
                playerEventBus = get(),
                errorRecoveryUseCaseProvider = get()
            )
        }.onClose { it?.dispose() }


        // Resolving the registrar creates the handler and every recovery use case listed here. All
        // of them must therefore be resolvable in the scope.
        scoped {
            ErrorRecoveryUseCaseRegistrar(
                errorRecoveryHandler = get(),
                videoStartFailureRecoveryUseCase = get(),
                behindLiveWindowRecoveryUseCase = get(),
                decoderInitExceptionErrorRecoveryUseCase = get(),
                invalidResponseCodeRecoveryUseCase = get(),
                codecExceptionErrorRecoveryUseCase = get(),
                videoDecoderExceptionRecoveryUseCase = get(),
                videoDecoderOOMExceptionRecoveryUseCase = get(),
                drmInsufficientOutputProtectionRecoveryUseCase = get(),
                audioRouteChangeFailureRecoveryUseCase = get(),
                audioCodecExceptionRecoveryUseCase = get(),
                drmExceptionRecoveryUseCase = get(),
                generalReloadRecoveryUseCase = get(),
                offlinePlaybackRecoveryUseCase = get(),
                cryptoKeyNotFoundExceptionRecoveryUseCase = get()
            )
        }
        // endregion

        scoped {
            // This depends on the error recovery handler and on the registrar. Creating it also
            // creates the whole recovery chain above.
            PlayerInternalInitializer(
                context = get(),
                internalErrorRecoveryHandler = get(),
                errorRecoveryUseCaseRegistrar = get(),
                playerEventBus = get(),
                trackSelector = get(),
                preferredVideoMimeTypesHolder = get(),
                preferredAudioMimeTypesHolder = get(),
                trackSelectionFactory = get(),
                playerLifecycleObservers = get(),
                playbackConfig = get()
            )
        }

        // Define the TimelineUpdateEventGenerator class
        scoped {
            TimelineUpdateEventGenerator()
        }

        scoped {
            PluginManager(
                context = get(),
                playerConfig = get(),
                playbackConfig = get(),
                adsConfig = get(),
                featureConfigProvider = FeatureConfigProvider
            )
        }

        scoped {
            TimelineManagerController(
                playerEventBus = get(),
                context = get(),
                dateTimeProvider = get(),
                featureConfigProvider = get(),
                playbackConfig = get(),
                vodTextSelectorOverride = FeatureConfigProvider.playerSubtitleConfig
                    .textSelectorOverride.vod.enabled
            )
        }

        // As a factory, every consumer gets its own handler factory.
        factory {
            TimedMetadataHandlerFactory(
                context = get(),
                playbackConfig = get(),
                featureConfigProvider = FeatureConfigProvider,
                playerEventBus = get()
            )
        }

        scoped {
            ExoPlayerAnalyticsListenerRegistry(
                instrumentationMonitor = get()
            )
        }

        scoped {
            LoadableInstrumentationListener(
                featureConfigProvider = get(),
                instrumentationMonitor = get()
            )
        } binds arrayOf(
            x3.a0_2::class
        )

        // Define ExoPlayerDataSourceProvider object for creating DataSource objects used by ExoPlayer
        scoped {
            ExoPlayerDataSourceProvider(
                context = get(),
                featureConfigProvider = get(),
                playbackStats = get()
            )
        }

        // This is registered under the t_2 qualifier, so lookups must use that qualifier to reach
        // this selector.
        scoped(named<t_2>()) {
            ExoPlayerMediaCodecSelector(
                playerWrapper = get()
            )
        } binds arrayOf(
            t_2::class,
            ExoPlayerMediaCodecSelector::class
        )

        scoped {
            a4.l_2(get())
        } binds arrayOf(
            n2_2::class
        )

        scoped {
            ExoPlayerCmcdConfigurationFactory()
        } binds arrayOf(
            o4.e_2.a_2::class
        )

        // Define RecoverableFailureListener object
        scoped {
            RecoverableFailureListener()
        } bind (
            RecoverableFailureListener::class
            )

        // Define CdnFallbackStateCoordinator object
        scoped {
            // A single coordinator backs both the writer and the reader. State written through one
            // is seen through the other within the same scope.
            CdnFallbackStateCoordinator()
        } binds arrayOf(CdnFallbackStateWriter::class, CdnFallbackStateReader::class)

        // Define CdnFallbackDataSourceFactoryCreator object
        scoped {
            CdnFallbackDataSourceFactoryCreator(
                dataSourceFactory = get()
            )
        }

        scoped {
            ExoPlayerMediaSourceLoadErrorHandlingPolicy()
        }

        scoped {
            InsufficientOutputProtectionsMonitor(
                playerEventBus = get(),
                playerEngineGetter = get()
            )
        }

        scoped {
            PlayerUserPreferenceManager(
                defaultUserPreferenceStorage = get(),
                accountInfoProvider = get(),
                abandonedPlaybackHandler = get(),
                resumeWatchingDeleteCallbackErrorMapper = get()
            )
        }

        scoped {
            SessionUserPreferences(
                defaultUserPreferenceStorage = get(),
                resumeWatchingCacheUpdater = get(),
                resumeWatchingRequestListener = get()
            )
        }

        scoped {
            // One handler serves both TrackControlsHandler and TrackControls lookups.
            TrackControlsHandler(
                trackManagers = get(),
                dateTimeProvider = get()
            )
        } binds arrayOf(
            TrackControlsHandler::class,
            TrackControls::class
        )

        scoped {
            // One handler serves both VolumeControlsHandler and VolumeControls lookups.
            VolumeControlsHandler(
                audioManager = get(),
                playerEventBus = get(),
            )
        } binds arrayOf(
            VolumeControlsHandler::class,
            VolumeControls::class
        )


        // The explicit type argument resolves the wrapper by ExoPlayerWrapper specifically.
        scoped { TrackSelector(playerWrapper = get<ExoPlayerWrapper>()) }

        // Define the ForcedTextTrackHolder which manages the ForcedTextTrack Selection
        scoped {
            ForcedTextTrackHolder(
                enableSingleForcedTextTrackSupport =
                FeatureConfigProvider.playerSubtitleConfig.isSingleForcedTextTrackEnabled
            )
        } onClose { it?.onClose() }

        // Define the AudioTrackManager which manages the Audio Track Selection
        scoped {
            AudioTrackManager(
                retentionManager = get(),
                trackSelector = get(),
                playbackConfig = get(),
                audioConfigProvider = get(),
                featureConfig = get()
            )
        } onClose { it?.onClose() }

        // Define the TextTrackManager which manages the Text Track Selection
        scoped {
            TextTrackManager(
                trackSelector = get(),
                playbackConfig = get(),
                textConfigProvider = get(),
                featureConfig = get()
            )
        } onClose { it?.onClose() }

        // Define the ImageTrackManager which manages the Image Track Selection
        scoped {
            ImageTrackManager(
                playerEventBus = get(),
                playerTimelineManager = get()
            )
        } onClose { it?.onClose() }

        // Define the PlaybackProgressEventsDispatcher
        scoped {
            PlaybackProgressEventsDispatcher(
                featureConfigProvider = get(),
                playerEventBus = get()
            )
        }

        // Define the PresentationTimedMetadataDispatcher
        scoped {
            PresentationTimedMetadataDispatcher(
                timedMetadataHandlerFactory = get(),
                featureConfigProvider = FeatureConfigProvider,
                playerWrapper = get()
            )
        }

        scoped {
            PlayerViewInitHandler(
                featureConfigProvider = get(),
                currentPlayer = get()
            )
        }

        scoped {
            FrameDropTracker(
                playerEventBus = get(),
                playerTimelineManager = get(),
                frameDropRateCalculator = get()
            )
        }

        // Define the PlaybackQuality
        scoped {
            PlaybackQuality(
                featureConfigProvider = get(),
                frameDropTracker = get(),
                sessionMeasurementContainer = get()
            )
        }

        // Define the Preload Manager if Preloading is enabled
        if (FeatureConfigProvider.playerPreloadConfig.enabled) {
            scoped {
                PreloadManager(
                    featureConfigProvider = get(),
                    playbackConfig = get(),
                    playerConfig = get(),
                    trackSelector = get()
                )
            }
        }

        // Define the Player object
        scoped {
            // DefaultPlayer is also bound as Player, so requests for Player within the scope get
            // this instance.
            DefaultPlayer(
                errorRecoveryHandler = get(),
                playerWrapper = get(),
                playerEventBus = get(),
                playerStateManager = get(),
                playerTimelineManager = get(),
                instrumentationMonitor = get(),
                playbackConfig = get(),
                timelineUpdateEventGenerator = get(),
                exoPlayerDataSourceProvider = get(),
                pluginManager = get(),
                timelineManagerController = get(),
                exoPlayerEventHandler = get(),
                videoTrackTransitionCoordinator = get(),
                contentMetadataProvider = get(),
                contextProvider = get(),
                playerInternalInitializer = get(),
                playerErrorDetailsProvider = get(),
                preloadManager = get(),
                mediaSessionWrapper = get(),
                cdnFallbackStateCoordinator = get(),
                adsEventManager = get(),
                playerLifecycleObservers = get(),
                analyticsListenerRegistry = get(),
                uiEventSender = get(),
                imaAdManager = get()
            )
        } binds arrayOf(Player::class)

        // Define the SeekRequestFactory which is used to create seek request
        scoped {
            SeekRequestFactory(
                playerTimeUtil = get(),
                playerTimelineManager = get(),
                seekMediator = get(),
                contentMetadataProvider = get(),
                playbackParametersManager = get(),
                playerWrapper = get(),
                featureConfigProvider = FeatureConfigProvider
            )
        }

        // As a factory, a new MediaSourceInfo is built per request. It wraps the scope's single
        // MediaItemResolver.
        factory {
            MediaSourceInfo(mediaItemResolver = get())
        }
    }
}
