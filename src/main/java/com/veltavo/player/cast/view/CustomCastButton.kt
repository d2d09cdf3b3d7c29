package com.veltavo.player.cast.view

import android.content.Context
import android.util.AttributeSet
import androidx.mediarouter.app.MediaRouteButton

/**
 * Custom cast button
 */
class CustomCastButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MediaRouteButton(context, attrs, defStyleAttr) {

    /**
     * Hides the button completely while it is disabled, so it takes no space in the layout.
     */
    public override fun drawableStateChanged() {
        super.drawableStateChanged()
        // GONE rather than INVISIBLE frees the layout space, and this reruns whenever the enabled
        // state changes.
        visibility = if (isEnabled) VISIBLE else GONE
    }
}
