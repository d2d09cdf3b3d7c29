/*
 * Bridges SessionManager callbacks into one Observable: start() registers the listener, relays
 * each of its events into this class's own subject, then reports a session that is already
 * connected. stop() unregisters the listener and disposes the relay. start() runs the same
 * teardown first, so calling it again does not stack subscriptions.
 */
package com.veltavo.player.cast.session

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.Disposable

class CastSessionEventHandler(
    private val sessionManager: SessionManager,
    private val castSessionEventListener: CastSessionEventListener
) {
    private var disposable: Disposable? = null
    /**
     * A PublishSubject replays nothing, so observers must subscribe before start() to see the
     * PlaybackStart emitted there.
     */
    private val subject = PublishSubject.create<CastSessionEvent>()

    private fun stopListening() {
        disposable?.dispose()
        sessionManager.removeSessionManagerListener(castSessionEventListener, CastSession::class.java)
    }

    fun observe(): Observable<CastSessionEvent> {
        return subject
    }

    fun start() {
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
