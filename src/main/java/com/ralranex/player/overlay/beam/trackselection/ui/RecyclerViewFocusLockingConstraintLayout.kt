/*
 * Provides a constraint layout that ignores requests to clear its focus while it has no parent.
 */
package com.ralranex.player.overlay.beam.trackselection.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A [ConstraintLayout] that only clears focus while it is attached to a parent.
 * */
internal class RecyclerViewFocusLockingConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    override fun clearFocus() {
        // When the layout is detached, the call returns without clearing, so earlier focus state
        // stays until a later call made while attached.
        if (parent != null) {
            super.clearFocus()
        }
    }
}
