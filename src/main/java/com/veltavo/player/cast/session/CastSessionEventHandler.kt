package com.veltavo.player.cast.session

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager as j_2
import io.reactivex.rxjava3.core.Observable as l_2
import io.reactivex.rxjava3.subjects.PublishSubject as b_2
import io.reactivex.rxjava3.disposables.Disposable as c_2

class CastSessionEventHandler(
    private val sessionManager: j_2,
    private val castSessionEventListener: CastSessionEventListener
) {
    private var disposable: c_2? = null
    private val subject = b_2.create<CastSessionEvent>()

    private fun stopListening() {
        disposable?.dispose()
        sessionManager.removeSessionManagerListener(castSessionEventListener, CastSession::class.java)
    }

    fun observe(): l_2<CastSessionEvent> {
        return subject
    }

    fun start() {
        // Disposes any earlier subscription first, so calling start twice leaves one forwarding
        // subscription.
        stopListening()
        sessionManager.addSessionManagerListener(castSessionEventListener, CastSession::class.java)
        disposable = castSessionEventListener
            .listen()
            .subscribe {
                subject.onNext(it)
            }

        val currentSession = sessionManager.currentCastSession
        // Runs after the subscription is set up; observers get PlaybackStart when a current
        // session is already connected.
        if (currentSession != null && currentSession.isConnected) subject.onNext(CastSessionEvent.PlaybackStart)
    }

    fun stop() {
        stopListening()
    }
}
