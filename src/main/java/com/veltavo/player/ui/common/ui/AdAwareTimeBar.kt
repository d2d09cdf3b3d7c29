/*
 * Extends the default time bar to clamp durations and key steps, remember where ad markers were
 * drawn, and report scrubber geometry in window coordinates. Marker rectangles are cleared
 * whenever ad group times change and rebuilt while drawing. Window offsets are captured on each
 * layout, so the coordinate getters reflect the last layout.
 */
package com.veltavo.player.ui.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import kotlin.math.max
import v3.ScrubberPositions

open class AdAwareTimeBar : DefaultTimeBar, TimeBarViewCoordinatesProvider {

    /**
     * Window x and y of this view, refreshed by onLayout; both stay 0 until the first layout.
     */
    private val absCoordinates = IntArray(2)
    private var adMarkerRects: Array<Rect>? = null
    private var adMarkerCount: Int = 0
    private var scrubRectInWindow = Rect()
    private var keyEventHandlingEnabled = true

    /**
     * Negative durations are clamped, so -1 becomes 0.
     */
    override fun setDuration(duration: Long) = super.setDuration(max(0L, duration))

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getLocationInWindow(absCoordinates)
    }

    override fun setAdGroupTimesMs(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {
        adMarkerRects = null
        adMarkerCount = adGroupCount
        super.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupCount)
    }

    override fun onDrawAdMarker(markerIndex: Int, left: Int, top: Int, bottom: Int, right: Int) {
        // Allocated lazily with one slot per ad group from the last setAdGroupTimesMs call, so
        // markerIndex must stay below that count.
        adMarkerRects = adMarkerRects ?: Array(adMarkerCount) { Rect() }
        adMarkerRects?.let { rects ->
            rects[markerIndex] = Rect(top, left, bottom, right)
        }
    }

    fun setKeyTimeIncrementValue(keyTimeIncrement: Long) {
        // For example, 500 ms becomes 1000 ms, while 5000 ms is kept.
        val minKeyTimeIncrement = max(keyTimeIncrement, MIN_SCRUB_STEP_DURATION)
        setKeyTimeIncrement(minKeyTimeIncrement)
    }

    fun setKeyEventHandlingEnabled(enabled: Boolean) {
        keyEventHandlingEnabled = enabled
    }

    override val scrubberPointInWindow: Point
        get() {
            return Point(scrubberBar.right + absCoordinates[0], absCoordinates[1])
        }

    override val adMarkerRectsInTimeBar: Array<Rect>?
        get() {
            return adMarkerRects
        }

    /**
     * Returns the same Rect instance on every call, overwritten each time, so callers must copy it
     * to keep it.
     */
    override val scrubberRectInWindow: Rect
        get() {
            val scrubberCenterX = ScrubberPositions.calculateCurrentScrubberCenterX(
                scrubberBar.right,
                scrubberBar.left,
                progressBar.right
            )

            scrubRectInWindow.left = scrubberCenterX + absCoordinates[0]
            scrubRectInWindow.top = absCoordinates[1] + scrubberBar.top
            // Width and height come from the first and second entries of getScrubberDimensions().
            scrubRectInWindow.right = scrubberCenterX + absCoordinates[0] + getScrubberDimensions()[0]
            scrubRectInWindow.bottom = absCoordinates[1] + scrubberBar.top + getScrubberDimensions()[1]
            return scrubRectInWindow
        }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning false leaves the key unconsumed, so other handlers can receive it.
        return if (keyEventHandlingEnabled) super.onKeyDown(keyCode, event) else false
    }

    companion object {
        const val MIN_SCRUB_STEP_DURATION: Long = 1000
    }
}
