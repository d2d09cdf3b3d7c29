/*
 * Registers, inside a Koin scope keyed by PlayerId, what one player needs: track selection and
 * MIME-preference holders, HDMI and connectivity handlers, media-session parts, lifecycle
 * observers and error-recovery use cases. Koin builds each definition lazily on first request and
 * resolves constructor arguments with get(), so declaration order does not matter. For example,
 * MediaSessionWrapper can use AutomotiveVideoRestrictionProvider even though it is declared later.
 * Every eventConsumer and eventPublisher argument is requested under the named<EventBus>()
 * qualifier, so all of them resolve to the same qualified binding.
 */
package com.veltavo.player.di

import android.content.Context
import androidx.media3.exoplayer.mediacodec.t_2
import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.connectivity.ConnectivityManagerNetworkCallback
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CodecExceptionGenericRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DecoderInitExceptionErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.InvalidResponseCodeRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoDecoderExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoStartFailureRecoveryUseCase
import com.veltavo.player.events.EventBus
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerMediaCodecSelector
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.mediasession.MediaSessionProvider
import com.veltavo.player.mediasession.MediaSessionWrapper
import com.veltavo.player.mediasession.metadata.MediaSessionMetadataMapper
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.SeekRequestFactory
import com.veltavo.player.tracks.DefaultExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.DefaultTrackSelectorFactory
import com.veltavo.player.tracks.ExoPlayerDefaultTrackSelector
import com.veltavo.player.tracks.ExoPlayerPreferredAudioMimeTypesHolder
import com.veltavo.player.tracks.ExoPlayerPreferredVideoMimeTypesHolder
import com.veltavo.player.tracks.ExoPlayerTrackHelper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.TrackSelectionFactory
import com.veltavo.player.utils.ClosedCaptionsManagerWrapper
import com.veltavo.player.utils.SimpleOnScrubListener
import com.veltavo.player.utils.VideoStartupTimeLogUtil
import com.veltavo.player.utils.connectivity.ConnectivityCallback
import com.veltavo.player.utils.hdmi.ExoPlayerHdmiEventHandler
import com.veltavo.player.utils.integration.test.IntegrationTestMonitor
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.session.DefaultPlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Player-scoped dependency definitions; each player scope resolves its own instances.
private val playerModule = module {
    // Definitions in this block exist only inside a scope of type PlayerId. A scoped entry yields
    // one instance per scope, shared by every request made inside it. A factory entry yields a
    // fresh instance per request.
    scope<PlayerId> {
        // The binding key is the interface, so callers must request ExoPlayerTrackSelectorWrapper.
        // Asking for DefaultExoPlayerTrackSelectorWrapper would find no definition.
        scoped<ExoPlayerTrackSelectorWrapper> {
            DefaultExoPlayerTrackSelectorWrapper(
                defaultExoPlayerDefaultTrackSelector = get(),
                exoPlayerTrackHelper = get(),
                preferredAudioMimeTypesHolder = get(),
                preferredVideoMimeTypesHolder = get(),
                observersManager = get(),
            )
        }

        scoped<ExoPlayerPreferredAudioMimeTypesHolder> {
            ExoPlayerPreferredAudioMimeTypesHolder(
                context = get(),
                observersManager = get()
            )
        }

        scoped<ExoPlayerPreferredVideoMimeTypesHolder> {
            ExoPlayerPreferredVideoMimeTypesHolder(
                eventConsumer = get(qualifier = named<EventBus>()),
                observersManager = get(),
            )
        }

        scoped<ExoPlayerHdmiEventHandler> {
            ExoPlayerHdmiEventHandler(context = get(), eventPublisher = get(qualifier = named<EventBus>()))
        }

        scoped<PlaybackSessionIdProvider> {
            DefaultPlaybackSessionIdProvider()
        }

        // Because this is a factory, each consumer gets its own helper. The track selector wrapper
        // does not share one with other classes.
        factory<ExoPlayerTrackHelper> {
            ExoPlayerTrackHelper(context = get())
        }

        // With no explicit type argument, this is bound under ClosedCaptionsManagerWrapper itself,
        // and every injection creates a new wrapper.
        factory {
            ClosedCaptionsManagerWrapper(context = get())
        }

        factory<SimpleOnScrubListener> {
            SimpleOnScrubListener()
        }

        scoped<TrackSelectionFactory> {
            TrackSelectionFactory()
        }

        // The two positional get() calls take their types from newDefaultTrackSelector's
        // parameters. Changing that signature changes what is looked up here.
        scoped<ExoPlayerDefaultTrackSelector> {
            DefaultTrackSelectorFactory.newDefaultTrackSelector(get(), get())
        }

        // Both observers share the type PlayerLifecycleObserver. The distinct named qualifiers let
        // both bindings coexist. An unqualified get<PlayerLifecycleObserver>() matches neither.
        scoped<PlayerLifecycleObserver>(named<VideoStartupTimeLogUtil>()) {
            VideoStartupTimeLogUtil(eventConsumer = get(qualifier = named<EventBus>()))
        }

        // Callers must request ConnectivityManagerNetworkCallback to get this ConnectivityCallback
        // instance.
        scoped<ConnectivityManagerNetworkCallback> {
            ConnectivityCallback(playerStateManager = get(), config = get())
        }

        scoped<PlayerLifecycleObserver>(named<IntegrationTestMonitor>()) {
            IntegrationTestMonitor(eventConsumer = get(qualifier = named<EventBus>()))
        }

        scoped<MediaSessionProvider> {
            // androidContext() reads the Context given to Koin at startup and throws if none was
            // registered. Context params elsewhere in this block use get() instead.
            MediaSessionProvider(androidContext(), get())
        }

        scoped<MediaSessionMetadataMapper> {
            MediaSessionMetadataMapper()
        }

        // Both arguments are unqualified, so they resolve by parameter type, not through the
        // named<EventBus>() bindings.
        scoped<PlayerEventBus> {
            PlayerEventBus(get(), get())
        }

        scoped<MediaSessionWrapper> {
            // All collaborators here are scoped, so this wrapper shares the same provider, mapper
            // and restriction provider with any other consumer in this player scope.
            MediaSessionWrapper(
                mediaSessionProvider = get(),
                timeConversionUtil = get(),
                metadataMapper = get(),
                eventPublisher = get(qualifier = named<EventBus>()),
                config = get(),
                automotiveVideoRestrictionProvider = get(),
                seekRequestFactory = get(),
                context = androidContext(),
            )
        }

        scoped<AutomotiveVideoRestrictionProvider> {
            AutomotiveVideoRestrictionProvider(context = androidContext())
        }

        // The recovery use cases below have no explicit type, so each is bound under its concrete
        // class. Each one is created once per scope, on first request.
        scoped {
            // Unlike its siblings, this one receives the scope's PlayerId rather than the
            // ExoPlayerWrapper.
            VideoStartFailureRecoveryUseCase(
                playerId = get(),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
            )
        }

        scoped {
            // The player wrapper is fetched under the named<ExoPlayerWrapper>() qualifier. An
            // unqualified ExoPlayerWrapper definition would not satisfy this.
            BehindLiveWindowErrorRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
            )
        }

        scoped {
            DecoderInitExceptionErrorRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
            )
        }

        scoped {
            InvalidResponseCodeRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
            )
        }

        scoped {
            CodecExceptionGenericRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
            )
        }

        scoped {
            // This is the only use case that also takes the track selector wrapper and a codec
            // selector.
            VideoDecoderExceptionRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                exoPlayerTrackSelectorWrapper = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
                mediaCodecSelector = get<ExoPlayerMediaCodecSelector>(qualifier = named<t_2>()),
            )
        }
    }
}
