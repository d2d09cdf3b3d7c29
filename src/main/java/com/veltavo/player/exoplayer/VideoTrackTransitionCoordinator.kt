/*
 * Pauses playback when listening mode is turned off and resumes it once video frames render again.
 * A listening-mode DISABLED event sets playWhenReady to false, reports a buffering start and sets
 * a pending flag. A later VideoRenderingRestoredEvent arriving while that flag is set clears it,
 * sets playWhenReady to true and reports a buffering end. The pending flag is also cleared by
 * enabling listening mode, by the start of playback info resolution and by destroy. All three
 * subscriptions are created in the constructor and are held in compositeDisposable.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.TypeQualifier

internal class VideoTrackTransitionCoordinator(
    playerId: PlayerId,
    private val eventConsumer: EventConsumer,
    private val playerStateManager: PlayerStateManager
) : PlayerLifecycleObserver {

    /**
     * The ExoPlayerWrapper instance is fetched only on the first pause or resume, and that one
     * instance is reused afterwards.
     */
    private val exoPlayerWrapper: ExoPlayerWrapper by run {
        val qualifier = TypeQualifier(ExoPlayerWrapper::class)
        val parameters = emptyParametersHolder()
        // The player scope is looked up right away, the wrapper itself only on first use.
        val scope = Di.koin().getScope(Di.toPlayerScopeId(playerId))
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            scope.get<ExoPlayerWrapper>(ExoPlayerWrapper::class, qualifier) { parameters }
        }
    }

    /**
     * This is true only between a DISABLED event and the next render-restored event. Only while it
     * is true does a render event resume playback.
     */
    private var isAwaitingVideoRestore: Boolean = false

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        observeListeningModeChanges()
        observeVideoRenderingRestored()
        observeNewPlaybackSession()
    }

    private fun observeListeningModeChanges() {
        eventConsumer.listeningModeStateChangeObservable
            .subscribe { state -> this.handleListeningModeChange(state) }
            .addTo(compositeDisposable)
    }

    /**
     * Starting a new session drops any pending restore, so a render event for new content does not
     * force playWhenReady to true.
     */
    private fun observeNewPlaybackSession() {
        eventConsumer.playbackStateEventsObservable
            .ofType(PlaybackStateEvent.PlaybackInfoResolutionStartEvent::class.java)
            .subscribe { isAwaitingVideoRestore = false }
            .addTo(compositeDisposable)
    }

    private fun observeVideoRenderingRestored() {
        eventConsumer.videoRendererEventObservable
            .ofType(VideoRendererEvent.VideoRenderingRestoredEvent::class.java)
            .subscribe { event ->
                if (isAwaitingVideoRestore) {
                    onVideoFrameRendered()
                }
            }
            .addTo(compositeDisposable)
    }

    private fun handleListeningModeChange(state: ListeningModeStateChangeEvent) {
        // ENABLED cancels a pending restore but leaves playWhenReady unchanged. DISABLED pauses
        // playback until video renders.
        when (state.state) {
            ListeningModeStateChangeEvent.State.ENABLED -> {
                isAwaitingVideoRestore = false
            }
            ListeningModeStateChangeEvent.State.DISABLED -> {
                onVideoTrackRestored()
            }
        }
    }

    private fun onVideoFrameRendered() {
        // The flag is cleared first, so repeated render events resume playback only once.
        isAwaitingVideoRestore = false
        exoPlayerWrapper.setPlayWhenReady(true)
        playerStateManager.set(PlaybackStateEvent.BufferingEndEvent())
    }

    private fun onVideoTrackRestored() {
        // Buffering start and end are always reported in pairs through this flag.
        isAwaitingVideoRestore = true
        exoPlayerWrapper.setPlayWhenReady(false)
        playerStateManager.set(PlaybackStateEvent.BufferingStartEvent())
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        // Clearing the flag stops any later render event from resuming playback.
        isAwaitingVideoRestore = false
    }
}
