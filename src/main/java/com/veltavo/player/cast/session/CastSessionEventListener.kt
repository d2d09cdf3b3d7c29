/*
 * Adapts Cast SessionManagerListener callbacks for CastSession into CastSessionEvent values pushed
 * through a PublishSubject, one event per callback, mostly ignoring the extra arguments.
 * interruptedContentType carries state between callbacks. It is captured when a session is ending
 * or on certain suspensions. It is read, then cleared, when the session ends.
 */
package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.internal.Preconditions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

private const val DEFAULT_CAST_DEVICE_ID = ""

class CastSessionEventListener : SessionManagerListener<CastSession> {

    private val subject = PublishSubject.create<CastSessionEvent>()

    /**
     * Null until a capture happens, and reset after each Ended so that a later session does not
     * report stale content.
     */
    private var interruptedContentType: InterruptedContentType? = null

    fun listen(): Observable<CastSessionEvent> {
        return subject
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        subject.onNext(
            CastSessionEvent.Ended(
                interruptedContentType = interruptedContentType ?: InterruptedContentType.Unknown
            )
        )
        // Cleared after emitting, so the next Ended falls back to Unknown unless something is
        // captured again.
        interruptedContentType = null
    }

    override fun onSessionEnding(session: CastSession) {
        // Overwrites any value captured during an earlier suspension.
        interruptedContentType = session.getInterruptedContentType()
        subject.onNext(CastSessionEvent.Ending)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        subject.onNext(CastSessionEvent.ResumeFailed)
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        subject.onNext(CastSessionEvent.Resumed)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        subject.onNext(CastSessionEvent.Resuming)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        subject.onNext(CastSessionEvent.StartFailed)
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        // Fails unless called on the main thread, which the content-type extension also requires.
        Preconditions.checkMainThread()
        // Uses DEFAULT_CAST_DEVICE_ID when the device has no friendly name.
        val deviceId = session.castDevice.friendlyName ?: DEFAULT_CAST_DEVICE_ID
        subject.onNext(CastSessionEvent.Started(deviceName = deviceId))
    }

    override fun onSessionStarting(session: CastSession) {
        subject.onNext(CastSessionEvent.Starting)
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        // Only suspensions with reason 1 or 2 remember what was playing
        if (reason == 1 || reason == 2) {
            interruptedContentType = session.getInterruptedContentType()
        }
        subject.onNext(CastSessionEvent.Suspended)
    }
}
