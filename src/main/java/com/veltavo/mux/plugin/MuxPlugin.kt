/*
 * Connects the player's event streams to a Mux tracker that is rebuilt for each playback. The
 * constructor subscribes to every event observable it uses, and the subscriptions last for the
 * plugin's lifetime. A PlaybackInitiatedEvent destroys any current tracker, creates a new one and
 * binds view-size events to it. All other events go to whichever tracker is current, and they are
 * dropped while there is none. Entering the background clears the tracker, and OnDestroy also
 * disposes the subscriptions and releases Di.
 */
package com.veltavo.mux.plugin

import android.content.Context
import com.veltavo.mux.config.MuxDevice
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.di.Di
import com.veltavo.mux.di.MuxDiComponent
import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.tracker.DecoderReleaseMonitorHelper
import com.veltavo.mux.tracker.MuxTracker
import com.veltavo.mux.tracker.MuxTrackerContract
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.featureconfig.DecoderReinitBufferingReportConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import org.koin.core.Koin
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The default for koinInstance is evaluated on each construction that omits it, so each such
 * plugin calls Di.initialize(context), matched by Di.release() on OnDestroy.
 */
internal class MuxPlugin(
    playerId: PlayerId,
    context: Context,
    config: MuxPluginConfig,
    eventConsumer: EventConsumer,
    override val koinInstance: Koin = Di.initialize(context),
) : Plugin,
    MuxDiComponent {

    override val name: String = MuxDevice.MUX_PLUGIN_NAME
    override val version: String = "4.9.6-alpha.1929"

    /**
     * Null before the first PlaybackInitiatedEvent and after any clear, and every forwarding call
     * uses ?. so events arriving then are dropped.
     */
    private var tracker: MuxTrackerContract? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Held outside compositeDisposable because it is replaced for each tracker, while the
     * composite only gains members once, in init.
     */
    private var sizeChangeDisposable: Disposable? = null
    /**
     * Disposes the size subscription before destroying the tracker so no size event can reach a
     * destroyed tracker, and nulls both fields so a second call does nothing.
     */
    private fun clearMuxTracker() {
        sizeChangeDisposable?.dispose()
        sizeChangeDisposable = null
        tracker?.onDestroy()
        tracker = null
    }

    /**
     * clear() disposes every subscription added in init, and nothing re-subscribes afterwards, so
     * the plugin stops receiving events for good.
     */
    private fun release() {
        compositeDisposable.clear()
        Di.release()
    }

    init {
        // Set before any subscription exists, so logging from every tracker this plugin creates
        // follows config.enableLog.
        MuxLogger.isEnabled = config.enableLog

        compositeDisposable.addAll(
            eventConsumer
                .playbackStateEventsObservable
                .subscribe { e ->
                    // Every initiated playback gets a fresh tracker
                    if (e is PlaybackStateEvent.PlaybackInitiatedEvent) {
                        // Clearing first ensures only one tracker ever receives size events;
                        // without it the old size subscription would keep feeding a tracker that
                        // is no longer in use.
                        clearMuxTracker()
                        // Feature config is read here, at each playback start, so a change to it
                        // applies from the next initiated playback.
                        val newTracker = createMuxTracker(playerId, context, config)

                        // This subscription holds newTracker directly rather than the field. It is
                        // disposed when that tracker is cleared.
                        sizeChangeDisposable = eventConsumer
                            .playerVideoViewSizeChangedEventObservable
                            .subscribe { sizeEvent ->
                                newTracker.onPlayerSizeChanged(sizeEvent.width, sizeEvent.height)
                            }

                        // Assigned before the forwarding call below, so the initiated event itself
                        // is the first event the new tracker sees.
                        tracker = newTracker
                    }

                    // Example: events sent before the first PlaybackInitiatedEvent are dropped,
                    // and the initiated event is forwarded to the tracker just created.
                    tracker?.onPlaybackStateEvent(e)
                },

            eventConsumer
                .selectedAudioTrackChangeObservable
                .subscribe { e ->
                    tracker?.onSelectedTrackChanged(e.isUserSelection == true)
                },

            eventConsumer
                .listeningModeStateChangeObservable
                .subscribe { e ->
                    tracker?.onListeningModeStateChangeEvent(e)
                },

            eventConsumer
                .drmConfigurationChangedObservable
                .subscribe { e ->
                    tracker?.onDrmConfigurationChangedEvent(e)
                },

            eventConsumer
                .playbackProgressObservable
                .subscribe { e ->
                    tracker?.onPlaybackProgressUpdate(e)
                },

            eventConsumer
                .lifecycleEventObservable
                .subscribe { e ->
                    when (e) {
                        is LifecycleEvent.OnStop -> tracker?.onStop()
                        is LifecycleEvent.OnDestroy -> {
                            // The tracker is cleared before release(), so its onDestroy runs while
                            // Di has not yet been released.
                            clearMuxTracker()
                            // Runs inside one of the composite's own subscribers, which clear()
                            // disposes along with all the others.
                            release()
                        }
                        is LifecycleEvent.OnPause,
                        is LifecycleEvent.OnResume,
                        is LifecycleEvent.OnStart,
                        is LifecycleEvent.ForegroundEntered -> {
                            // nothing to handle here
                        }
                        is LifecycleEvent.BackgroundEntered -> clearMuxTracker()
                    }
                },

            eventConsumer
                .timelineUpdateObservable
                .subscribe { e ->
                    tracker?.onTimelineUpdatedEvent(e)
                },

            eventConsumer
                .videoRendererEventObservable
                .subscribe { e ->
                    tracker?.onVideoRendererEvent(e)
                },

            eventConsumer
                .audioRendererEventObservable
                .subscribe { e ->
                    tracker?.onAudioRendererEvent(e)
                },

            eventConsumer
                .castSessionStateEventObservable
                .subscribe { e ->
                    tracker?.onCastStateEvent(e)
                },

            eventConsumer
                .rangeChangeObservable
                .ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java)
                .subscribe { e ->
                    tracker?.onActiveRangeChangeEvent(e)
                },

            eventConsumer
                .cdnChangedObservable
                .subscribe { e ->
                    tracker?.onCdnChanged(e)
                },

            eventConsumer
                .networkRequestEventObservable
                .subscribe { e ->
                    when (e) {
                        is NetworkRequestEvent.LoadStartedEvent -> tracker?.onNetworkLoadStarted(e)
                        is NetworkRequestEvent.LoadCompletedEvent -> tracker?.onNetworkLoadCompleted(e)
                        is NetworkRequestEvent.LoadCanceledEvent -> tracker?.onNetworkLoadCanceled(e)
                        is NetworkRequestEvent.LoadErrorEvent -> tracker?.onNetworkLoadError(e)
                        is NetworkRequestEvent.LoadConcludedEvent -> tracker?.onNetworkLoadConcluded(e)
                    }
                },
        )
    }

    companion object {

        /**
         * Always builds a MuxTracker, passing a decoder-release helper or null depending on the
         * current feature config.
         */
        internal fun createMuxTracker(
            playerId: PlayerId,
            context: Context,
            config: MuxPluginConfig
        ): MuxTrackerContract = MuxTracker(
            playerId,
            context,
            config,
            decoderReleaseMonitorHelper = getDecoderReleaseMonitorHelper()
        )

        private fun getDecoderReleaseMonitorHelper(): DecoderReleaseMonitorHelper? {
            // When reporting is enabled the helper gets the configured threshold in milliseconds;
            // otherwise the tracker receives null.
            return if (isDecoderReleaseBufferReportingEnabled()) {
                DecoderReleaseMonitorHelper(bufferThresholdMs = getBufferingThresholdMs())
            } else {
                null
            }
        }

        /**
         * Reads the provider's config again on each call rather than caching it.
         */
        private fun isDecoderReleaseBufferReportingEnabled(): Boolean {
            return getDecoderBufferingReportConfig().enabled
        }

        /**
         * Fetches the config separately from the enabled check, so both values are read within a
         * single tracker creation.
         */
        private fun getBufferingThresholdMs(): Long {
            return getDecoderBufferingReportConfig().bufferingThresholdMs
        }

        private fun getDecoderBufferingReportConfig(): DecoderReinitBufferingReportConfig {
            return FeatureConfigProvider.decoderReinitBufferingReportConfig
        }
    }
}
