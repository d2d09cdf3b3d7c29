/*
 * Hosts a content discovery overlay as a ConstraintLayout that calls a native player through a
 * pointer and sends dismissal to a ContentDiscoveryContract. When the view becomes visible it asks
 * native code to display the overlay. Any key release, or Enter pressed down, dismisses the
 * overlay through the contract. A zero pointer means there is no native player, so native calls
 * are skipped; reset() zeroes the pointer and drops the contract.
 */
package tv.milevex.videolib

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralranex.beam.BeamLogger
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryContract

class DiscoverableContentViewProxy constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private var nativePlayerPointer: Long,
    private val overlayTextColor: Int,
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnKeyListener {

    constructor(
        context: Context,
        nativePlayerPointer: Long,
        overlayTextColor: Int,
    ) : this(context, null, 0, nativePlayerPointer, overlayTextColor)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        nativePlayerPointer: Long,
        textColor: Int,
    ) : this(context, attrs = attrs, defStyleAttr = 0, nativePlayerPointer, textColor)


    private external fun nativeOnDisplayContentDiscoveryOverlay(nativePlayerPointer: Long)
    private external fun nativeContentDiscoveryOverlayHasContent(nativePlayerPointer: Long): Boolean

    /**
     * Set through setContentDiscoveryContract; until then, and after reset(), dismiss() does
     * nothing.
     */
    private var contentDiscoveryContract: ContentDiscoveryContract? = null

    fun dismiss() {
        contentDiscoveryContract?.dismissOverlay()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Registers this view as its own key listener on every visibility change, so onKey
        // receives keys from then on.
        this.setOnKeyListener(this)
        if (visibility == View.VISIBLE) {
            BeamLogger.delegate.i("ContentDiscovery: view is visible")

            // A zero pointer means no player, so the native call is skipped and only an error is
            // logged.
            if (nativePlayerPointer != 0L) {
                nativeOnDisplayContentDiscoveryOverlay(nativePlayerPointer)
            } else {
                BeamLogger.delegate.e("Cannot hide view; native player doesn't exist")
            }
        } else {
            BeamLogger.delegate.i("ContentDiscovery: view is hidden: $visibility")
        }
    }

    /**
     * Dismisses when any key is released, then lets the default handling decide whether the event
     * is consumed.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        BeamLogger.delegate.i("ContentDiscovery: key event - dismiss overlay")
        dismiss()
        return super.onKeyUp(keyCode, event)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        BeamLogger.delegate.i("ContentDiscovery: onKey = $keyCode")
        event?.let {
            if (it.action == KeyEvent.ACTION_DOWN) {
                // Only Enter on key-down is consumed; other keys return false so dispatch
                // continues.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    dismiss()
                    return true
                }
            }
        }
        return false
    }

    override fun setOnKeyListener(l: View.OnKeyListener?) {
        super.setOnKeyListener(l)
    }

    override fun setVisibility(visibility: Int) {
        BeamLogger.delegate.i("ContentDiscovery: setVisibility = $visibility")
        super.setVisibility(visibility)
    }

    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int,
        previouslyFocusedRect: Rect?,
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    fun setContentDiscoveryContract(contentDiscoveryContract: ContentDiscoveryContract) {
        this.contentDiscoveryContract = contentDiscoveryContract
    }

    fun hasContent(): Boolean {
        val hasContent: Boolean
        BeamLogger.delegate.i("calling nativeContentDiscoveryOverlayHasContent")

        // With no native player, the view reports no content instead of calling native code.
        hasContent = if (nativePlayerPointer != 0L) {
            nativeContentDiscoveryOverlayHasContent(nativePlayerPointer)
        } else
            false

        return hasContent
    }

    /**
     * Afterwards, visibility changes and content checks skip native calls.
     */
    fun reset() {
        nativePlayerPointer = 0
        contentDiscoveryContract = null
    }
}
