/*
 * Drives show, hide and content-tab transitions for the player controls overlay, building on the
 * generic overlay visibility base class. A request goes through requestOverlayVisibilityChange,
 * which passes it to the base class and then reports the target visibility to the overlay
 * callbacks under this overlay's id. startAnimation later takes the pending change info, or builds
 * a Standard one, and runs the matching slide and fade on the root view. The root view is held
 * between setupOverlayRootView and clearOverlayRootView, and while it is null animations do
 * nothing and duration lookups yield 0.
 */
package com.ralranex.player.overlay.beam.playercontrols

import android.content.res.Resources
import android.os.Handler
import android.view.View
import com.veltavo.player.ui.common.overlay.OverlayTransition
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.ralranex.player.overlays.beam.contentdiscovery.common.OverlayVisibilityManager
import com.ralranex.player.overlays.beam.contentdiscovery.common.animation.AnimationType
import com.ralranex.player.overlays.beam.contentdiscovery.common.animation.applyFadeInAnimation
import com.ralranex.player.overlays.beam.contentdiscovery.common.animation.applyFadeOutAnimation
import com.ralranex.player.overlays.beam.contentdiscovery.common.animation.applySlidingAnimation
import com.ralranex.player.overlays.beam.contentdiscovery.common.getAnimationDurationMs
import com.ralranex.player.overlays.beam.contentdiscovery.common.getFloatDimen
import kotlin.math.max

