/*
 * Derives duration, window-start and manifest-type values for playback from whichever ExoPlayer is
 * assigned to the exoPlayer property, and returns fallbacks while that property is null.
 * Construction hands this instance to the event handler and the lifecycle manager. For the
 * duration, non-Vod modes use the current window's default position. Otherwise the manifest's
 * suggested presentation delay is subtracted from the player duration.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.manifest.metadata.ExoPlayerManifestMetadataProvider
import com.veltavo.player.manifest.timeline.ExoPlayerTimelineDataProvider
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class DefaultPlaybackDurationProvider(
    private val exoPlayerTimelineDataProvider: ExoPlayerTimelineDataProvider,
    lifecycleObserversManager: LifecycleObserversManager,
    exoPlayerEventHandler: ExoPlayerEventHandler
) : PlaybackDurationProvider, PlayerLifecycleObserver {
    /**
     * Stays Vod until streamMode is set, so the default-position path is skipped until then.
     */
    override var streamMode: StreamMode = StreamMode.Vod
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        exoPlayerEventHandler.setDurationProvider(this)
        lifecycleObserversManager.addObserver(this)
    }

    override var exoPlayer: ExoPlayer? = null

    /**
     * Falls back to 0 when the player has no current manifest, so the duration is then the raw
     * player duration.
     */
    private fun getSuggestedPresentationDelayMs(exoPlayer: ExoPlayer): Long {
        return exoPlayer.currentManifest?.let {
            ExoPlayerManifestMetadataProvider(it).getSuggestedPresentationDelayMs()
        } ?: 0L
    }

    override val streamDuration: StreamTime get() {

        return exoPlayer?.let {
            val durationInMs = getDefaultPositionInCurrentWindowMsOrNull()
                ?: (it.duration - getSuggestedPresentationDelayMs(it))

            // Negative results are clamped: for example, a 60000 ms duration minus a 70000 ms
            // delay gives -10000, which is reported as 0. With no player, the duration is 0.
            StreamTime(maxOf(0L, durationInMs))
        } ?: StreamTime(0L)
    }

    override var isDVREnabled: Boolean = false
    private var lastKnownWindowStartTimeMs: Long = 0

    /**
     * Returns null only when there is no player. An empty timeline or a TIME_UNSET window start
     * keeps the last known value, which is 0 until a real start has been seen.
     */
    override val windowStartTimeMs: Long? get() {
        exoPlayer?.let { player ->
            if (!player.currentTimeline.isEmpty) {
                val windowStartTimeMs = exoPlayerTimelineDataProvider
                    .getWindow(player.currentTimeline, player.currentMediaItemIndex)
                    .windowStartTimeMs
                if (windowStartTimeMs != C.TIME_UNSET) {
                    lastKnownWindowStartTimeMs = windowStartTimeMs
                }
            }
            return lastKnownWindowStartTimeMs
        }
        return null
    }

    /**
     * False when there is no player or no current manifest.
     */
    override val isManifestTypeDynamic: Boolean get() {
        return exoPlayer?.let { player ->
            player.currentManifest?.let {
                ExoPlayerManifestMetadataProvider(it).isManifestTypeDynamic()
            }
        } ?: false
    }

    private fun getDefaultPositionInCurrentWindowMsOrNull(): Long? {

        return exoPlayer?.let {
            if (!it.currentTimeline.isEmpty && streamMode != StreamMode.Vod) {
                val timeLine = it.currentTimeline
                val window = exoPlayerTimelineDataProvider.getWindow(timeLine, it.currentMediaItemIndex)

                // Converts microseconds to milliseconds, so 5,000,000 us becomes 5000 ms.
                return@let Util.usToMs(window.defaultPositionUs)
            }

            return@let null
        }
    }
}
