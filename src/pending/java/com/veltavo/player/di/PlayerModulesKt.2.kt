/*
 * Builds the player's per-session components: each private companion function takes a scope and a
 * second argument, calls scope.b with the wanted class, casts the returned value to the type a
 * constructor needs, and returns a new object. The factories depend on one another through the
 * types they request. PlayerConfig goes into the data-source provider, the stream-over-mobile use
 * case, the preference manager and the media-item resolver, and the audio track manager goes into
 * the forced text-track holder that the text manager then requests. The forced text-track holder
 * and the audio, text and image track managers each have a release function that accepts null.
 * Only the renderers factory reads its second argument; the rest ignore it.
 */
package com.veltavo.player.di

import android.content.Context
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.datasource.CdnFallbackDataSourceFactoryCreator
import com.veltavo.player.datasource.CdnFallbackStateCoordinator
import com.veltavo.player.datasource.CdnFallbackStateReader
import com.veltavo.player.datasource.CdnFallbackStateWriter
import com.veltavo.player.datasource.DefaultRecoverableFailureListener
import com.veltavo.player.datasource.ExoPlayerDataSourceProvider
import com.veltavo.player.datasource.RecoverableFailureListener
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor
import com.veltavo.player.events.EventBus
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.DisabledLoadableInstrumentationHelper
import com.veltavo.player.exoplayer.ExoPlayerAnalyticsListener
import com.veltavo.player.exoplayer.ExoPlayerAnalyticsListenerRegistry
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
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.pref.DefaultPlayerUserPreferenceManager
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.pref.SessionUserPreferences
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.tracks.BestMatchTrackSelector
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.tracks.TrackControlsHandler
import com.veltavo.player.tracks.TrackManager
import com.veltavo.player.tracks.TrackSelector
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.connectivity.StreamOverMobileUseCase
import com.veltavo.player.utils.connectivity.StreamOverMobileUseCaseImp
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.videoplayer.ExoPlayerCmcdConfigurationFactory
import com.veltavo.player.volume.VolumeControlsHandler

