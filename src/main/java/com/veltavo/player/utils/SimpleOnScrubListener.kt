/*
 * Turns media3 TimeBar scrub callbacks into an RxJava stream. Each start, move and stop callback
 * becomes a ScrubAction carrying the bar and position. The action is pushed into a subject that
 * subscribers reach through observe().
 */
package com.veltavo.player.utils

import androidx.media3.ui.TimeBar
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class SimpleOnScrubListener : TimeBar.OnScrubListener {

    sealed class ScrubAction(
        open val timeBar: TimeBar,
        open val positionMs: Long
    ) {
        data class Start(
            override val timeBar: TimeBar,
            override val positionMs: Long
        ) : ScrubAction(timeBar, positionMs)
        data class Move(
            override val timeBar: TimeBar,
            override val positionMs: Long
        ) : ScrubAction(timeBar, positionMs)
        data class Stop(
            override val timeBar: TimeBar,
            override val positionMs: Long
        ) : ScrubAction(timeBar, positionMs)
    }

    /**
     * A PublishSubject does not replay, so subscribers only see actions emitted after they
     * subscribe.
     */
    private val subject: Subject<ScrubAction> = PublishSubject.create()

    fun observe(): Observable<ScrubAction> {
        return subject
    }

    override fun onScrubStart(timeBar: TimeBar, positionMs: Long) {
        subject.onNext(ScrubAction.Start(timeBar, positionMs))
    }

    override fun onScrubMove(timeBar: TimeBar, positionMs: Long) {
        subject.onNext(ScrubAction.Move(timeBar, positionMs))
    }

    /**
     * The canceled flag is not carried into the Stop action, so downstream a canceled scrub looks
     * the same as a completed one.
     */
    override fun onScrubStop(timeBar: TimeBar, positionMs: Long, canceled: Boolean) {
        subject.onNext(ScrubAction.Stop(timeBar, positionMs))
    }
}
