/*
 * Routes player events from an EventConsumer into one MediaMelonTracker per playback. Each
 * PlaybackInitiatedEvent discards the current tracker and builds a new one with the plugin's
 * screen-size, device-info and listening-mode state. It then subscribes that tracker to view-size
 * changes and forwards the event to it. Every other stream goes to whichever tracker exists, and
 * an event that arrives while none exists is ignored. All subscriptions share one
 * CompositeDisposable. BackgroundEntered drops only the tracker, while OnDestroy drops the tracker
 * and then every subscription.
 */
package com.veltavo.mediamelon.plugin

import android.content.Context
import com.veltavo.mediamelon.config.MediaMelonDeviceInfoProvider
import com.veltavo.mediamelon.config.MediaMelonPluginConfig
import com.veltavo.mediamelon.tracker.DecoderReleaseMonitorHelper
import com.veltavo.mediamelon.tracker.MediaMelonTracker
import com.veltavo.mediamelon.utils.DefaultScreenSizeProvider
import com.veltavo.mediamelon.utils.ScreenSizeProvider
import com.veltavo.mediamelon.utils.connectivity.DefaultMediaMelonConnectivityProvider
import com.veltavo.mediamelon.utils.connectivity.MediaMelonConnectivityManagerWrapper
import com.veltavo.mediamelon.utils.connectivity.MediaMelonConnectivityProvider
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.CdnChangedEvent
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.featureconfig.FeatureConfigProvider
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscriptions start in init, so events flow as soon as construction ends. The constructor
 * parameters are captured by the subscription lambdas rather than kept as fields.
 */
