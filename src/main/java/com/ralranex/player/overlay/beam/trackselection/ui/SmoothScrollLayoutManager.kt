package com.ralranex.player.overlay.beam.trackselection.ui

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A [LinearLayoutManager] that handles special cases for smooth
 * scrolling, which the default implementation does not.
 */
@Suppress("TooManyFunctions", "UndocumentedPublicClass")
internal class SmoothScrollLayoutManager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun getRowCountForAccessibility(recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Reports zero rows to accessibility services instead of the real item count.
        return 0
    }

    /**
     * Keeps focus on the last item when moving down and on the first item
     * when moving up.
     *
     * @return the view to be focused
     */
    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        // Since `focused` is not always a `ViewHolder`, we need to make sure it has
        // LayoutParams before we try to fetch the position in the `RecyclerView`.
        if (focused.layoutParams !is RecyclerView.LayoutParams) {
            return super.onInterceptFocusSearch(focused, direction)
        }
        val position = getPosition(focused)
        val itemCount = itemCount
        // Returning focused itself keeps focus from leaving either end of the list; with one item,
        // both checks apply.
        return if (position == itemCount - 1 && direction == View.FOCUS_DOWN || position == 0 && direction == View.FOCUS_UP) {
            focused
        } else {
            super.onInterceptFocusSearch(focused, direction)
        }
    }

    /**
     * Smoothly scroll to the given position.
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int,
    ) {
        val context = recyclerView.context
        // A new scroller is built on every call, and starting it stops any smooth scroll still
        // running.
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // This gives 1000 ms per inch, so at 320 dpi each pixel takes about 3.1 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi.toFloat()
                }

                // Delegates to this manager so the scroller follows the layout's orientation and
                // direction.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return this@SmoothScrollLayoutManager.computeScrollVectorForPosition(
                        targetPosition,
                    )
                }
            }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 1000f
    }
}
