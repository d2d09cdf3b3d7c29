package com.veltavo.player.cast.command

import com.veltavo.player.cast.CastMediaLoader
import com.veltavo.player.cast.data.CastContentData
import gj.p_2
import hj.i
import hj.j_2
import app.cast.media.h
import app.cast.media.t_2
import app.cast.media.u
import rj.o_2

internal class CastCommandHandlerImpl(
    private val sessionManager: j_2,
    private val castMediaLoader: CastMediaLoader
) : CastCommandHandler {

    override fun load(castContentData: CastContentData) {
        castMediaLoader.load(castContentData)
    }

    /**
     * Returns false when sessionManager.c() returns null.
     */
    override fun isCasting(): Boolean {
        val session: i? = sessionManager.c()
        return session?.c() ?: false
    }

    /**
     * Returns false when either the session or its j is null, as does isPlayingAd.
     */
    override fun isCastPlaying(): Boolean {
        return sessionManager.c()
            ?.let {
                o_2.c()
                it.j
            }
            ?.p() ?: false
    }

    override fun isPlayingAd(): Boolean {
        return sessionManager.c()
            ?.let {
                o_2.c()
                it.j
            }
            ?.q() ?: false
    }

    /**
     * Seeks relative to h().g. For example, g = 30000 and durationMs = 10000 seeks to 20000.
     * Nothing happens when h() is null.
     */
    override fun rewindCastMs(durationMs: Long) {
        sessionManager.c()
            ?.let {
                o_2.c()
                it.j
            }
            ?.h()
            ?.let {
                seekCastTo(it.g - durationMs)
            }
    }

    /**
     * Same as rewind but adds, so g = 30000 and durationMs = 10000 seeks to 40000.
     */
    override fun forwardCastMs(durationMs: Long) {
        sessionManager.c()
            ?.let {
                o_2.c()
                it.j
            }
            ?.h()
            ?.let {
                seekCastTo(it.g + durationMs)
            }
    }

    override fun seekCastTo(positionMs: Long) {
        sessionManager.c()
            ?.let {
                o_2.c()
                it.j
            }
            ?.v(p_2(positionMs, false))
    }

    /**
     * Nothing happens without a controller. When H() is false, h.z() runs instead of queuing u.
     */
    override fun playCast() {
        val mediaController = sessionManager.c()
            ?.let {
                o_2.c()
                it.j
            } ?: return
        o_2.c()
        if (!mediaController.H()) {
            h.z()
            return
        }
        h.I(u(mediaController))
    }

    /**
     * Mirrors playCast, but queues t_2.
     */
    override fun pauseCast() {
        val mediaController = sessionManager.c()
            ?.let {
                o_2.c()
                it.j
            } ?: return
        o_2.c()
        if (!mediaController.H()) {
            h.z()
            return
        }
        h.I(t_2(mediaController))
    }

    override fun stopCast() {
        // b(true) is reached only while isCasting() is true.
        if (isCasting()) {
            sessionManager.b(true)
        }
    }
}
