package com.veltavo.player.cast.state

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener as e_2
import com.google.android.gms.common.internal.Preconditions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Contains accessors/mutators for observing state changes of the
 * receiving cast device
 */
class CastStateHandler(private val castContext: CastContext) {

    private val subject: BehaviorSubject<CastState> = BehaviorSubject.create()
    private val listener = CastStateListener()

    /**
     * The listener is registered as soon as the handler is built, so release() must be called to
     * detach it.
     */
    init {
        // Registers the state listener with the cast context; must run on the main thread
        Preconditions.checkMainThread()
        castContext.addCastStateListener(listener)
    }

    /**
     * Callers get a read-only view; only the listener pushes states.
     */
    fun observe(): Observable<CastState> = subject.hide()

    fun release() {
        // Unregisters the state listener from the cast context; must run on the main thread
        Preconditions.checkMainThread()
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
