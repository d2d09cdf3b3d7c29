/*
 * Tracks playhead, scrub, and fast-forward or rewind state for the player controls. updatePlayhead
 * feeds in duration and playhead, the scrub callbacks move the scrubbed position and expose
 * scrubbing through LiveData, and the skip getters and checks derive targets and enablement from
 * that state and the config's skip durations. Fast-forward and rewind speeds step independently
 * through the Speed chain, and each speed maps to a skip duration from the config.
 */
package com.ralranex.player.overlay.beam.playercontrols

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.math.max
import kotlin.math.min

class SkipActionManager(
    private val config: PlayerControlsOverlayConfig,
) {

    /**
     * Base for skip targets; updatePlayhead and every scrub callback overwrite it together with
     * contentPlayheadMs.
     */
    private var scrubbedPosition = 0L
    private var contentPlayheadMs = 0L
    private var contentDurationMs = 0L
    private var ffwdSpeed: Speed = Normal
    private var rwdSpeed: Speed = Normal
    /**
     * Timebar position during a drag; it is reset to 0 when the scrub stops.
     */
    private var timebarScrubberPosition = 0L

    private val _seekbarScrubState = MutableLiveData<Boolean>()
    val seekbarScrubState: LiveData<Boolean> = _seekbarScrubState
    var isDVREnabled = true

    fun currentContentPlayheadMs(): Long = contentPlayheadMs

    fun currentRWDSpeed(): Speed = rwdSpeed

    fun currentFFWDSpeed(): Speed = ffwdSpeed

    fun currentFFWDSpeedSkipDuration(): Long = toSpeedMs(ffwdSpeed)

    fun currentRWDSpeedSkipDuration(): Long = toSpeedMs(rwdSpeed)

    fun jumpUpRewind() {
        rwdSpeed = rwdSpeed.nextIncrement()
    }

    fun jumpUpFastForward() {
        ffwdSpeed = ffwdSpeed.nextIncrement()
    }

    fun jumpDownRewind() {
        rwdSpeed = rwdSpeed.nextDecrement()
    }

    fun jumpDownFastForward() {
        ffwdSpeed = ffwdSpeed.nextDecrement()
    }

    fun resetToNormalSpeed() {
        ffwdSpeed = Normal
        rwdSpeed = Normal
    }

    fun isRewinding() = rwdSpeed !is Normal

    fun isFastForwarding() = ffwdSpeed !is Normal

    fun isFFWDorRWDinProgress() = rwdSpeed !is Normal || ffwdSpeed !is Normal

    /**
     * Clamped to the content duration: with a scrubbed position of 58,000, a skip of 10,000 and a
     * duration of 60,000, the target is 60,000.
     */
    val forwardSkipPosition: Long
        get() = min(scrubbedPosition + config.skipForwardDurationMs, contentDurationMs)

    val backwardSkipPosition: Long
        get() = max(scrubbedPosition - config.skipBackwardDurationMs, 0L)

    fun updatePlayhead(duration: Long, playheadMs: Long) {
        contentDurationMs = duration
        contentPlayheadMs = playheadMs
        scrubbedPosition = playheadMs
    }

    fun updateScrubberPosition(scrubbedPosition: Long) {
        this.scrubbedPosition = scrubbedPosition
        contentPlayheadMs = scrubbedPosition
    }

    /**
     * Needs more than one skip left before the end: with duration 60,000, playhead 50,000 and skip
     * 10,000, the 10,000 remaining is not greater, so it is off; DVR being off disables it too.
     */
    fun isForwardSkipEnabled() =
        contentDurationMs - contentPlayheadMs > config.skipForwardDurationMs && isDVREnabled

    /**
     * Only a negative windowOffset counts, lowering the effective playhead; a positive offset is
     * clamped to 0 and has no effect.
     */
    fun isBackwardSkipEnabled(windowOffset: Long) =
        contentPlayheadMs + min(0L, windowOffset) > config.skipBackwardDurationMs && isDVREnabled

    fun currentScrubPosition() = timebarScrubberPosition

    /**
     * True only between onScrubStart and onScrubStop; an unset LiveData counts as not scrubbing.
     */
    fun isScrubbing() = seekbarScrubState.getValue() == true
    fun onScrubStart(toPositionMS: Long) {
        _seekbarScrubState.setValue(true)
        timebarScrubberPosition = toPositionMS
        updateScrubberPosition(toPositionMS)
    }

    fun onScrubMove(toPositionMS: Long) {
        timebarScrubberPosition = toPositionMS
        updateScrubberPosition(toPositionMS)
    }

    fun onScrubStop(toPositionMS: Long) {
        _seekbarScrubState.setValue(false)
        updateScrubberPosition(toPositionMS)
        timebarScrubberPosition = 0L
    }

    private fun toSpeedMs(speed: Speed): Long {
        return when (speed) {
            Speed1X -> config.speedConfig.speed1XMs
            Speed2X -> config.speedConfig.speed2XMs
            Speed3X -> config.speedConfig.speed3XMs
            Speed4X -> config.speedConfig.speed4XMs
            // Normal maps to 0, so there is no skip while that direction is inactive.
            Normal -> 0
        }
    }
}
