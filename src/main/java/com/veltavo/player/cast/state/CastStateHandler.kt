package com.veltavo.player.cast.state

import com.google.android.gms.cast.framework.CastContext as b_2
import com.google.android.gms.cast.framework.CastStateListener as e_2
import com.google.android.gms.common.internal.Preconditions as o_2
import io.reactivex.rxjava3.core.Observable as l_2
import io.reactivex.rxjava3.subjects.BehaviorSubject as a_2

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
        o_2.checkMainThread()
        castContext.addCastStateListener(listener)
    }

    /**
     * Callers get a read-only view; only the listener pushes states.
     */
    fun observe(): l_2<CastState> = subject.hide()

    fun release() {
        // Unregisters the state listener from the cast context; must run on the main thread
        o_2.checkMainThread()
        castContext.removeCastStateListener(listener)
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
