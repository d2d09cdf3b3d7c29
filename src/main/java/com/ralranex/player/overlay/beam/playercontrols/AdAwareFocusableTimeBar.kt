/*
 * Draws the player seek bar on top of AdAwareTimeBar, adding a live-edge segment, a trick-play
 * segment and rounded ad markers, and shrinking the bar on TV while it lacks focus. update() turns
 * liveEdgePosition into the liveBar pixel range before delegating to the base update. drawTimeBar
 * then paints its layers in a fixed order: unplayed, buffered, live, played (with the trick-play
 * stretch), then ad markers. Because each layer is painted over the ones before it, markers and
 * played progress stay visible over the rest. setIsTrickPlaying records the scrubber's current
 * right edge as the trick-play anchor.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import com.veltavo.player.ui.common.ui.AdAwareTimeBar
import com.veltavo.player.utils.isTelevision

internal class AdAwareFocusableTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AdAwareTimeBar(context, attrs, defStyleAttr) {

    /**
     * While true, drawTimeBar splits the played range at posBeforeTrickPlay.
     */
    private var isTrickPlaying: Boolean = false
    /**
     * Pixel x, not a time: scrubberBar.right captured when trick-play mode is toggled.
     */
    private var posBeforeTrickPlay: Int = 0
    /**
     * Media time measured in the same units as duration; -1 means no live segment is computed.
     */
    private var liveEdgePosition: Long = -1L
    private val liveBar: Rect = Rect()
    private val livePaint: Paint = Paint()
    private val trickPlayPaint: Paint = Paint().apply { isAntiAlias = true }

    /**
     * Path.addRoundRect reads eight values as x/y radius pairs for top-left, top-right,
     * bottom-right and bottom-left; this sets all four corners.
     */
    private fun getRoundCornersAll(radius: Float): FloatArray = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

    /**
     * Rounds only the top-left and bottom-left corners, used for shapes starting at the bar's left
     * edge.
     */
    private fun getRoundCornersLeft(radius: Float): FloatArray = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)

    private fun getRoundCornersRight(radius: Float): FloatArray = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)

    /**
     * On TV the playhead is drawn only while the bar has focus; other devices always draw it.
     */
    override fun drawPlayhead(canvas: Canvas) {
        if (!context.isTelevision() || isFocused) {
            super.drawPlayhead(canvas)
        }
    }

    override fun drawTimeBar(canvas: Canvas) {
        // Example: a progress bar 8 px tall on an unfocused TV gives curBarHeight 4, a corner
        // radius of 2 and start at centerY - 2, keeping the thinner bar vertically centred.
        val curBarHeight = if (context.isTelevision() && !isFocused) progressBar.height() / 2 else progressBar.height()
        val barCornerRadius = curBarHeight / 2f
        val start: Int = progressBar.centerY() - curBarHeight / 2
        val end: Int = start + curBarHeight
        // With no known duration, no positions can be mapped to pixels, so only a full-width
        // unplayed track is drawn.
        if (duration <= 0) {
            canvas.drawRoundRect(
                progressBar.left.toFloat(),
                start.toFloat(),
                progressBar.right.toFloat(),
                end.toFloat(),
                barCornerRadius,
                barCornerRadius,
                unplayedPaint,
            )
            return
        }

        val bufferStartX: Int = bufferedBar.left
        val bufferEndX: Int = bufferedBar.right
        val adMarkerOffset: Int = adMarkerWidth / 2
        // Unplayed starts after whichever is furthest right: the bar start, the buffered end or
        // the played end.
        val unplayedStartX: Int = maxOf(maxOf(progressBar.left, bufferEndX), scrubberBar.right)
        when {
            unplayedStartX < progressBar.right -> {
                val path = Path().apply {
                    addRoundRect(
                        RectF(
                            unplayedStartX.toFloat(),
                            start.toFloat(),
                            progressBar.right.toFloat(),
                            end.toFloat(),
                        ),
                        getRoundCornersAll(barCornerRadius),
                        Path.Direction.CW,
                    )
                }
                canvas.drawPath(path, unplayedPaint)
            }
        }

        // Buffered is drawn only past the played region so it never covers played progress.
        val bufferedStartX = maxOf(bufferStartX, scrubberBar.right)
        when {
            bufferEndX > bufferedStartX -> {
                canvas.drawRect(
                    bufferedStartX.toFloat(),
                    start.toFloat(),
                    bufferEndX.toFloat(),
                    end.toFloat(),
                    bufferedPaint,
                )
            }
        }

        when {
            // liveBar is filled only by update() when a live edge is set.
            liveBar.width() > 0 -> {
                canvas.drawRect(
                    liveBar.left.toFloat(),
                    start.toFloat(),
                    liveBar.right.toFloat(),
                    end.toFloat(),
                    livePaint,
                )
            }
        }

        when {
            scrubberBar.width() > 0 -> {
                val sr = RectF(scrubberBar.left.toFloat(), start.toFloat(), scrubberBar.right.toFloat(), end.toFloat())
                // In trick play, solid played progress stops at the anchor, and trickPlayPaint
                // fills from the anchor up to the current scrubber position.
                if (isTrickPlaying) {
                    sr.left = progressBar.left.toFloat()
                    sr.right = posBeforeTrickPlay.toFloat()
                    canvas.drawRect(
                        RectF(
                            posBeforeTrickPlay.toFloat(),
                            start.toFloat(),
                            scrubberBar.right.toFloat(),
                            end.toFloat(),
                        ),
                        trickPlayPaint,
                    )
                }

                val path = Path().apply {
                    addRoundRect(sr, getRoundCornersLeft(barCornerRadius), Path.Direction.CW)
                }
                canvas.drawPath(path, playedPaint)
            }
        }

        val adGroupCount: Int = this.adGroupCount
        when {
            adGroupCount == 0 -> {
                return
            }
        }
        // Null arrays become empty, so the index check below skips every group rather than
        // failing.
        val localAdGroupTimesMs: LongArray = adGroupTimesMs ?: longArrayOf()
        val localPlayedAdGroups: BooleanArray = playedAdGroups ?: booleanArrayOf()
        for (i: Int in 0 until adGroupCount) when {
            // Groups without both a time and a played flag are not drawn.
            i in localAdGroupTimesMs.indices && i in localPlayedAdGroups.indices -> {
                val adGroupTimeInDurationUs = maxOf(0L, minOf(localAdGroupTimesMs[i], duration))
                // Example: duration 100000, an ad at 50000 and a 200 px bar give position 100.
                // With adMarkerWidth 4 the offset is 98, which is clamped to 0..196, so the marker
                // spans left+98 to left+102.
                val progressBarPosition = adGroupTimeInDurationUs * progressBar.width() / duration
                val markerOffset = progressBarPosition.toInt() - adMarkerOffset
                val markerPositionPixels = minOf(progressBar.width() - adMarkerWidth, maxOf(0, markerOffset))
                val offsetXAbsolute = progressBar.left + markerPositionPixels
                // A marker is shown as played once playback has passed its time.
                val markerPaint = if (adGroupTimeInDurationUs < position) playedAdMarkerPaint else adMarkerPaint
                when {
                    // A first marker flush with the bar's left edge gets left-rounded corners to
                    // match the bar's rounded end.
                    i == 0 && offsetXAbsolute == progressBar.left -> {
                        val path = Path().apply {
                            addRoundRect(
                                RectF(
                                    offsetXAbsolute.toFloat(),
                                    start.toFloat(),
                                    (offsetXAbsolute + adMarkerWidth).toFloat(),
                                    end.toFloat(),
                                ),
                                getRoundCornersLeft(barCornerRadius),
                                Path.Direction.CW,
                            )
                        }
                        canvas.drawPath(path, markerPaint)
                    }
                    // Likewise, a last marker pinned to the right edge gets right-rounded corners.
                    i == adGroupCount - 1 && offsetXAbsolute == progressBar.right - adMarkerWidth -> {
                        val path = Path().apply {
                            addRoundRect(
                                RectF(
                                    offsetXAbsolute.toFloat(),
                                    start.toFloat(),
                                    (offsetXAbsolute + adMarkerWidth).toFloat(),
                                    end.toFloat(),
                                ),
                                getRoundCornersRight(barCornerRadius),
                                Path.Direction.CW,
                            )
                        }
                        canvas.drawPath(path, markerPaint)
                    }
                    else -> {
                        canvas.drawRect(
                            offsetXAbsolute.toFloat(),
                            start.toFloat(),
                            (offsetXAbsolute + adMarkerWidth).toFloat(),
                            end.toFloat(),
                            markerPaint,
                        )
                    }
                }
                // Passes each marker's index and pixel bounds on after it has been drawn.
                onDrawAdMarker(i, offsetXAbsolute, start, end, offsetXAbsolute + adMarkerWidth)
            }
        }
    }

    /**
     * Returns null in place of the base class's progress text.
     */
    override fun getProgressText(): String? = null

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        when {
            // If the node offers a click action, its class name is overwritten with a single
            // space.
            info?.actionList?.contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK) == true -> info.setClassName(" ")
        }
    }

    fun setIsTrickPlaying(isTrickPlaying: Boolean) {
        // The anchor is taken on every call, whether trick play is being turned on or off.
        posBeforeTrickPlay = scrubberBar.right
        this.isTrickPlaying = isTrickPlaying
    }

    fun setLiveColor(bufferedColor: Int) {
        livePaint.apply {
            isAntiAlias = true
            color = bufferedColor
        }

        // Only the seek area is redrawn to apply the new live colour.
        invalidate(this.seekBounds)
    }

    fun setLiveEdgePosition(liveEdgePosition: Long) {
        when {
            // Repeated values are ignored, so update() runs only when the edge actually moves.
            this.liveEdgePosition != liveEdgePosition -> {
                this.liveEdgePosition = liveEdgePosition
                update()
            }
        }
    }

    fun setTrickPlayColor(trickPlayColor: Int) {
        trickPlayPaint.color = trickPlayColor
    }

    override fun update() {
        when {
            liveEdgePosition > -1L -> {
                liveBar.set(progressBar)
                when {
                    duration > 0L -> {
                        // Example: a 300 px bar, liveEdgePosition 60000 and duration 120000 give
                        // 150 px. The right edge is clamped to the bar's end, and the live segment
                        // collapses to zero width when the duration is unknown.
                        val livePosition: Int = (progressBar.width() * liveEdgePosition / duration).toInt()
                        liveBar.right = minOf(progressBar.left + livePosition, progressBar.right)
                    }
                    else -> liveBar.right = progressBar.left
                }
            }
        }
        // Runs after liveBar is set so the base update works with the current live range.
        super.update()
    }
}
