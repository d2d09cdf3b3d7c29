package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType
import com.google.android.gms.cast.framework.CastSession as d_2
import com.google.android.gms.cast.framework.SessionManagerListener as k
import com.google.android.gms.common.internal.Preconditions as o_2
import io.reactivex.rxjava3.core.Observable as l_2
import io.reactivex.rxjava3.subjects.PublishSubject as b_2

private const val DEFAULT_CAST_DEVICE_ID = ""

class CastSessionEventListener : k<d_2> {

    private val subject = b_2.create<CastSessionEvent>()

    private var interruptedContentType: InterruptedContentType? = null

    fun listen(): l_2<CastSessionEvent> {
        return subject
    }

    override fun onSessionEnded(session: d_2, error: Int) {
        // Falls back to Unknown when neither Ending nor an eligible suspension recorded a type.
        subject.onNext(
            CastSessionEvent.Ended(
                interruptedContentType = interruptedContentType ?: InterruptedContentType.Unknown
            )
        )
        // Cleared after emitting so a later session never inherits this value.
        interruptedContentType = null
    }

    override fun onSessionEnding(session: d_2) {
        // Recorded before Ending is emitted, replacing any value kept from a suspension.
        interruptedContentType = session.getInterruptedContentType()
        subject.onNext(CastSessionEvent.Ending)
    }

    override fun onSessionResumeFailed(session: d_2, error: Int) {
        subject.onNext(CastSessionEvent.ResumeFailed)
    }

    override fun onSessionResumed(session: d_2, wasSuspended: Boolean) {
        subject.onNext(CastSessionEvent.Resumed)
    }

    override fun onSessionResuming(session: d_2, sessionId: String) {
        subject.onNext(CastSessionEvent.Resuming)
    }

    override fun onSessionStartFailed(session: d_2, error: Int) {
        subject.onNext(CastSessionEvent.StartFailed)
    }

    override fun onSessionStarted(session: d_2, sessionId: String) {
        o_2.checkMainThread()
        // Uses DEFAULT_CAST_DEVICE_ID when the device has no friendly name.
        val deviceId = session.castDevice.friendlyName ?: DEFAULT_CAST_DEVICE_ID
        subject.onNext(CastSessionEvent.Started(deviceName = deviceId))
    }

    override fun onSessionStarting(session: d_2) {
        subject.onNext(CastSessionEvent.Starting)
    }

    override fun onSessionSuspended(session: d_2, reason: Int) {
        // Only suspensions with reason 1 or 2 remember what was playing
        if (reason == 1 || reason == 2) {
            interruptedContentType = session.getInterruptedContentType()
        }
        // Other suspension reasons leave any earlier recorded value in place.
        subject.onNext(CastSessionEvent.Suspended)
    }
}
