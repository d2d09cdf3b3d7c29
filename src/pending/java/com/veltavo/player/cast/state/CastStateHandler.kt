package com.veltavo.player.cast.state

import android.os.RemoteException
import hj.b_2
import hj.e_2
import hj.h0_2
import hj.j_2
import rj.o_2
import tu.l_2
import tv.a_2

/**
 * Contains accessors/mutators for observing state changes of the
 * receiving cast device
 */
class CastStateHandler(private val castContext: b_2) {

    private val subject: a_2<CastState> = a_2.create()
    private val listener = CastStateListener()

    /**
     * The listener is registered as soon as the handler is built, so release() must be called to
     * detach it.
     */
    init {
        // Registers the state listener with the cast context; must run on the main thread
        o_2.c()
        val castManager: j_2 = castContext.c
        try {
            castManager.a.v1(hj.o_2(listener))
        } catch (e: RemoteException) {
            j_2.c.a(e, "Unable to call %s on %s.", "addCastStateListener", h0_2::class.java.simpleName)
        }
    }

    /**
     * Callers get a read-only view; only the listener pushes states.
     */
    fun observe(): l_2<CastState> = subject.hide()

    fun release() {
        // Unregisters the state listener from the cast context; must run on the main thread
        o_2.c()
        if (listener == null) {
            return
        }
        val castManager: j_2 = castContext.c
        try {
            castManager.a.b0(hj.o_2(listener))
        } catch (e: RemoteException) {
            j_2.c.a(e, "Unable to call %s on %s.", "removeCastStateListener", h0_2::class.java.simpleName)
        }
    }

    inner class CastStateListener : e_2 {

        /**
         * Raw integer states are mapped through CastStateParser before emission.
         */
        override fun onCastStateChanged(state: Int) {
            val castState = CastStateParser.getCastState(state)
            subject.onNext(castState)
        }
    }
}