internal class PlayerControlsVisibilityManager(
    handler: Handler,
    private val id: String,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks?,
    private val animationEndCallback: OverlayTransition.AnimationCallback,
    private val animationStartCallBack: OverlayTransition.AnimationCallback,
) :
    OverlayVisibilityManager<PlayerControlsVisibilityManager.VisibilityAnimationType>(handler) {

    /**
     * Set by setupOverlayRootView and cleared by clearOverlayRootView; while null, startAnimation
     * returns early and getMaxAnimationDurationMs returns 0.
     */
    private var rootView: View? = null
    /**
     * When true, showing the controls also makes the content tab container visible; otherwise the
     * container is set to GONE.
     */
    override var contentTabsVisibility = false

    /**
     * Describes the pending change: Standard carries the target show or hide state, while
     * ContentTabSelected always hides the controls with the transit animation.
     */
    sealed interface VisibilityAnimationType {
        data class Standard(val isVisible: Boolean) :
            VisibilityAnimationType

        data object ContentTabSelected :
            VisibilityAnimationType
    }

    override fun setupOverlayRootView(view: View) {
        this.rootView = view
    }

    override fun clearOverlayRootView() {
        rootView = null
    }

    override fun startAnimation(overlayVisibility: Boolean) {
        // A pending Standard change that points the other way is dropped first, so reversing
        // direction mid-animation restarts the animation instead of being ignored by the check
        // below.
        cancelLastVisibilityAnimationIfRequired(overlayVisibility)

        // While another animation is still marked as running, this call does nothing.
        if (!isAnimationFinished) return
        // With no pending request, for example when visibility is toggled directly, a Standard
        // change for the requested state is built here.
        if (currentVisibilityChangeInfo == null) {
            currentVisibilityChangeInfo = VisibilityAnimationType.Standard(overlayVisibility)
        }

        val visibilityChangeInfo =
            (currentVisibilityChangeInfo ?: return) as VisibilityAnimationType
        val rootView = rootView ?: return

        onAnimationStarted(visibilityChangeInfo)
        val resources = rootView.resources
        // A pending ContentTabSelected ignores overlayVisibility and always runs the hide
        // transition.
        when (visibilityChangeInfo) {
            is VisibilityAnimationType.Standard -> applyStandardAnimation(
                visibilityChangeInfo,
                rootView,
                resources
            )

            is VisibilityAnimationType.ContentTabSelected -> applyContentTabSelectedAnimation(
                rootView,
                resources
            )
        }
    }

    override fun getMaxAnimationDurationMs(
        visibilityChangeInfo: PlayerControlsVisibilityManager.VisibilityAnimationType,
    ): Long {
        val rootView = this.rootView ?: return 0L
        val context = rootView.context ?: return 0L
        // Example: with fading at 200 ms and sliding at 300 ms, a Standard change reports 300 ms,
        // since the fade and slide are started together; ContentTabSelected uses its own transit
        // duration.
        return if (visibilityChangeInfo is VisibilityAnimationType.ContentTabSelected) {
            context.getAnimationDurationMs(R.integer.psdk_beam_cdc_transit_animation_duration_ms)
        } else {
            val fadingDuration =
                context.getAnimationDurationMs(R.integer.psdk_beam_cdc_default_fading_animation_duration_ms)
            val slidingDuration =
                context.getAnimationDurationMs(R.integer.psdk_beam_cdc_default_sliding_animation_duration_ms)
            max(fadingDuration, slidingDuration)
        }
    }

    override fun cancelAnimation() {
        rootView?.clearAnimation()
    }

    override fun requestOverlayVisibilityChange(visibilityChangeInfo: VisibilityAnimationType) {
        // Requests made while an animation is running are dropped entirely, so neither the base
        // class nor the overlay callbacks see them.
        if (!isAnimationFinished) return
        super.requestOverlayVisibilityChange(visibilityChangeInfo)

        // A content tab selection is reported to the callbacks as hiding the controls.
        val visibility = when (visibilityChangeInfo) {
            is VisibilityAnimationType.Standard -> visibilityChangeInfo.isVisible
            is VisibilityAnimationType.ContentTabSelected -> false
        }
        playerOverlayCallbacks?.requestVisibilityChange(
            id,
            visibility
        )
    }

    private fun applyStandardAnimation(
        visibilityAnimationType: VisibilityAnimationType.Standard,
        root: View,
        resources: Resources,
    ) {
        if (visibilityAnimationType.isVisible) {
            // The start listener fires before the tab container and slide are set up; the hide
            // branch has no start callback but forwards the end of its fade-out.
            animationStartCallBack.listener?.invoke()
            root.findViewById<View>(R.id.discoverable_content_tab_container)?.visibility =
                if (contentTabsVisibility) View.VISIBLE else View.GONE
            // Showing slides with toYDelta set to the default distance, and hiding uses fromYDelta
            // with the same distance.
            root.findViewById<View>(R.id.psdk_beam_pco_view_holder)?.applySlidingAnimation(
                AnimationType.Absolute(
                    toYDelta = resources.getFloatDimen(R.dimen.psdk_beam_cdc_default_sliding_distance_px)
                )
            )
            root.applyFadeInAnimation()
        } else {
            root.findViewById<View>(R.id.psdk_beam_pco_view_holder)?.applySlidingAnimation(
                AnimationType.Absolute(
                    fromYDelta = resources.getFloatDimen(R.dimen.psdk_beam_cdc_default_sliding_distance_px)
                )
            )
            root.applyFadeOutAnimation(
                animationEndCallback = {
                    animationEndCallback.listener?.invoke()
                }
            )
        }
    }

    private fun applyContentTabSelectedAnimation(root: View, resources: Resources) {
        // The tabs are hidden at once, with no fade of their own.
        root.findViewById<View>(R.id.discoverable_content_tab_container)?.visibility = View.GONE
        // The Relative delta comes from a percentage dimen, and the transit duration resource
        // matches what getMaxAnimationDurationMs reports for this case.
        root.findViewById<View>(R.id.psdk_beam_pco_view_holder)?.applySlidingAnimation(
            AnimationType.Relative(
                toYDelta = resources.getFloatDimen(R.dimen.psdk_beam_cdc_transit_player_control_sliding_distance_percentage)
            ), durationRes = R.integer.psdk_beam_cdc_transit_animation_duration_ms
        )
        root.applyFadeOutAnimation(
            animationEndCallback = {
                animationEndCallback.listener?.invoke()
            }
        )
    }

    /**
     * Only a pending Standard change whose target differs from the new one is cancelled; a
     * ContentTabSelected change or a matching Standard change is left alone. Cancelling clears the
     * pending info, stops the root view's animation and marks the animation finished, so
     * startAnimation can proceed.
     */
    private fun cancelLastVisibilityAnimationIfRequired(visibility: Boolean) {
        val currentChangeInfo = currentVisibilityChangeInfo
        if (currentChangeInfo != null && currentChangeInfo is VisibilityAnimationType.Standard &&
            currentChangeInfo.isVisible != visibility
        ) {
            currentVisibilityChangeInfo = null
            cancelAnimation()
            markAnimationFinished()
        }
    }
}
