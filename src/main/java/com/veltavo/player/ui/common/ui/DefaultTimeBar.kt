/*
 * Draws a seekable playback time bar and turns touch and D-pad input into media3 scrub callbacks.
 * The player's setters store millisecond times and call update, which cuts the right edges of
 * bufferedBar and scrubberBar inside progressBar; onLayout places seekBounds and progressBar
 * first, and onDraw only paints the rects it is given. While a scrub lasts, a private scrub
 * position replaces the player's position for drawing, and every registered OnScrubListener hears
 * its start, each move and its stop. Subclasses read the rects, paints and times, and replace the
 * drawing steps.
 */
package com.veltavo.player.ui.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.media3.ui.TimeBar
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The player's time bar: a media3 [TimeBar] drawn as a track with buffered, played and ad-marker
 * sections and a scrubber, whose bars, paints and positions subclasses read and whose drawing
 * steps ([drawTimeBar], [drawPlayhead], [onDrawAdMarker]) they replace.
 */
open class DefaultTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), TimeBar {

    /**
     * The touch band across the padded width, set in onLayout. A touch starts a scrub only inside
     * it, and every invalidate is limited to it.
     */
    protected val seekBounds = Rect()
    /**
     * The visible track, barHeight tall and centred in seekBounds. Every time-to-pixel conversion
     * uses its left edge and width.
     */
    protected val progressBar = Rect()
    /**
     * bufferedBar and scrubberBar keep progressBar's left, top and bottom; update moves only their
     * right edges.
     */
    protected val bufferedBar = Rect()
    protected val scrubberBar = Rect()
    protected val playedPaint = Paint().apply { color = DEFAULT_PLAYED_COLOR }
    protected val bufferedPaint = Paint().apply { color = DEFAULT_BUFFERED_COLOR }
    protected val unplayedPaint = Paint().apply { color = DEFAULT_UNPLAYED_COLOR }
    protected val adMarkerPaint = Paint().apply { color = DEFAULT_AD_MARKER_COLOR }
    protected val playedAdMarkerPaint = Paint().apply { color = DEFAULT_PLAYED_AD_MARKER_COLOR }
    /**
     * Anti-aliased because the default scrubber is drawn as a circle.
     */
    private val scrubberPaint = Paint().apply { isAntiAlias = true; color = DEFAULT_PLAYED_COLOR }
    /**
     * Each dp size is multiplied by density and truncated. At density 2.0 the bar is 8 px, the
     * touch band 52 px, an ad marker 8 px and the scrubber 24 px.
     */
    private val density = context.resources.displayMetrics.density
    private val barHeight = (DEFAULT_BAR_HEIGHT_DP * density).toInt()
    private val touchTargetHeight = (DEFAULT_TOUCH_TARGET_HEIGHT_DP * density).toInt()
    protected val adMarkerWidth = (DEFAULT_AD_MARKER_WIDTH_DP * density).toInt()
    private val scrubberDiameter = (DEFAULT_SCRUBBER_DIAMETER_DP * density).toInt()
    /**
     * A set, so a listener added twice is called once. The copy-on-write set also lets a callback
     * add or remove listeners without disturbing the forEach that is running.
     */
    private val listeners = CopyOnWriteArraySet<TimeBar.OnScrubListener>()

    /**
     * Starts at the large negative C_TIME_UNSET, so every duration <= 0 check treats the bar as
     * having no duration until setDuration gives one.
     */
    protected var duration = C_TIME_UNSET
        private set
    protected var position = 0L
        private set
    protected var bufferedPosition = 0L
        private set
    /**
     * Only the first adGroupCount entries are drawn, and drawTimeBar also stops at the shorter of
     * the two arrays.
     */
    protected var adGroupTimesMs: LongArray? = null
        private set
    protected var playedAdGroups: BooleanArray? = null
        private set
    protected var adGroupCount = 0
        private set
    /**
     * Only one step mode is active at a time: each setter unsets the other. By default a key press
     * moves a twentieth of the duration.
     */
    private var keyTimeIncrement = C_TIME_UNSET
    private var keyCountIncrement = DEFAULT_INCREMENT_COUNT
    private var scrubbing = false
    private var scrubPosition = 0L
    /**
     * 1 or 0, set by showScrubber and hideScrubber. drawPlayhead multiplies the diameter by it and
     * draws nothing at 0.
     */
    private var scrubberScale = 1f
    private var scrubberDrawable: Drawable? = null

    init {
        // Makes the bar able to take D-pad focus, which onKeyDown needs.
        isFocusable = true
    }

