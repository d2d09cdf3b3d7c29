package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType
import hj.d_2
import hj.k
import rj.o_2
import tu.l_2
import tv.b_2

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
        o_2.c()
        // Uses DEFAULT_CAST_DEVICE_ID when session.k or its d is null.
        val deviceId = session.k?.d ?: DEFAULT_CAST_DEVICE_ID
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
