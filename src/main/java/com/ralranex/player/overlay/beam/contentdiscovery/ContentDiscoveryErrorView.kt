/*
 * Error panel for content discovery that inflates its own layout into itself when built and lets
 * callers restyle its message text from styling overrides.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.applyStylingOverrides

internal class ContentDiscoveryErrorView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily, after init has inflated the layout; if the id is missing, the result is
     * null and styling does nothing.
     */
    private val errorTextView: TextView? by lazy { findViewById(R.id.psdk_beam_cdo_error_view_text) }

    init {
        LayoutInflater.from(context).inflate(R.layout.psdk_beam_cdo_error_view, this, true)
        // Set after inflation so the panel asks to fill its parent in both directions.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    internal fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        // Only the error message text style is applied; other override fields are ignored here.
        errorTextView?.applyStylingOverrides(stylingOverrides.discoverableContentErrorMessageTextStyle)
    }
}
