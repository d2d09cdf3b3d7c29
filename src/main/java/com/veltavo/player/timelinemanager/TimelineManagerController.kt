/*
 * Builds, holds and tears down a timeline manager and its helper objects, depending on a feature
 * flag. When the flag is on, configure creates a background scope and a UI scope and starts a
 * background collector that copies the seekable range of each timeline update into a shared flow
 * read by the manager. It then hands that manager and both scopes to a loader, a seek handler and
 * an event forwarder. Seek requests pass through mediateSeek to the seek handler. destroy cancels
 * both scopes, drops the helpers, and ends and destroys the manager; it runs when the flag is off
 * and on the lifecycle destroy event.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.player.timelinemanager.common.TimelineManager
import com.ralranex.beam.player.timelinemanager.common.models.boundarydetector.BoundaryDetectionStrategy
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManagerConfig
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManagerImpl
import com.ralranex.beam.player.timelinemanager.seekmediator.seekmediatormanager.DefaultSeekMediatorManagerFactory
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.GmssTimelineProviderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.rx3.asFlow

class TimelineManagerController(
    private val eventConsumer: EventConsumer,
    private val eventPublisher: EventPublisher,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val timelineUpdateEventGenerator: TimelineUpdateEventGenerator,
    private val uiCoroutineContext: CoroutineContext = Dispatchers.Main,
    private val backgroundCoroutineContext: CoroutineContext = Dispatchers.IO,
) : PlayerLifecycleObserver {

    /**
     * These helpers are non-null only between initialize and destroy, so calls through them are
     * skipped while the controller is uninitialized.
     */
    private var timelineManagerSeekHandler: TimelineManagerSeekHandler? = null
    private var timelineManagerEventForwarder: TimelineManagerEventForwarder? = null
    private var timelineManagerLoader: TimelineManagerLoader? = null

    /**
     * Created in initialize and cancelled in destroy; they are not set back to null, so a later
     * initialize replaces them with new scopes.
     */
    private var uiCoroutineScope: CoroutineScope? = null
    private var backgroundCoroutineScope: CoroutineScope? = null

    private var timelineManager: TimelineManager? = null

    /**
     * With no replay or buffer, emit suspends until every current collector has taken the value,
     * and a value emitted while nothing collects is dropped.
     */
    private val manifestSeekableRangeUpdates = MutableSharedFlow<ManifestSeekableRange>()

    var isInitialized = false
        private set

    private fun initialize() {
        PLogger.d("Initialize TimelineManager")

        // The background scope must exist before the collector below is launched on it and before
        // the helpers, which read it with !!.
        backgroundCoroutineScope = CoroutineScope(backgroundCoroutineContext)

        val timelineManagerConfig = TimelineManagerConfig(
            BoundaryDetectionStrategy.PLAYHEAD_BASED,
            maximumProgressIntervalMs = Duration(
                TimelineManagerController.MAXIMUM_PROGRESS_INTERVAL_MS
            ),
            detectRangeEndEpsilonMs = Duration(TimelineManagerController.DETECT_RANGE_END_EPSILON_MS)
        )
        timelineManager = TimelineManagerImpl(
            config = timelineManagerConfig,
            eventConsumer = eventConsumer,
            timelineProviderFactory = GmssTimelineProviderFactory(),
            seekMediatorManagerFactory = DefaultSeekMediatorManagerFactory(),
            manifestSeekableRangeUpdates = manifestSeekableRangeUpdates
        )

        // Must be set before the helpers are built, since they read it with !!.
        uiCoroutineScope = CoroutineScope(uiCoroutineContext)
        // Feed the seekable range of every timeline update into the timeline manager
        backgroundCoroutineScope?.launch {
            eventConsumer.timelineUpdateObservable.asFlow().collect {
                onTimelineUpdatedEvent(it)
            }
        }

        // The !! operators hold because timelineManager and both scopes were assigned earlier in
        // this method.
        timelineManagerLoader = TimelineManagerLoader(
            timelineManager = timelineManager!!,
            exoPlayerWrapper = exoPlayerWrapper,
            eventConsumer = eventConsumer,
            timelineUpdatedEventGenerator = timelineUpdateEventGenerator,
            uiCoroutineScope = uiCoroutineScope!!,
            backgroundCoroutineScope = backgroundCoroutineScope!!,
        )
        timelineManagerSeekHandler = TimelineManagerSeekHandler(
            timelineManager = timelineManager!!,
            exoPlayerWrapper = exoPlayerWrapper,
            uiCoroutineScope = uiCoroutineScope!!,
            backgroundCoroutineScope = backgroundCoroutineScope!!,
        )
        timelineManagerEventForwarder = TimelineManagerEventForwarder(
            timelineManager = timelineManager!!,
            eventPublisher = eventPublisher,
            uiCoroutineScope = uiCoroutineScope!!,
            backgroundCoroutineScope = backgroundCoroutineScope!!,
        )
    }

    /**
     * Runs inside the background collector, so a slow reader of the shared flow delays handling of
     * the next timeline update.
     */
    private suspend fun onTimelineUpdatedEvent(event: TimelineUpdatedEvent) {
        manifestSeekableRangeUpdates.emit(event.seekableRange)
    }

    override val compositeDisposable: CompositeDisposable get() = CompositeDisposable()

    /**
     * With the flag on, initialize runs only on the first call; later calls keep the existing
     * objects. With the flag off, everything is torn down, even if nothing was initialized.
     */
    fun configure() {
        if (FeatureConfigProvider.isTimelineManagerEnabled) {
            if (!isInitialized) initialize()
            isInitialized = true
        } else {
            destroy()
            isInitialized = false
        }
    }

    /**
     * Cancelling the scopes first stops the timeline update collector and the helpers' coroutines
     * before the manager is ended. Repeated calls are harmless, because the manager calls use safe
     * calls and the manager is null after the first teardown.
     */
    fun destroy() {
        PLogger.d("Destroy TimelineManager")
        isInitialized = false
        uiCoroutineScope?.cancel()
        backgroundCoroutineScope?.cancel()

        timelineManagerEventForwarder = null
        timelineManagerLoader = null
        timelineManagerSeekHandler = null

        timelineManager?.endStream()
        timelineManager?.destroy()
        timelineManager = null
    }

    /**
     * Does nothing while the controller is not initialized, because the handler is null then.
     */
    fun mediateSeek(seekRequest: SeekRequest) {
        timelineManagerSeekHandler?.mediateSeek(seekRequest)
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        destroy()
    }

    /**
     * Millisecond values wrapped in Duration for the manager config: 90 for the range-end epsilon
     * and 160 for the maximum progress interval.
     */
    private companion object {
        const val DETECT_RANGE_END_EPSILON_MS: Long = 90L
        const val MAXIMUM_PROGRESS_INTERVAL_MS: Long = 160L
    }
}
