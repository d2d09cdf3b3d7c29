package com.veltavo.player.cast.session

import hj.j_2
import tu.l_2
import tv.b_2
import vu.c_2

class CastSessionEventHandler(
    private val sessionManager: j_2,
    private val castSessionEventListener: CastSessionEventListener
) {
    private var disposable: c_2? = null
    private val subject = b_2.create<CastSessionEvent>()

    private fun stopListening() {
        disposable?.dispose()
        sessionManager.e(castSessionEventListener)
    }

    fun observe(): l_2<CastSessionEvent> {
        return subject
    }

    fun start() {
        // Disposes any earlier subscription first, so calling start twice leaves one forwarding
        // subscription.
        stopListening()
        sessionManager.a(castSessionEventListener)
        disposable = castSessionEventListener
            .listen()
            .subscribe {
                subject.onNext(it)
            }

        val currentSession = sessionManager.c()
        // Runs after the subscription is set up; observers get PlaybackStart when a current
        // session already reports c() as true.
        if (currentSession != null && currentSession.c()) subject.onNext(CastSessionEvent.PlaybackStart)
    }

    fun stop() {
        stopListening()
    }
}
