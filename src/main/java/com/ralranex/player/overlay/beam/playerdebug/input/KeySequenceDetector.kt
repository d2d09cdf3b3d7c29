/*
 * Watches key events for a DPAD_CENTER gesture and calls the listener once it completes. In simple
 * mode, four releases, each within 500 ms of the previous counted one, trigger it. In advanced
 * mode, one press held longer than 30,000 ms triggers it on release. Both modes share the count
 * and timestamp fields, and a match or any other key clears them through reset, so the caller must
 * route every key event here along with the current mode.
 */
package com.ralranex.player.overlay.beam.playerdebug.input

import android.view.KeyEvent
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayToggleMode

internal class KeySequenceDetector(private val listener: Listener) {
    internal interface Listener {
        fun onKeySequenceDetected()
    }

    private var detectedKeyCount = 0
    /**
     * Holds the last counted release time in simple mode and the first press time in advanced
     * mode; null means no sequence is in progress.
     */
    private var lastEventTimeMs: Long? = null

    fun onKeyEvent(keyEvent: KeyEvent, toggleMode: PlayerDebugOverlayToggleMode) {
        when (toggleMode) {
            PlayerDebugOverlayToggleMode.SIMPLE -> handleKeyEventForSimpleToggleMode(keyEvent)
            PlayerDebugOverlayToggleMode.ADVANCED -> handleKeyEventForAdvancedToggleMode(keyEvent)
        }
    }

    // Detection fires when the key is released after being held down longer than ADVANCED_MODE_TOGGLE_DURATION_MS
    private fun handleKeyEventForAdvancedToggleMode(keyEvent: KeyEvent) {
        // Auto-repeat events are skipped while the key is held, so the stored press time stays
        // that of the first ACTION_DOWN.
        if ((keyEvent.action == ACTION_UP || keyEvent.action == ACTION_DOWN) && keyEvent.repeatCount <= 0) {
            when {
                keyEvent.keyCode == KEY_CODE_TO_DETECT && keyEvent.action == ACTION_DOWN -> {
                    lastEventTimeMs = keyEvent.eventTime
                }
                keyEvent.keyCode == KEY_CODE_TO_DETECT &&
                    keyEvent.action == ACTION_UP && keyEvent.wasDownForAdvancedModeToggleDuration() -> {
                    listener.onKeySequenceDetected()
                    reset()
                }
                else -> reset()
            }
        }
    }

    private fun handleKeyEventForSimpleToggleMode(keyEvent: KeyEvent) {
        if (keyEvent.action == ACTION_UP && keyEvent.repeatCount <= 0) {
            // With nothing recorded, the delta is 0. Releases at 1000, 1300, 1700 and 2100 ms
            // count 1 to 4 and fire. A gap of exactly 500 ms neither resets nor counts.
            val timeSinceLastEvent = keyEvent.eventTime - (lastEventTimeMs ?: keyEvent.eventTime)
            if (keyEvent.keyCode != KEY_CODE_TO_DETECT || timeSinceLastEvent > MAX_DELTA_BETWEEN_EVENTS_MS) {
                reset()
            }
            if (keyEvent.keyCode == KEY_CODE_TO_DETECT &&
                (timeSinceLastEvent < MAX_DELTA_BETWEEN_EVENTS_MS || detectedKeyCount == 0)
            ) {
                detectedKeyCount++
                lastEventTimeMs = keyEvent.eventTime
            }
            if (detectedKeyCount == KEY_EVENTS_IN_SEQUENCE_REQUIRED) {
                listener.onKeySequenceDetected()
                reset()
            }
        }
    }

    private fun KeyEvent.wasDownForAdvancedModeToggleDuration(): Boolean {
        // Returns false when no press was recorded, and the hold must be strictly longer than the
        // limit.
        return lastEventTimeMs?.let { eventTime - it > ADVANCED_MODE_TOGGLE_DURATION_MS } ?: false
    }

    private fun reset() {
        detectedKeyCount = 0
        lastEventTimeMs = null
    }

    companion object {
        const val KEY_EVENTS_IN_SEQUENCE_REQUIRED = 4
        const val KEY_CODE_TO_DETECT = KeyEvent.KEYCODE_DPAD_CENTER
        const val MAX_DELTA_BETWEEN_EVENTS_MS = 500
        const val ADVANCED_MODE_TOGGLE_DURATION_MS = 30_000
    }
}
