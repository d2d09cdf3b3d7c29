/*
 * Koin module that builds the per-player object graph inside the scope named by
 * playerScopeQualifier, so each definition yields one instance per open player scope, created
 * lazily on first request. The EventBus is fetched through the named<EventBus>() qualifier and the
 * wrapper through named<ExoPlayerWrapper>(), so every component in a scope shares those two
 * instances as publisher and consumer. The recovery use cases and the online handler meet through
 * one shared ErrorRecoveryUseCaseRegistrar. The handler variant is picked from PlayerConfig, and
 * the scope's closing releases it.
 */
package com.veltavo.player.di

import android.view.ViewGroup
import androidx.media3.exoplayer.mediacodec.t_2
import com.veltavo.player.HeadlessModeConfig
import com.veltavo.player.PlayerInternalInitializer
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.SurfaceType
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.OfflinePlaybackErrorRecoveryHandler
import com.veltavo.player.errors.recovery.OnlinePlaybackErrorRecoveryHandler
import com.veltavo.player.errors.recovery.usecases.AudioCodecExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeFailureRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CodecExceptionSetSurfaceRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CryptoKeyNotFoundExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmInsufficientOutputProtectionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.OfflinePlaybackRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoDecoderOOMExceptionRecoveryUseCase
import com.veltavo.player.events.EventBus
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.instrumentation.InstrumentationMonitorFactory
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.plugin.PluginManager
import com.veltavo.player.timelinemanager.TimelineManagerController
import org.koin.core.module.dsl.onClose
import org.koin.core.qualifier.named
import org.koin.dsl.module

val playerModule = module {
    // A definition inside this block cannot be resolved from the root scope; a player scope must
    // be created first, and closing it drops every cached instance below.
    scope(playerScopeQualifier) {
        scoped {
            // Built through a factory function rather than a constructor, and fed the same
            // EventBus that the plugin and timeline components publish to.
            InstrumentationMonitorFactory.create(
                playerId = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                playbackSessionIdProvider = get(),
            )
        }
        scoped {
            // The scoped value is whatever observeCastState returns, typed by that return type,
            // and the call runs once per scope on first request, not on every lookup.
            get<CastInteractor>().observeCastState()
        }
        // Parameters are passed in by position when the initializer is requested.
        scoped { (headlessModeConfig: HeadlessModeConfig, playerFrame: ViewGroup, adPlacementConfigs: List<Nothing>, surfaceType: SurfaceType) ->
            PlayerInternalInitializer(
                headlessModeConfig = headlessModeConfig,
                playerFrame = playerFrame,
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                pluginManager = get(),
                adPlacementConfigs = adPlacementConfigs,
                eventPublisher = get(qualifier = named<EventBus>()),
                surfaceType = surfaceType,
            )
        }
        scoped {
            // PluginManager receives the single EventBus three times, as event consumer, overlay
            // consumer and publisher. Resolving it also creates the TimelineManagerController and
            // TimelineUpdateEventGenerator if they do not exist yet.
            PluginManager(
                playerId = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                overlayEventConsumer = get(qualifier = named<EventBus>()),
                timelineManagerController = get(),
                lifecycleObserversManager = get(),
                seekMediator = get(),
                eventPublisher = get(qualifier = named<EventBus>()),
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                timelineUpdateEventGenerator = get()
            )
        }
        scoped {
            // Shares its TimelineUpdateEventGenerator with PluginManager, because both resolve the
            // same scoped instance.
            TimelineManagerController(
                eventConsumer = get(qualifier = named<EventBus>()),
                eventPublisher = get(qualifier = named<EventBus>()),
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                timelineUpdateEventGenerator = get()
            )
        }
        scoped {
            // Needs a playerTimeConversionUtil bound outside this module. A missing binding fails
            // when this generator is first requested, not when the module loads.
            TimelineUpdateEventGenerator(
                eventPublisher = get(qualifier = named<EventBus>()),
                playerTimeConversionUtil = get(),
            )
        }
        scoped {
            // Like most use cases below, it takes the shared registrar, so the handler and the use
            // cases see the same instance.
            VideoDecoderOOMExceptionRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
                exoPlayerTrackSelectorWrapper = get()
            )
        }
        scoped {
            CryptoKeyNotFoundExceptionRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
            )
        }
        scoped {
            CodecExceptionSetSurfaceRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                errorRecoveryUseCaseRegistrar = get(),
            )
        }
        scoped {
            // Takes the same dependency set as the audio-route, DRM and OOM use cases. Only the
            // named arguments are reordered, which does not change the binding.
            DrmInsufficientOutputProtectionRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                errorRecoveryUseCaseRegistrar = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                exoPlayerTrackSelectorWrapper = get()
            )
        }
        scoped {
            AudioRouteChangeFailureRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                errorRecoveryUseCaseRegistrar = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                exoPlayerTrackSelectorWrapper = get()
            )
        }
        scoped {
            // Differs from its siblings only in the extra codec selector resolved under its own
            // qualifier.
            AudioCodecExceptionRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                errorRecoveryUseCaseRegistrar = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                exoPlayerTrackSelectorWrapper = get(),
                exoPlayerMediaCodecSelector = get(qualifier = named<t_2>())
            )
        }
        scoped {
            DrmExceptionRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                errorRecoveryUseCaseRegistrar = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
                exoPlayerTrackSelectorWrapper = get()
            )
        }
        scoped {
            // The one use case here without the wrapper, player state manager or registrar. It
            // reports through recoverableFailureListener instead.
            GeneralReloadRecoveryUseCase(
                playerId = get(),
                recoverableFailureListener = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
            )
        }
        scoped {
            // The offline handler constructed below takes only playerId, not the registrar.
            OfflinePlaybackRecoveryUseCase(
                exoPlayerWrapper = get(qualifier = named<ExoPlayerWrapper>()),
                errorRecoveryUseCaseRegistrar = get(),
                eventConsumer = get(qualifier = named<EventBus>()),
                playerStateManager = get(),
            )
        }
        // The branch is evaluated once, when the handler is first resolved in a scope. A later
        // change to PlayerConfig does not swap the variant until a new scope is opened. For
        // example, with isOfflinePlayback() true, only playerId is fetched, and
        // remoteConfigManager is never resolved.
        scoped<ErrorRecoveryHandler> {
            if (get<PlayerConfig>().isOfflinePlayback()) {
                OfflinePlaybackErrorRecoveryHandler(
                    playerId = get()
                )
            } else {
                OnlinePlaybackErrorRecoveryHandler(
                    playerId = get(),
                    remoteConfigManager = get(),
                    errorRecoveryUseCaseRegistrar = get(),
                )
            }
        } onClose { it?.release() }
        scoped {
            // Created without arguments, once per scope. It is the single registrar instance
            // passed to every recovery use case that takes one and to
            // OnlinePlaybackErrorRecoveryHandler.
            ErrorRecoveryUseCaseRegistrar()
        }
    }
}
