/*
 * Registers the player's objects with Koin in three modules. Definitions under PLAYER_SCOPE_NAME
 * are created once per scope instance, so each player scope gets its own ExoPlayer, track
 * managers, recovery use cases and lifecycle helpers, and all of them share that player. Single
 * definitions live once per Koin application and are shared by every player; they resolve from the
 * root scope, so they cannot depend on scoped definitions. Each get() is resolved by type only
 * when its definition is first requested, so declaration order does not matter, but Context and
 * PlayerId must be registered in the application, because these modules consume them without
 * declaring them.
 */
package com.veltavo.player.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.view.LayoutInflater

import androidx.media3.exoplayer.ExoPlayer

import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.PLAYER_SCOPE_NAME
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.connectivity.ConnectivityManagerNetworkCallback
import com.veltavo.player.datasource.CdnFallbackStateCoordinator
import com.veltavo.player.drm.DefaultDrmInstrumentationHelper
import com.veltavo.player.drm.DisabledDrmInstrumentationHelper
import com.veltavo.player.drm.DrmInstrumentationHelper
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.drm.PlayerMediaDrmCallback
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.usecases.AudioCodecExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeFailureRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CryptoKeyNotFoundExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoDecoderOOMExceptionRecoveryUseCase
import com.veltavo.player.events.timeline.PresentationTimedMetadataDispatcher
import com.veltavo.player.exoplayer.ExoPlayerAnalyticsListenerRegistry
import com.veltavo.player.exoplayer.ExoPlayerAudioListener
import com.veltavo.player.exoplayer.ExoPlayerMediaSourceLoadErrorHandlingPolicy
import com.veltavo.player.instrumentation.DisabledInstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import com.veltavo.player.manifest.timeline.ExoPlayerTimelineDataProvider
import com.veltavo.player.mediasession.MediaSessionProvider
import com.veltavo.player.mediasession.MediaSessionWrapper
import com.veltavo.player.mediasession.metadata.MediaSessionMetadataMapper
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.plugin.PluginManager
import com.veltavo.player.pref.SessionUserPreferences
import com.veltavo.player.remoteconfig.RemoteConfigManager
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.tracks.ExoPlayerDefaultTrackSelector
import com.veltavo.player.tracks.ExoPlayerPreferredAudioMimeTypesHolder
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.TrackSelectionFactory
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.AudioFocusHandler
import com.veltavo.player.utils.ClosedCaptionsManagerWrapper
import com.veltavo.player.utils.FrameDropTracker
import com.veltavo.player.utils.ResourcesWrapper
import com.veltavo.player.utils.SimpleOnScrubListener
import com.veltavo.player.utils.SystemVolumeChangeObserver
import com.veltavo.player.utils.VideoRenditionChangeEventHelper
import com.veltavo.player.utils.lifecycle.ContainerLifecycleManager
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.volume.VolumeControlsHandler

import f4.v_2

import k00.z_2

import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

import x3.n_2

/**
 * File name passed to getSharedPreferences below; every single SharedPreferences lookup reads and
 * writes this one private file.
 */
private const val PLAYER_SHARED_PREFERENCES = "player_shared_pref"
/**
 * Assigned to the c field of the object built in the license factory in drmModule.
 */
private const val PLAYER_USER_AGENT = "exo"

private val mainThread = StringQualifier("main_thread")

/**
 * Qualifier for the SDK level Int, so consumers must ask for it with get(androidSdkVersion); an
 * unqualified Int lookup does not match it.
 */
private val androidSdkVersion = StringQualifier("android_sdk_version")