    /**
     * Each colour setter redraws only seekBounds, because all drawing happens inside it.
     */
    fun setPlayedColor(playedColor: Int) { playedPaint.color = playedColor; invalidate(seekBounds) }
    fun setScrubberColor(scrubberColor: Int) { scrubberPaint.color = scrubberColor; invalidate(seekBounds) }
    fun setBufferedColor(bufferedColor: Int) { bufferedPaint.color = bufferedColor; invalidate(seekBounds) }
    fun setUnplayedColor(unplayedColor: Int) { unplayedPaint.color = unplayedColor; invalidate(seekBounds) }
    fun setAdMarkerColor(adMarkerColor: Int) { adMarkerPaint.color = adMarkerColor; invalidate(seekBounds) }
    fun setPlayedAdMarkerColor(color: Int) { playedAdMarkerPaint.color = color; invalidate(seekBounds) }

    /** Shows the scrubber at full size; the animation time is not used by this bar. */
    fun showScrubber(showAnimationDurationMs: Long) { scrubberScale = 1f; invalidate(seekBounds) }

    /**
     * At scale 0 drawPlayhead returns before drawing; the duration argument is not read.
     */
    fun hideScrubber(hideAnimationDurationMs: Long) { scrubberScale = 0f; invalidate(seekBounds) }

    /** Draws the scrubber with this image instead of a plain dot; null goes back to the dot. */
    fun setScrubberDrawable(drawable: Drawable?) { scrubberDrawable = drawable; invalidate(seekBounds) }

    /** Width and height of the scrubber in pixels. */
    fun getScrubberDimensions(): IntArray = intArrayOf(scrubberDiameter, scrubberDiameter)

    override fun addListener(listener: TimeBar.OnScrubListener) { listeners.add(listener) }
    override fun removeListener(listener: TimeBar.OnScrubListener) { listeners.remove(listener) }

    /**
     * Fixed-time steps: positionIncrement returns this value as it is.
     */
    override fun setKeyTimeIncrement(time: Long) {
        keyCountIncrement = C_INDEX_UNSET
        keyTimeIncrement = time
    }

    /**
     * Count steps: each press moves duration / count, so 600000 ms with a count of 20 gives 30000
     * ms.
     */
    override fun setKeyCountIncrement(count: Int) {
        keyCountIncrement = count
        keyTimeIncrement = C_TIME_UNSET
    }

    /**
     * An unchanged position returns early, which skips the relayout and the new description.
     */
    override fun setPosition(position: Long) {
        if (this.position == position) return
        this.position = position
        // Updates the description accessibility reads; 95500 of 600000 ms gives "95 / 600".
        contentDescription = getProgressText()
        update()
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        if (this.bufferedPosition == bufferedPosition) return
        this.bufferedPosition = bufferedPosition
        update()
    }

    override fun setDuration(duration: Long) {
        if (this.duration == duration) return
        this.duration = duration
        // Without a duration, touches can no longer map to times, so a running scrub ends as
        // cancelled.
        if (scrubbing && duration == C_TIME_UNSET) stopScrubbing(true)
        update()
    }

    /**
     * Milliseconds per pixel: 120000 ms over 600 px gives 200, because updating faster than that
     * would move nothing. Before layout, or without a duration, it returns Long.MAX_VALUE.
     */
    override fun getPreferredUpdateDelay(): Long {
        val widthPx = progressBar.width()
        return if (widthPx == 0 || duration <= 0) Long.MAX_VALUE else duration / widthPx
    }

