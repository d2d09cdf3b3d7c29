/*
 * Handles overlay visibility with no animation: each request goes through the base manager and is
 * then forwarded to the player callbacks under this overlay's id, and every transition reports
 * zero duration.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import android.os.Handler
import android.view.View
import com.veltavo.player.ui.common.overlay.OverlayTransition
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager

internal class ContentDiscoveryAnimationDisabledVisibilityManager(
    handler: Handler,
    private val overlayId: String,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    private val animationEndCallback: OverlayTransition.AnimationCallback
) : OverlayVisibilityManager<Boolean>(handler) {

    override var contentTabsVisibility = true
    private var rootView: View? = null

    override fun requestOverlayVisibilityChange(visibilityChangeInfo: Boolean) {
        super.requestOverlayVisibilityChange(visibilityChangeInfo)
        playerOverlayCallbacks.requestVisibilityChange(overlayId, visibilityChangeInfo)
    }

    override fun setupOverlayRootView(view: View) {
        rootView = view
    }

    /**
     * Zero for both showing and hiding, whatever the requested visibility.
     */
    override fun getMaxAnimationDurationMs(visibilityChangeInfo: Boolean): Long {
        return 0L
    }

    override fun startAnimation(overlayVisibility: Boolean) {
        // Only hiding fires the end listener, and it fires at once; showing fires nothing, and a
        // null listener is skipped.
        if (!overlayVisibility) {
            animationEndCallback.listener?.invoke()
        }
    }

    override fun cancelAnimation() {}
}
