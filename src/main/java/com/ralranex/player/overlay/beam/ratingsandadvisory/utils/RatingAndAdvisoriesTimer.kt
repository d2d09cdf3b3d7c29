/*
 * Counts elapsed time on the main thread in one-second ticks and calls a callback once the count
 * reaches the timeout. Calling start subscribes to the tick stream only when no subscription is
 * live. Calling pause drops that subscription but keeps the progress, and resume starts it again
 * from the saved progress. Calling stop drops the subscription and zeroes both the progress and
 * the paused flag.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class RatingAndAdvisoriesTimer(
    private var timeoutMs: Long,
    private var timerEndCallback: () -> Unit
) {

    private val timerDisposable = CompositeDisposable()

    private var isPaused = false
    private var currentProgressInMs: Long = 0L

    fun canResume() = isPaused

    fun pause(): Boolean {
        // A non-zero size means ticks are running; otherwise there is nothing to pause and
        // isPaused stays unchanged.
        if (timerDisposable.size() > 0) {
            isPaused = true
            timerDisposable.clear()
            return true
        }
        return false
    }

    /**
     * Only zeroes progress; a running tick subscription keeps going and counts up from zero.
     */
    fun reset() {
        currentProgressInMs = 0
    }

    fun resume(): Boolean {
        if (isPaused) {
            isPaused = false
            // Each restart begins a fresh one-second interval, so any part of a second elapsed
            // before pause is not counted.
            start()
            return true
        }
        return false
    }

    fun start() {
        if (timerDisposable.size() == 0) {
            Observable.interval(INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Progress grows in whole seconds, so a timeoutMs of 2500 is reached on the
                    // third tick, at 3000.
                    currentProgressInMs += INTERVAL_MS
                    // Still true on every later tick, so the callback repeats each second until
                    // stop or pause clears the subscription.
                    if (currentProgressInMs >= timeoutMs) {
                        timerEndCallback()
                    }
                }.also {
                    timerDisposable.add(it)
                }
        }
    }

    fun stop() {
        isPaused = false
        timerDisposable.clear()
        currentProgressInMs = 0
    }

    private companion object {
        const val INTERVAL_MS = 1000L
    }
}