    override fun setAdGroupTimesMs(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {
        this.adGroupCount = adGroupCount
        this.adGroupTimesMs = adGroupTimesMs
        this.playedAdGroups = playedAdGroups
        update()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling the bar mid-scrub cancels the scrub, so listeners still get onScrubStop.
        if (scrubbing && !enabled) stopScrubbing(true)
    }

    override fun onDraw(canvas: Canvas) {
        // save and restore keep canvas changes made by an overridden step from reaching the next
        // step.
        canvas.save()
        drawTimeBar(canvas)
        drawPlayhead(canvas)
        canvas.restore()
    }

    /** Draws the track: unplayed, buffered, played and the ad markers. */
    protected open fun drawTimeBar(canvas: Canvas) {
        val top = progressBar.top.toFloat()
        val bottom = progressBar.bottom.toFloat()
        canvas.drawRect(progressBar.left.toFloat(), top, progressBar.right.toFloat(), bottom, unplayedPaint)
        // Without a duration only the empty track is drawn.
        if (duration <= 0) return
        canvas.drawRect(bufferedBar.left.toFloat(), top, bufferedBar.right.toFloat(), bottom, bufferedPaint)
        canvas.drawRect(scrubberBar.left.toFloat(), top, scrubberBar.right.toFloat(), bottom, playedPaint)
        val times = adGroupTimesMs ?: return
        val played = playedAdGroups ?: return
        for (i in 0 until minOf(adGroupCount, times.size, played.size)) {
            // Times outside 0..duration are clamped so markers stay on the track.
            val time = times[i].coerceIn(0L, duration)
            // The marker is centred on its time, then kept inside the track. With a 600 px track,
            // 60000 ms, an 8 px marker and 30000 ms, left is 296; at 60000 ms, 596 is clamped to
            // 592.
            val left = progressBar.left + minOf(
                progressBar.width() - adMarkerWidth,
                maxOf(0, (time * progressBar.width() / duration).toInt() - adMarkerWidth / 2),
            )
            canvas.drawRect(left.toFloat(), top, (left + adMarkerWidth).toFloat(), bottom, if (played[i]) playedAdMarkerPaint else adMarkerPaint)
            onDrawAdMarker(i, left, progressBar.top, progressBar.bottom, left + adMarkerWidth)
        }
    }

    /** Draws the scrubber at the played end. */
    protected open fun drawPlayhead(canvas: Canvas) {
        if (duration <= 0 || scrubberScale == 0f) return
        // The scrubber sits at the played section's right end, kept within the track.
        val x = scrubberBar.right.coerceIn(scrubberBar.left, progressBar.right)
        // With a 24 px diameter at scale 1, the radius is 12.
        val radius = (scrubberDiameter * scrubberScale / 2).toInt()
        // A drawable gets a square of that radius around the centre; with no drawable, a circle is
        // drawn in scrubberPaint.
        scrubberDrawable?.let {
            it.setBounds(x - radius, scrubberBar.centerY() - radius, x + radius, scrubberBar.centerY() + radius)
            it.draw(canvas)
        } ?: canvas.drawCircle(x.toFloat(), scrubberBar.centerY().toFloat(), radius.toFloat(), scrubberPaint)
    }

    /** Called with each ad marker's bounds as it is drawn. */
    protected open fun onDrawAdMarker(markerIndex: Int, left: Int, top: Int, bottom: Int, right: Int) = Unit

    /** The spoken position, "position of duration" in seconds. */
    protected open fun getProgressText(): String? =
        "${position.coerceAtLeast(0) / MS_PER_SECOND} / ${duration.coerceAtLeast(0) / MS_PER_SECOND}"

    /** Lays the buffered and played sections out from the current positions and redraws. */
    protected open fun update() {
        // Both rects start again from the full track, so a smaller time also shrinks them.
        bufferedBar.set(progressBar)
        scrubberBar.set(progressBar)
        // While scrubbing, the bar follows the scrub position, not the player's position.
        val newScrubberTime = if (scrubbing) scrubPosition else position
        if (duration > 0) {
            // Multiplying before dividing keeps precision: 600 px × 45000 / 60000 gives 450 px.
            // The minOf keeps times past the duration inside the track.
            val bufferedPixelWidth = (progressBar.width() * bufferedPosition / duration).toInt()
            bufferedBar.right = minOf(progressBar.left + bufferedPixelWidth, progressBar.right)
            val scrubberPixelPosition = (progressBar.width() * newScrubberTime / duration).toInt()
            scrubberBar.right = minOf(progressBar.left + scrubberPixelPosition, progressBar.right)
        } else {
            // Without a duration, both sections collapse to zero width.
            bufferedBar.right = progressBar.left
            scrubberBar.right = progressBar.left
        }
        invalidate(seekBounds)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        val height = bottom - top
        // Centres the touch band, then the bar inside it. A height of 60 px with a 52 px band
        // gives barY 4 and progressY 4 + (52 − 8) / 2 = 26.
        val barY = (height - touchTargetHeight) / 2
        seekBounds.set(paddingLeft, barY, width - paddingRight, barY + touchTargetHeight)
        val progressY = barY + (touchTargetHeight - barHeight) / 2
        progressBar.set(seekBounds.left, progressY, seekBounds.right, progressY + barHeight)
        // The rects depend on progressBar, so they are laid out again after each layout.
        update()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // UNSPECIFIED takes the touch height, EXACTLY takes the given size, and AT_MOST takes the
        // smaller of the two; the width is always the given size.
        val height = when (heightMode) {
            MeasureSpec.UNSPECIFIED -> touchTargetHeight
            MeasureSpec.EXACTLY -> heightSize
            else -> minOf(touchTargetHeight, heightSize)
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isEnabled) {
            // Read once and negated for left.
            var increment = positionIncrement
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) increment = -increment
                    // If the step changes nothing (at either end, or with no duration), the key
                    // goes to super, so focus can move on.
                    if (scrubIncrementally(increment)) return true
                }
                // Centre or Enter commits a key scrub. When no scrub is running, the key falls
                // through to super.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (scrubbing) {
                    stopScrubbing(false)
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are not consumed while the bar is disabled or has no duration.
        if (!isEnabled || duration <= 0) return false
        val x = event.x.toInt().coerceIn(progressBar.left, progressBar.right)
        // x is clamped to the track, then mapped to a time: x 450 on a 600 px track starting at 0,
        // with 60000 ms, gives 45000. The minimum width of 1 prevents division by zero before
        // layout.
        val time = (x - progressBar.left).toLong() * duration / progressBar.width().coerceAtLeast(1)
        when (event.action) {
            // Only a down inside seekBounds starts a scrub; moves and ups are consumed only while
            // one is running.
            MotionEvent.ACTION_DOWN -> if (seekBounds.contains(event.x.toInt(), event.y.toInt())) {
                startScrubbing(time)
                return true
            }
            MotionEvent.ACTION_MOVE -> if (scrubbing) {
                updateScrubbing(time)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrubbing) {
                // Cancel reports the stop as canceled; Up commits it.
                stopScrubbing(event.action == MotionEvent.ACTION_CANCEL)
                return true
            }
        }
        return false
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Reported as a SeekBar so accessibility services treat the bar as a seek control.
        info?.className = "android.widget.SeekBar"
        info?.contentDescription = getProgressText()
    }

