package com.veltavo.player.cast.command

import com.veltavo.player.cast.CastMediaLoader
import com.veltavo.player.cast.data.CastContentData
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.common.internal.Preconditions

internal class CastCommandHandlerImpl(
    private val sessionManager: SessionManager,
    private val castMediaLoader: CastMediaLoader
) : CastCommandHandler {

    override fun load(castContentData: CastContentData) {
        castMediaLoader.load(castContentData)
    }

    /**
     * Returns false when there is no current cast session.
     */
    override fun isCasting(): Boolean {
        val session = sessionManager.currentCastSession
        return session?.isConnected ?: false
    }

    /**
     * Returns false when there is no session, as does isPlayingAd.
     */
    override fun isCastPlaying(): Boolean {
        return sessionManager.currentCastSession
            ?.let {
                Preconditions.checkMainThread()
                it.remoteMediaClient
            }
            ?.isPlaying ?: false
    }

    override fun isPlayingAd(): Boolean {
        return sessionManager.currentCastSession
            ?.let {
                Preconditions.checkMainThread()
                it.remoteMediaClient
            }
            ?.isPlayingAd ?: false
    }

    /**
     * Seeks relative to the receiver's stream position. For example, 30000 and durationMs = 10000 seeks to 20000.
     * Nothing happens when there is no media status.
     */
    override fun rewindCastMs(durationMs: Long) {
        sessionManager.currentCastSession
            ?.let {
                Preconditions.checkMainThread()
                it.remoteMediaClient
            }
            ?.mediaStatus
            ?.let {
                seekCastTo(it.streamPosition - durationMs)
            }
    }

    /**
     * Same as rewind but adds, so 30000 and durationMs = 10000 seeks to 40000.
     */
    override fun forwardCastMs(durationMs: Long) {
        sessionManager.currentCastSession
            ?.let {
                Preconditions.checkMainThread()
                it.remoteMediaClient
            }
            ?.mediaStatus
            ?.let {
                seekCastTo(it.streamPosition + durationMs)
            }
    }

    override fun seekCastTo(positionMs: Long) {
        sessionManager.currentCastSession
            ?.let {
                Preconditions.checkMainThread()
                it.remoteMediaClient
            }
            ?.seek(positionMs)
    }

    /**
     * Nothing happens without a controller.
     */
    override fun playCast() {
        val mediaController = sessionManager.currentCastSession
            ?.let {
                Preconditions.checkMainThread()
                it.remoteMediaClient
            } ?: return
        Preconditions.checkMainThread()
        mediaController.play()
    }

    /**
     * Mirrors playCast, but pauses.
     */
    override fun pauseCast() {
        val mediaController = sessionManager.currentCastSession
            ?.let {
                Preconditions.checkMainThread()
                it.remoteMediaClient
            } ?: return
        Preconditions.checkMainThread()
        mediaController.pause()
    }

    override fun stopCast() {
        // The session is ended only while isCasting() is true.
        if (isCasting()) {
            sessionManager.endCurrentSession(true)
        }
    }
}
