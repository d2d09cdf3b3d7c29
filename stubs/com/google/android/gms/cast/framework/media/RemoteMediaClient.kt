// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (Google Cast SDK sender
// framework, not served). It plays the receiver's part too: a load moves the remote player through
// LOADING to PLAYING (or PAUSED without autoplay), the position runs on the main looper's clock while
// playing, and every status change and progress tick goes to the registered callbacks and listeners.
package com.google.android.gms.cast.framework.media

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class RemoteMediaClient internal constructor() {
    abstract class Callback {
        open fun onStatusUpdated() {}
        open fun onMetadataUpdated() {}
        open fun onQueueStatusUpdated() {}
        open fun onPreloadStatusUpdated() {}
        open fun onSendingRemoteMediaRequest() {}
        open fun onAdBreakStatusUpdated() {}
    }

    interface ProgressListener {
        fun onProgressUpdated(progressMs: Long, durationMs: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = CopyOnWriteArrayList<Callback>()
    private val progressTicks = ConcurrentHashMap<ProgressListener, Runnable>()
    private var positionAtAnchorMs = 0L
    private var anchorUptimeMs = 0L

    var mediaStatus: MediaStatus? = null
        private set

    val mediaInfo: MediaInfo? get() = mediaStatus?.mediaInfo
    val playerState: Int get() = mediaStatus?.playerState ?: MediaStatus.PLAYER_STATE_UNKNOWN
    val idleReason: Int get() = mediaStatus?.idleReason ?: MediaStatus.IDLE_REASON_NONE
    val isLiveStream: Boolean get() = mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE
    val isPlaying: Boolean get() = playerState == MediaStatus.PLAYER_STATE_PLAYING
    /** The stand-in receiver plays no ad breaks of its own. */
    val isPlayingAd: Boolean get() = false
    val streamDuration: Long get() = mediaInfo?.streamDuration ?: 0L

    val approximateStreamPosition: Long
        get() {
            val elapsed = if (isPlaying) SystemClock.uptimeMillis() - anchorUptimeMs else 0L
            val position = positionAtAnchorMs + elapsed
            return if (streamDuration > 0) minOf(position, streamDuration) else position
        }

    /**
     * In this stub load returns nothing, unlike the Cast SDK, which returns a PendingResult that
     * reports the request's outcome.
     */
    fun load(request: MediaLoadRequestData) {
        callbacks.forEach { it.onSendingRemoteMediaRequest() }
        val info = request.mediaInfo ?: return
        setStatus(info, MediaStatus.PLAYER_STATE_LOADING, MediaStatus.IDLE_REASON_NONE, maxOf(request.currentTime, 0L))
        callbacks.forEach { it.onMetadataUpdated() }
        handler.post {
            if (mediaInfo === info) {
                setStatus(info, if (request.autoplay) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED,
                    MediaStatus.IDLE_REASON_NONE, positionAtAnchorMs)
            }
        }
    }

    fun play() = mediaInfo?.let { setStatus(it, MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE, approximateStreamPosition) }

    fun pause() = mediaInfo?.let { setStatus(it, MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE, approximateStreamPosition) }

    fun stop() = mediaInfo?.let { setStatus(it, MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED, approximateStreamPosition) }

    fun seek(positionMs: Long) = mediaInfo?.let { setStatus(it, playerState, idleReason, positionMs) }

    fun registerCallback(callback: Callback) { callbacks.addIfAbsent(callback) }

    fun unregisterCallback(callback: Callback) { callbacks -= callback }

    fun addProgressListener(listener: ProgressListener, periodMs: Long): Boolean {
        removeProgressListener(listener)
        val tick = object : Runnable {
            override fun run() {
                if (isPlaying && streamDuration > 0 && approximateStreamPosition >= streamDuration) {
                    setStatus(mediaInfo!!, MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED, streamDuration)
                }
                if (mediaInfo != null) listener.onProgressUpdated(approximateStreamPosition, streamDuration)
                handler.postDelayed(this, periodMs)
            }
        }
        progressTicks[listener] = tick
        handler.postDelayed(tick, periodMs)
        return true
    }

    fun removeProgressListener(listener: ProgressListener) {
        progressTicks.remove(listener)?.let(handler::removeCallbacks)
    }

    private fun setStatus(info: MediaInfo, state: Int, idleReason: Int, positionMs: Long) {
        positionAtAnchorMs = positionMs
        anchorUptimeMs = SystemClock.uptimeMillis()
        mediaStatus = MediaStatus(info, state, idleReason, positionMs)
        callbacks.forEach { it.onStatusUpdated() }
    }
}