public val playerModule = module {
    // Definitions living as long as a single player instance
    scope(PLAYER_SCOPE_NAME) {
        scoped { CapabilitiesProvider() }

        // Builds one ExoPlayer per player scope from the Context resolved by Koin, so every scoped
        // helper that asks for ExoPlayer gets this same instance until the scope closes.
        scoped<ExoPlayer> { ExoPlayer.Builder(get()).build() }

        // Bound to the interface so consumers see only InstrumentationMonitor; the DRM helper in
        // drmModule chooses its implementation by checking this binding's runtime type.
        scoped<InstrumentationMonitor> { DisabledInstrumentationMonitor() }

        scoped { MediaItemResolver(get()) }

        scoped { VideoRenditionChangeEventHelper(get(), get(), get()) }

        scoped { PlayerTimeConversionUtil() }

        scoped { PlayerTimelineAdUtil() }

        scoped { ContainerLifecycleManager(get(), get(), get(), get()) }

        scoped { LifecycleObserversManager(get()) }

        scoped { ExoPlayerTrackSelectorWrapper(get()) }

        scoped { ExoPlayerPreferredAudioMimeTypesHolder(get()) }

        scoped { ClosedCaptionsManagerWrapper() }

        scoped { SimpleOnScrubListener(get()) }

        scoped { TrackSelectionFactory() }

        scoped { ExoPlayerDefaultTrackSelector(get(), get()) }

        scoped<PlayerLifecycleObserver> { PlayerLifecycleObserver(get()) }

        scoped { ConnectivityManagerNetworkCallback() }

        scoped { MediaSessionProvider(get(), get(), get()) }

        scoped { MediaSessionMetadataMapper(get()) }

        scoped { MediaSessionWrapper(get()) }

        scoped { AutomotiveVideoRestrictionProvider(get(), get()) }

        scoped { BehindLiveWindowErrorRecoveryUseCase() }

        scoped { VideoDecoderOOMExceptionRecoveryUseCase() }

        scoped { CryptoKeyNotFoundExceptionRecoveryUseCase() }

        scoped { AudioRouteChangeFailureRecoveryUseCase() }

        scoped { AudioCodecExceptionRecoveryUseCase() }

        scoped { DrmExceptionRecoveryUseCase() }

        // Receives two dependencies resolved inside the same scope, so it works with the
        // per-player objects rather than copies shared across players.
        scoped { ErrorRecoveryHandler(get(), get()) }

        scoped { ErrorRecoveryUseCaseRegistrar() }

        scoped { TimelineUpdateEventGenerator(get()) }

        scoped { PluginManager() }

        scoped { TimelineManagerController() }

        scoped { TimedMetadataHandlerFactory(get()) }

        scoped { ExoPlayerAnalyticsListenerRegistry() }

        scoped { CdnFallbackStateCoordinator() }

        // Its three dependencies come from the current player scope or from singles, resolved when
        // the policy is first requested.
        scoped { ExoPlayerMediaSourceLoadErrorHandlingPolicy(get(), get(), get()) }

        scoped { SessionUserPreferences(get(), get()) }

        scoped { VolumeControlsHandler(get()) }

        scoped { ForcedTextTrackHolder() }

        scoped { AudioTrackManager() }

        scoped { TextTrackManager(get(), get()) }

        scoped { ImageTrackManager() }

        scoped { PresentationTimedMetadataDispatcher(get(), get(), get()) }

        scoped { FrameDropTracker() }
    }

    // Created once for the whole app, so every player scope reads the same configuration object.
    single { RemoteConfigManager(get()) }

    // Captured the first time it is requested and then cached for the life of the Koin
    // application.
    single(androidSdkVersion) { Build.VERSION.SDK_INT }

    // Inflates with whatever Context Koin resolves, so views inflated through it take that
    // context's theme and resources.
    single { LayoutInflater.from(get<Context>()) }

    single { SystemVolumeChangeObserver(get()) }

    single { ExoPlayerAudioListener(get(), get()) }

    single { ResourcesWrapper(get()) }

    single { AudioFocusHandler(get()) }

    // Uses MODE_PRIVATE, so only this app can read the file; the instance is built once and shared
    // across all players.
    single<SharedPreferences> {
        get<Context>().getSharedPreferences(
            PLAYER_SHARED_PREFERENCES, Context.MODE_PRIVATE
        )
    }

    single { ExoPlayerTimelineDataProvider(get()) }
}

/**
 * Registers DRM objects; the license factory needs a String passed at resolution time, and the DRM
 * helpers are bound to the player scope.
 */
public val drmModule = module {
    factory { z_2() }

    // The license server URL is passed in as a definition parameter
    factory { (licenseUrl: String) ->
        val dataSourceFactory = n_2.a_2()
        // Set before v_2 is constructed so that the object passed in already carries
        // PLAYER_USER_AGENT in c.
        dataSourceFactory.c = PLAYER_USER_AGENT
        // Built anew on every request with the caller's license URL and false, so each request
        // gets its own instance and different URLs never share one.
        v_2(licenseUrl, false, dataSourceFactory)
    }

    scope(PLAYER_SCOPE_NAME) {
        // Resolved once per player scope: the DisabledInstrumentationMonitor check picks the
        // disabled helper, and only the other branch resolves PlayerId, so PlayerId is needed only
        // when instrumentation is enabled.
        scoped<DrmInstrumentationHelper> {
            if (get<InstrumentationMonitor>() is DisabledInstrumentationMonitor) {
                DisabledDrmInstrumentationHelper()
            } else {
                DefaultDrmInstrumentationHelper(get<PlayerId>())
            }
        }
        // A factory inside the scope gives a new callback on each request, while its five
        // dependencies still come from the current player scope.
        factory {
            PlayerMediaDrmCallback(get(), get(), get(), get(), get())
        }
        // Also a fresh instance on each request, built from one dependency resolved in the current
        // player scope.
        factory {
            PlayerDrmSessionManager(get())
        }
    }
}

public val castModule = module {
    // A factory, so getInstance() runs on every resolution, and whatever it returns is handed
    // straight to the caller.
    factory<CastInteractor> { CastInteractor.getInstance() }
}