class MediaMelonPlugin(
    playerId: PlayerId,
    context: Context,
    config: MediaMelonPluginConfig,
    eventConsumer: EventConsumer
) : Plugin {
    override val name = MediaMelonDeviceInfoProvider.MEDIA_MELON_PLUGIN_NAME
    override val version = "2.13.4-alpha.1929"

    companion object {
        /**
         * The config is read from FeatureConfigProvider on each call, not stored here, so each
         * tracker is built from the values current at its creation.
         */
        private fun getDecoderBufferingReportConfig() =
            FeatureConfigProvider.decoderReinitBufferingReportConfig

        private fun getBufferingThresholdMs() =
            getDecoderBufferingReportConfig().bufferingThresholdMs

        /**
         * A helper is built only when the config's enabled flag is true; otherwise the tracker
         * receives null.
         */
        private fun getDecoderReleaseMonitorHelper() = if (isDecoderReleaseBufferReportingEnabled()) {
            DecoderReleaseMonitorHelper(
                bufferThresholdMs = getBufferingThresholdMs()
            )
        } else {
            null
        }

        private fun isDecoderReleaseBufferReportingEnabled() =
            getDecoderBufferingReportConfig().enabled

        /**
         * Each call evaluates getDecoderReleaseMonitorHelper again, so two trackers never share a
         * helper instance. isListeningModeEnabled defaults to false for callers that omit it.
         */
        internal fun createMediaMelonTracker(
            playerId: PlayerId,
            context: Context,
            config: MediaMelonPluginConfig,
            screenSizeProvider: ScreenSizeProvider,
            mediaMelonDeviceInfoProvider: MediaMelonDeviceInfoProvider,
            isListeningModeEnabled: Boolean = false
        ) = MediaMelonTracker(
            playerId,
            context,
            config,
            screenSizeProvider,
            mediaMelonDeviceInfoProvider,
            getDecoderReleaseMonitorHelper(),
            isListeningModeEnabled
        )

        /**
         * Takes the tracker itself rather than the plugin, so the size subscription feeds only the
         * tracker it was created for.
         */
        private fun handlePlayerSizeChanged(
            tracker: MediaMelonTracker,
            event: PlayerVideoViewSizeChangedEvent
        ) {
            tracker.onPlayerSizeChanged(event.width, event.height)
        }

        /**
         * Like the other forwarding handlers, this does nothing when no tracker exists, for
         * example before the first PlaybackInitiatedEvent or after BackgroundEntered.
         */
        private fun handleDrmConfigurationChanged(
            plugin: MediaMelonPlugin,
            event: DrmConfigurationChangedEvent
        ) {
            plugin.tracker?.onDrmConfigurationChangedEvent(event)
        }

        private fun handlePlaybackStateEvent(
            plugin: MediaMelonPlugin,
            playerId: PlayerId,
            context: Context,
            config: MediaMelonPluginConfig,
            eventConsumer: EventConsumer,
            event: PlaybackStateEvent
        ) {
            // The order matters. Clearing first disposes the old size subscription and calls
            // onDestroy before the new tracker exists, so two trackers never receive size events
            // at once.
            if (event is PlaybackStateEvent.PlaybackInitiatedEvent) {
                plugin.clearMediaMelonTracker()

                val tracker = createMediaMelonTracker(
                    playerId,
                    context,
                    config,
                    plugin.screenSizeProvider,
                    plugin.mediaMelonDeviceInfoProvider,
                    plugin.isListeningModeEnabled
                )

                // The subscription captures this tracker instance, not plugin.tracker, and is
                // disposed when this tracker is cleared.
                plugin.sizeChangedDisposable = eventConsumer.playerVideoViewSizeChangedEventObservable.subscribe {
                    handlePlayerSizeChanged(tracker, it)
                }.addTo(plugin.compositeDisposable)

                // Assigned before the forwarding call below, so the new tracker receives the
                // PlaybackInitiatedEvent that created it as its first playback state event.
                plugin.tracker = tracker
            }

            // Non-initiating state events go to the current tracker. After a clear they are
            // ignored until the next PlaybackInitiatedEvent.
            plugin.tracker?.onPlaybackStateEvent(event)
        }

        private fun handlePlaybackProgressEvent(
            plugin: MediaMelonPlugin,
            event: PlaybackProgressEvent
        ) {
            plugin.tracker?.onPlaybackProgressUpdate(event)
        }

        private fun handleLifecycleEvent(
            plugin: MediaMelonPlugin,
            event: LifecycleEvent
        ) {
            // OnStop keeps the tracker and only notifies it. BackgroundEntered destroys the
            // tracker but keeps the subscriptions, so a later PlaybackInitiatedEvent can build a
            // new one. OnDestroy also ends all subscriptions.
            when (event) {
                is LifecycleEvent.OnStop ->
                    plugin.tracker?.onStop()
                is LifecycleEvent.OnDestroy -> {
                    plugin.clearMediaMelonTracker()
                    // Runs after the clear, so the tracker's onDestroy is called before its
                    // subscriptions go. clear disposes every subscription, including this
                    // lifecycle one, and init is the only place they are added, so the plugin
                    // receives no further events.
                    plugin.release()
                }
                is LifecycleEvent.OnPause,
                is LifecycleEvent.OnStart,
                is LifecycleEvent.OnResume,
                is LifecycleEvent.ForegroundEntered -> {
                    // no-op
                }
                is LifecycleEvent.BackgroundEntered ->
                    plugin.clearMediaMelonTracker()
            }
        }

        private fun handleTimelineUpdatedEvent(
            plugin: MediaMelonPlugin, event: TimelineUpdatedEvent
        ) {
            plugin.tracker?.onTimelineUpdatedEvent(event)
        }

        private fun handleVideoRendererEvent(
            plugin: MediaMelonPlugin, event: VideoRendererEvent
        ) {
            plugin.tracker?.onVideoRendererEvent(event)
        }

        private fun handleAudioRendererEvent(
            plugin: MediaMelonPlugin, event: AudioRendererEvent
        ) {
            plugin.tracker?.onAudioRendererEvent(event)
        }

        private fun handleActiveRangeChangeEvent(
            plugin: MediaMelonPlugin,
            event: RangeChangeEvent.ActiveRangeChangeEvent
        ) {
            plugin.tracker?.onActiveRangeChangeEvent(event)
        }

        private fun handleCdnChanged(plugin: MediaMelonPlugin, event: CdnChangedEvent) {
            plugin.tracker?.onCdnChanged(event)
        }

        private fun handleNetworkRequestEvent(plugin: MediaMelonPlugin, event: NetworkRequestEvent) {
            // Each of the five load phases is sent to its own tracker method with the typed event.
            when (event) {
                is NetworkRequestEvent.LoadStartedEvent -> {
                    plugin.tracker?.onNetworkLoadStarted(event)
                }
                is NetworkRequestEvent.LoadCompletedEvent -> {
                    plugin.tracker?.onNetworkLoadCompleted(event)
                }
                is NetworkRequestEvent.LoadCanceledEvent -> {
                    plugin.tracker?.onNetworkLoadCanceled(event)
                }
                is NetworkRequestEvent.LoadErrorEvent -> {
                    plugin.tracker?.onNetworkLoadError(event)
                }
                is NetworkRequestEvent.LoadConcludedEvent -> {
                    plugin.tracker?.onNetworkLoadConcluded(event)
                }
            }
        }

        private fun handleSelectedAudioTrackChangeEvent(
            plugin: MediaMelonPlugin, event: SelectedAudioTrackChangeEvent
        ) {
            // The comparison turns a null isUserSelection into false; for example, null gives
            // false and true gives true.
            plugin.tracker?.onSelectedAudioTrackChange(
                event.selectedAudioTrack,
                event.isUserSelection == true
            )
        }

        private fun handleSelectedTextTrackChangeEvent(
            plugin: MediaMelonPlugin, event: SelectedTextTrackChangeEvent
        ) {
            plugin.tracker?.onSelectedTextTrackChange(
                event.selectedTextTrack
            )
        }

        private fun handleListeningModeStateChangeEvent(
            plugin: MediaMelonPlugin, event: ListeningModeStateChangeEvent
        ) {
            // If received listening mode enabled event, set listening mode to true
            // if received listening mode disabled event, set listening mode to false
            plugin.isListeningModeEnabled = event.state == ListeningModeStateChangeEvent.State.ENABLED
            // The flag is kept on the plugin so the next tracker built in handlePlaybackStateEvent
            // starts in this mode. The current tracker learns of the change only through this
            // call. Any state other than ENABLED sets the flag to false.
            plugin.tracker?.onListeningModeStateChangeEvent(event)
        }
    }

    /**
     * Null before the first playback, after BackgroundEntered and after OnDestroy. Every handler
     * guards for this with a safe call.
     */
    private var tracker: MediaMelonTracker? = null
    /**
     * Tracked apart from the plugin-wide subscriptions so clearMediaMelonTracker can remove just
     * this one. It holds only the current tracker's size subscription.
     */
    private var sizeChangedDisposable: Disposable? = null
    /**
     * Holds both the plugin-wide event subscriptions and the current tracker's size subscription.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Lives on the plugin rather than the tracker, so the mode survives tracker replacement.
     */
    private var isListeningModeEnabled = false
    /**
     * These providers are built once per plugin and passed to every tracker it creates.
     */
    private val screenSizeProvider = DefaultScreenSizeProvider(context)
    private val connectivityManagerWrapper = MediaMelonConnectivityManagerWrapper(context)
    private val connectivityProvider: MediaMelonConnectivityProvider =
        DefaultMediaMelonConnectivityProvider(connectivityManagerWrapper)
    private val mediaMelonDeviceInfoProvider = MediaMelonDeviceInfoProvider(connectivityProvider)

    init {
        // Thirteen plugin-wide subscriptions are registered together, so release can end them all
        // with one clear.
        compositeDisposable.addAll(
            eventConsumer.playbackStateEventsObservable.subscribe {
                // The constructor arguments are passed on so each PlaybackInitiatedEvent can build
                // a fresh tracker.
                handlePlaybackStateEvent(this, playerId, context, config, eventConsumer, it)
            },
            eventConsumer.drmConfigurationChangedObservable.subscribe {
                handleDrmConfigurationChanged(this, it)
            },
            eventConsumer.playbackProgressObservable.subscribe {
                handlePlaybackProgressEvent(this, it)
            },
            eventConsumer.lifecycleEventObservable.subscribe {
                handleLifecycleEvent(this, it)
            },
            eventConsumer.timelineUpdateObservable.subscribe {
                handleTimelineUpdatedEvent(this, it)
            },
            eventConsumer.videoRendererEventObservable.subscribe {
                handleVideoRendererEvent(this, it)
            },
            eventConsumer.audioRendererEventObservable.subscribe {
                handleAudioRendererEvent(this, it)
            },
            eventConsumer.rangeChangeObservable
                .ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java)
                .subscribe {
                    handleActiveRangeChangeEvent(this, it)
                },
            eventConsumer.cdnChangedObservable.subscribe {
                handleCdnChanged(this, it)
            },
            eventConsumer.networkRequestEventObservable.subscribe {
                handleNetworkRequestEvent(this, it)
            },
            eventConsumer.selectedAudioTrackChangeObservable.subscribe {
                handleSelectedAudioTrackChangeEvent(this, it)
            },
            eventConsumer.selectedTextTrackChangeObservable.subscribe {
                handleSelectedTextTrackChangeEvent(this, it)
            },
            eventConsumer.listeningModeStateChangeObservable.subscribe {
                handleListeningModeStateChangeEvent(this, it)
            }
        )
    }

    private fun clearMediaMelonTracker() {
        // CompositeDisposable.remove also disposes the subscription, so the old tracker stops
        // receiving size events. Calling this method twice is harmless because both fields are
        // already null on the second call.
        sizeChangedDisposable?.let { compositeDisposable.remove(it) }
        sizeChangedDisposable = null
        // onDestroy runs only after the size subscription is gone, so no size update reaches a
        // destroyed tracker.
        tracker?.onDestroy()
        tracker = null
    }

    private fun release() {
        // clear disposes every held subscription but leaves the container usable. No shown code
        // adds to it again afterwards.
        compositeDisposable.clear()
    }
}