// Factory functions that build the player's tracking, track-management,
// media-item, data-source and volume components from the dependency scope.
class PlayerModulesKt {
    /**
     * Every function here has the same shape, and a value from scope.b that is not of the cast
     * type makes the `as` throw when that function runs, not later during playback.
     */
    companion object {
        /**
         * This is the only factory that casts the EventBus-qualified value to the concrete
         * EventBus; the others cast the same request to EventConsumer or EventPublisher.
         */
        private fun createTimedMetadataHandlerFactory(scope: ht.a_2, it: et.a_2): TimedMetadataHandlerFactory {
            return TimedMetadataHandlerFactory(scope.b(ft.c_2(EventBus::class), null, EventBus::class) as EventBus)
        }

        private fun createExoPlayerAnalyticsListenerRegistry(scope: ht.a_2, it: et.a_2): ExoPlayerAnalyticsListenerRegistry {
            return ExoPlayerAnalyticsListenerRegistry()
        }

        /**
         * The class is chosen once, when this function runs, so the instance returned keeps its
         * real or disabled behaviour even if the global instrumentation setting changes
         * afterwards.
         */
        private fun createLoadableInstrumentationListener(scope: ht.a_2, it: et.a_2): LoadableInstrumentationListener {
            val globalScope = PlayerGlobalScope
            // isInitialized is tested first so that && short-circuits and
            // instrumentationConfiguration is never read on an uninitialized PlayerGlobalScope.
            // For example, isInitialized=true with instrumentationEnabled=false still falls
            // through to the disabled helper.
            return if (globalScope.isInitialized && globalScope.instrumentationConfiguration.instrumentationEnabled) {
                val consumer = scope.b(ft.c_2(EventBus::class), null, EventConsumer::class) as EventConsumer
                val id = scope.b(null, null, PlayerId::class) as PlayerId
                LoadableInstrumentationHelper(
                    id,
                    consumer
                )
            } else {
                DisabledLoadableInstrumentationHelper()
            }
        }

        /**
         * If PlayerConfig has no httpDataSourceFactoryCreatorProvider, the safe call hands null to
         * the provider's constructor instead of throwing.
         */
        private fun createExoPlayerDataSourceProvider(scope: ht.a_2, it: et.a_2): ExoPlayerDataSourceProvider {
            return ExoPlayerDataSourceProvider(
                (scope.b(null, null, PlayerConfig::class) as PlayerConfig).httpDataSourceFactoryCreatorProvider?.factoryCreators
            )
        }

        private fun createExoPlayerMediaCodecSelector(scope: ht.a_2, it: et.a_2): ExoPlayerMediaCodecSelector {
            return ExoPlayerMediaCodecSelector()
        }

        /**
         * Position 0 of the second argument must hold a ContentMetadata, or the cast throws. After
         * the renderers factory is constructed, the MediaCodecSelector from the scope is applied,
         * and the result of setMediaCodecSelector is what this function returns.
         */
        private fun createExoPlayerRenderersFactory(
            scope: ht.a_2,
            parameters: et.a_2
        ): a4.l_2 {
            val metadata = parameters.a(0, ContentMetadata::class) as ContentMetadata
            return ExoPlayerRenderersFactory(
                scope.b(null, null, Context::class) as Context,
                scope.b(null, null, DeviceMediaCapabilitiesProvider::class) as DeviceMediaCapabilitiesProvider,
                scope.b(ft.c_2(EventBus::class), null, EventPublisher::class) as EventPublisher,
                metadata
            ).setMediaCodecSelector(
                scope.b(ft.c_2(MediaCodecSelector::class), null, MediaCodecSelector::class) as MediaCodecSelector
            )
        }

        /**
         * The use case sees only PlayerConfig; createMediaItemResolver requests a
         * StreamOverMobileUseCase by this interface type.
         */
        private fun createStreamOverMobileUseCase(scope: ht.a_2, it: et.a_2): StreamOverMobileUseCase {
            return StreamOverMobileUseCaseImp(scope.b(null, null, PlayerConfig::class) as PlayerConfig)
        }

        /**
         * The CMCD configuration factory receives only an event consumer, requested with the same
         * EventBus-derived first argument the other event-consuming factories use.
         */
        private fun createExoPlayerCmcdConfigurationFactory(scope: ht.a_2, it: et.a_2): ExoPlayerCmcdConfigurationFactory {
            return ExoPlayerCmcdConfigurationFactory(
                scope.b(ft.c_2(EventBus::class), null, EventConsumer::class) as EventConsumer
            )
        }

        /**
         * The default implementation is returned behind the RecoverableFailureListener interface,
         * which is the type the load-error policy factory requests.
         */
        private fun createRecoverableFailureListener(scope: ht.a_2, it: et.a_2): RecoverableFailureListener {
            return DefaultRecoverableFailureListener(
                scope.b(null, null, PlayerStateManager::class) as PlayerStateManager,
                scope.b(ft.c_2(EventBus::class), null, EventConsumer::class) as EventConsumer
            )
        }

        private fun createCdnFallbackStateCoordinator(scope: ht.a_2, it: et.a_2): CdnFallbackStateCoordinator {
            return CdnFallbackStateCoordinator()
        }

        /**
         * The CDN fallback state is requested through separate reader and writer types; this
         * creator gets only the reader plus an event publisher, while the load-error policy gets
         * both.
         */
        private fun createCdnFallbackDataSourceFactoryCreator(
            scope: ht.a_2,
            it: et.a_2
        ): CdnFallbackDataSourceFactoryCreator {
            return CdnFallbackDataSourceFactoryCreator(
                scope.b(null, null, CdnFallbackStateReader::class) as CdnFallbackStateReader,
                scope.b(ft.c_2(EventBus::class), null, EventPublisher::class) as EventPublisher
            )
        }

        private fun createExoPlayerMediaSourceLoadErrorHandlingPolicy(
            scope: ht.a_2,
            it: et.a_2
        ): ExoPlayerMediaSourceLoadErrorHandlingPolicy {
            // The value requested for ExoPlayerWrapper is cast to ManifestRetryDelayProvider, so
            // it must implement that interface. The ExoPlayerEventHandler-derived value must be an
            // ExoPlayerAnalyticsListener here and an ExoPlayerTrackReporterContract in the
            // track-manager factories. recoverableFailureListener is passed by name, but the first
            // four arguments are positional and must follow the constructor's order.
            return ExoPlayerMediaSourceLoadErrorHandlingPolicy(
                scope.b(ft.c_2(ExoPlayerEventHandler::class), null, ExoPlayerAnalyticsListener::class) as ExoPlayerAnalyticsListener,
                scope.b(null, null, CdnFallbackStateReader::class) as CdnFallbackStateReader,
                scope.b(null, null, CdnFallbackStateWriter::class) as CdnFallbackStateWriter,
                scope.b(ft.c_2(ExoPlayerWrapper::class), null, ExoPlayerWrapper::class) as ManifestRetryDelayProvider,
                recoverableFailureListener = scope.b(null, null, RecoverableFailureListener::class) as RecoverableFailureListener
            )
        }

        /**
         * The monitor requests the same track reporter and ExoPlayerTrackSelectorWrapper types as
         * the audio and text track managers, plus an event publisher.
         */
        private fun createInsufficientOutputProtectionsMonitor(
            scope: ht.a_2,
            it: et.a_2
        ): InsufficientOutputProtectionsMonitor {
            return InsufficientOutputProtectionsMonitor(
                scope.b(ft.c_2(ExoPlayerEventHandler::class), null, ExoPlayerTrackReporterContract::class) as ExoPlayerTrackReporterContract,
                scope.b(null, null, ExoPlayerTrackSelectorWrapper::class) as ExoPlayerTrackSelectorWrapper,
                scope.b(ft.c_2(EventBus::class), null, EventPublisher::class) as EventPublisher
            )
        }

        /**
         * Preferences combine PlayerConfig with SessionUserPreferences, and
         * createSessionUserPreferences constructs the latter with no arguments.
         */
        private fun createPlayerUserPreferenceManager(
            scope: ht.a_2,
            it: et.a_2
        ): PlayerUserPreferenceManager {
            return DefaultPlayerUserPreferenceManager(
                scope.b(null, null, PlayerConfig::class) as PlayerConfig,
                scope.b(null, null, SessionUserPreferences::class) as SessionUserPreferences
            )
        }

        private fun createSessionUserPreferences(scope: ht.a_2, it: et.a_2): SessionUserPreferences {
            return SessionUserPreferences()
        }

        private fun createTrackControlsHandler(scope: ht.a_2, it: et.a_2): TrackControlsHandler {
            // The text and audio managers are both cast to TrackManager and passed positionally,
            // text first and audio second. Swapping these two lines still compiles but puts each
            // manager in the other's slot. The image manager keeps its concrete type.
            return TrackControlsHandler(
                scope.b(ft.c_2(EventBus::class), null, EventPublisher::class) as EventPublisher,
                scope.b(null, null, TextTrackManager::class) as TrackManager,
                scope.b(null, null, AudioTrackManager::class) as TrackManager,
                scope.b(null, null, ImageTrackManager::class) as ImageTrackManager,
                scope.b(null, null, LifecycleObserversManager::class) as LifecycleObserversManager
            )
        }

        /**
         * Volume handling requests PlayerUserPreferenceManager, the same interface type the audio
         * and text track managers ask for.
         */
        private fun createVolumeControlsHandler(scope: ht.a_2, it: et.a_2): VolumeControlsHandler {
            return VolumeControlsHandler(
                scope.b(ft.c_2(ExoPlayerWrapper::class), null, ExoPlayerWrapper::class) as ExoPlayerWrapper,
                scope.b(ft.c_2(EventBus::class), null, EventPublisher::class) as EventPublisher,
                scope.b(null, null, PlayerUserPreferenceManager::class) as PlayerUserPreferenceManager
            )
        }

        /**
         * The locals are read in one order, but the constructor call below fixes which parameter
         * gets which value. The call order is id, playbackInfoResolver, capabilitiesProvider,
         * sessionIdProvider, streamOverMobileUseCase, stateManager, config.
         */
        private fun createMediaItemResolver(scope: ht.a_2, it: et.a_2): MediaItemResolver {
            val id = scope.b(null, null, PlayerId::class) as PlayerId
            val stateManager = scope.b(null, null, PlayerStateManager::class) as PlayerStateManager
            val playbackInfoResolver = scope.b(null, null, PlaybackInfoResolver::class) as PlaybackInfoResolver
            val sessionIdProvider = scope.b(null, null, PlaybackSessionIdProvider::class) as PlaybackSessionIdProvider
            val streamOverMobileUseCase = scope.b(null, null, StreamOverMobileUseCase::class) as StreamOverMobileUseCase
            val capabilitiesProvider = scope.b(null, null, CapabilitiesProvider::class) as CapabilitiesProvider
            val config = scope.b(null, null, PlayerConfig::class) as PlayerConfig
            return DefaultMediaItemResolver(
                id,
                playbackInfoResolver,
                capabilitiesProvider,
                sessionIdProvider,
                streamOverMobileUseCase,
                stateManager,
                config
            )
        }

        /**
         * The selector is returned as the TrackSelector interface, which is the type the audio and
         * text manager factories request.
         */
        private fun createTrackSelector(scope: ht.a_2, it: et.a_2): TrackSelector {
            return BestMatchTrackSelector()
        }

        /**
         * selectedTrack is read once, while the holder is built, and that value goes to the
         * constructor. createTextTrackManager requests a ForcedTextTrackHolder, and this factory
         * in turn requests an AudioTrackManager, so building a text manager involves the audio
         * manager.
         */
        private fun createForcedTextTrackHolder(scope: ht.a_2, it: et.a_2): ForcedTextTrackHolder {
            return ForcedTextTrackHolder(
                (scope.b(null, null, AudioTrackManager::class) as AudioTrackManager).selectedTrack
            )
        }

        /**
         * The safe call makes a null holder a no-op; a non-null holder gets release().
         */
        private fun releaseForcedTextTrackHolder(holder: ForcedTextTrackHolder?) {
            holder?.release()
        }

        /**
         * The ExoPlayerEventHandler-derived value must be an ExoPlayerTrackReporterContract, and
         * the EventBus-derived one must be an EventConsumer, or the casts throw.
         */
        private fun createAudioTrackManager(scope: ht.a_2, it: et.a_2): AudioTrackManager {
            return AudioTrackManager(
                scope.b(ft.c_2(ExoPlayerEventHandler::class), null, ExoPlayerTrackReporterContract::class) as ExoPlayerTrackReporterContract,
                scope.b(null, null, CastInteractor::class) as CastInteractor,
                scope.b(null, null, ExoPlayerTrackSelectorWrapper::class) as ExoPlayerTrackSelectorWrapper,
                scope.b(null, null, TrackSelector::class) as TrackSelector,
                scope.b(ft.c_2(EventBus::class), null, EventConsumer::class) as EventConsumer,
                scope.b(null, null, PlayerUserPreferenceManager::class) as PlayerUserPreferenceManager
            )
        }

        /**
         * A null manager is ignored by the safe call; otherwise release() runs.
         */
        private fun releaseAudioTrackManager(manager: AudioTrackManager?) {
            manager?.release()
        }

        /**
         * The text manager takes the same first five arguments as the audio manager, in the same
         * order, and inserts the ForcedTextTrackHolder before the preference manager.
         */
        private fun createTextTrackManager(scope: ht.a_2, it: et.a_2): TextTrackManager {
            return TextTrackManager(
                scope.b(ft.c_2(ExoPlayerEventHandler::class), null, ExoPlayerTrackReporterContract::class) as ExoPlayerTrackReporterContract,
                scope.b(null, null, CastInteractor::class) as CastInteractor,
                scope.b(null, null, ExoPlayerTrackSelectorWrapper::class) as ExoPlayerTrackSelectorWrapper,
                scope.b(null, null, TrackSelector::class) as TrackSelector,
                scope.b(ft.c_2(EventBus::class), null, EventConsumer::class) as EventConsumer,
                scope.b(null, null, ForcedTextTrackHolder::class) as ForcedTextTrackHolder,
                scope.b(null, null, PlayerUserPreferenceManager::class) as PlayerUserPreferenceManager
            )
        }

        /**
         * This null-tolerant release follows the same pattern as the audio manager's.
         */
        private fun releaseTextTrackManager(manager: TextTrackManager?) {
            manager?.release()
        }

        /**
         * The image manager requests both EventConsumer and EventPublisher with the same
         * EventBus-derived first argument. It also takes the DASH manifest parser contract and the
         * two timeline utilities.
         */
        private fun createImageTrackManager(scope: ht.a_2, it: et.a_2): ImageTrackManager {
            return ImageTrackManager(
                scope.b(ft.c_2(EventBus::class), null, EventConsumer::class) as EventConsumer,
                scope.b(ft.c_2(EventBus::class), null, EventPublisher::class) as EventPublisher,
                scope.b(null, null, ExoPlayerDashManifestParserContract::class) as ExoPlayerDashManifestParserContract,
                scope.b(null, null, PlayerTimeConversionUtil::class) as PlayerTimeConversionUtil,
                scope.b(null, null, PlayerTimelineAdUtil::class) as PlayerTimelineAdUtil
            )
        }

        /**
         * A null argument is skipped by the safe call, as in the other three release functions.
         */
        private fun releaseImageTrackManager(manager: ImageTrackManager?) {
            manager?.release()
        }
    }
}