    private val positionIncrement: Long
        get() = if (keyTimeIncrement == C_TIME_UNSET) {
            // An unknown duration gives a step of 0.
            if (duration == C_TIME_UNSET) 0 else duration / keyCountIncrement
        } else {
            keyTimeIncrement
        }

    private fun scrubIncrementally(positionChange: Long): Boolean {
        if (duration <= 0) return false
        // Each press continues from the scrub position, clamped to the duration: 5000 ms minus a
        // 30000 ms step gives 0.
        val previous = if (scrubbing) scrubPosition else position
        val target = (previous + positionChange).coerceIn(0, duration)
        if (target == previous) return false
        // The first press starts a scrub and later presses move it. The scrub ends only through
        // Centre or Enter, setEnabled(false) or a lost duration.
        if (!scrubbing) startScrubbing(target) else updateScrubbing(target)
        update()
        return true
    }

    private fun startScrubbing(scrubPosition: Long) {
        this.scrubPosition = scrubPosition
        scrubbing = true
        isPressed = true
        // Pressed state and the parent's disallowed intercept keep a scrolling parent from taking
        // the gesture.
        parent?.requestDisallowInterceptTouchEvent(true)
        listeners.forEach { it.onScrubStart(this, scrubPosition) }
        update()
    }

    private fun updateScrubbing(scrubPosition: Long) {
        // An unchanged position notifies no listener.
        if (this.scrubPosition == scrubPosition) return
        this.scrubPosition = scrubPosition
        listeners.forEach { it.onScrubMove(this, scrubPosition) }
        update()
    }

    private fun stopScrubbing(canceled: Boolean) {
        scrubbing = false
        isPressed = false
        parent?.requestDisallowInterceptTouchEvent(false)
        // Listeners get the last scrub position, whether the scrub was committed or canceled.
        listeners.forEach { it.onScrubStop(this, scrubPosition, canceled) }
        update()
    }

    companion object {
        /**
         * Sentinel for an unknown time; it is negative, so the duration <= 0 checks cover it.
         */
        const val C_TIME_UNSET = Long.MIN_VALUE + 1
        private const val C_INDEX_UNSET = -1
        private const val MS_PER_SECOND = 1000
        private const val DEFAULT_INCREMENT_COUNT = 20
        private const val DEFAULT_BAR_HEIGHT_DP = 4
        private const val DEFAULT_TOUCH_TARGET_HEIGHT_DP = 26
        private const val DEFAULT_AD_MARKER_WIDTH_DP = 4
        private const val DEFAULT_SCRUBBER_DIAMETER_DP = 12
        private const val DEFAULT_PLAYED_COLOR = 0xFFFFFFFF.toInt()
        private const val DEFAULT_UNPLAYED_COLOR = 0x33FFFFFF
        private const val DEFAULT_BUFFERED_COLOR = 0xCCFFFFFF.toInt()
        private const val DEFAULT_AD_MARKER_COLOR = 0xB2FFFF00.toInt()
        private const val DEFAULT_PLAYED_AD_MARKER_COLOR = 0x33FFFF00
    }
}
