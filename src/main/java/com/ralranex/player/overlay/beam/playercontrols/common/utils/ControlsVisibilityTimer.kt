/*
 * Fires a callback on the Android main thread once a delay has passed, and restarts the countdown
 * on every start. Calling start again, clear or release disposes the pending timer so it never
 * fires.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.utils

import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Runs the provided timer end callback once the auto-hide delay
 *  has elapsed after the timer was started.
 */
class ControlsVisibilityTimer(
    private var autoHideDelayMs: Long
) {
    private val timerDisposable = CompositeDisposable()
    private var timerEndCallback: (() -> Unit)? = null

    // clear and start timer
    fun start() {
        clear()

        // The delay is read here, so updateAutoHideDelayMs only affects later starts; the callback
        // is read when the timer fires and is skipped if unset.
        val timerDisposable = Observable
            .timer(autoHideDelayMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ -> timerEndCallback?.invoke() }

        timerDisposable.addTo(this.timerDisposable)
    }

    fun clear() {
        timerDisposable.clear()
    }

    fun release() {
        clear()
    }

    fun setTimerEndCallback(callback: () -> Unit) {
        this.timerEndCallback = callback
    }

    fun updateAutoHideDelayMs(autoHideDelayMs: Long) {
        this.autoHideDelayMs = autoHideDelayMs
    }
}
