package com.veltavo.player.utils

import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Timer that emits values (the index of the tick) at specific intervals. Relies on rx Observables.
 * @param scheduler The [Scheduler] on which to schedule ticks
 */
internal class Timer(private val scheduler: Scheduler = Schedulers.computation()) {
    private var disposable: Disposable? = null
    private var interval = 0L
    private var timeUnit = TimeUnit.SECONDS
    private var isSingleUse = false
    private var onIntervalCallback: ((count: Long) -> Unit)? = null

    /**
     * Value of the last index emitted.
     */
    private var lastEmittedIndex = 0L

    /**
     * Time at which the timer was last paused.  We use this time to calculate what time to start from after resuming.
     */
    private var pausedTimeNs = 0L
    var isPaused = false
        private set

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun startTimer(intervalOffset: Long) {
        // Ticks are scheduled on the given scheduler but the callback runs on the main thread.
        // Each start or resume restarts the tick index at 0.
        disposable = Observable.interval(intervalOffset, interval, timeUnit, scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { lastEmittedIndex = it }
            .doAfterNext { if (isSingleUse) stop() }
            .subscribe(
                { count -> onIntervalCallback?.invoke(count) },
                { e -> PLogger.e(LOG_TAG, "On timer interval error $e") }
            )
    }

    /**
     * Pauses the timer should it have started
     */
    fun pause() {
        // Does nothing before start, after stop, or when already paused.
        if (!isPaused && disposable?.isDisposed == false) {
            isPaused = true
            pausedTimeNs = System.nanoTime()
            disposable?.dispose()
        }
    }

    /**
     * Resumes the timer if paused
     */
    fun resume() {
        // stop() clears the callback, so resume does nothing after a stop.
        if (isPaused && onIntervalCallback != null) {
            isPaused = false
            val timeDeltaNs = System.nanoTime() - pausedTimeNs
            val timeDelta = timeUnit.convert(timeDeltaNs, TimeUnit.NANOSECONDS)
            // Keeps the tick phase across the pause. Example: interval 5 s, paused for 7 s: 7 % 5
            // = 2, so the next tick is in 3 s. When the remainder is 0 a full interval is used.
            val startDelay = interval - (timeDelta % interval)
            startTimer(startDelay)
        }
    }

    /**
     * Starts the timer
     * @param interval Interval value
     * @param timeUnit Interval time unit. Default is seconds
     * @param isSingleUse Indicate single use timer. Default is false
     * @param onInterval Function  invoked on each interval tick
     */
    fun start(
        interval: Long,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        isSingleUse: Boolean = false,
        onInterval: (count: Long) -> Unit
    ) {
        this.interval = interval
        this.timeUnit = timeUnit
        this.isSingleUse = isSingleUse
        this.onIntervalCallback = onInterval
        disposable?.dispose()
        startTimer(intervalOffset = 0L)
    }

    /**
     * Stops the timer
     */
    fun stop() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        isPaused = false
        lastEmittedIndex = 0L
        pausedTimeNs = 0L
        // Clearing the callback also blocks a later resume until start is called again.
        onIntervalCallback = null
    }

    companion object {
        private const val LOG_TAG = "Timer"
    }
}
