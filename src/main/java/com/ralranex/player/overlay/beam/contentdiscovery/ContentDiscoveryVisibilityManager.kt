/*
 * Animates the content discovery overlay for Boolean visibility changes. Showing slides the root
 * holder and fades in the tab container and dismiss button after a delay. Hiding slides the holder
 * by a fixed distance and fades out the root. setupOverlayRootView must be called first; without a
 * root view, animations do nothing and the maximum duration is 0. Visibility requests go to the
 * base class and then to the player overlay callbacks under this overlay id.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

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

internal class ContentDiscoveryVisibilityManager(
    handler: Handler,
    private val overlayId: String,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    private val animationEndCallback: OverlayTransition.AnimationCallback
) : OverlayVisibilityManager<Boolean>(handler) {
    override var contentTabsVisibility = true
    private var rootView: View? = null

    /**
     * Either entry may be null if the id is not in the layout; the caller skips null entries.
     */
    private fun getFadeInAnimationViews(rootView: View) = listOf(
        rootView.findViewById<View>(R.id.tab_content_view_container),
        rootView.findViewById<View>(R.id.content_discovery_overlay_dismiss_button)
    )

    override fun cancelAnimation() {
        rootView?.clearAnimation()
    }

    override fun setupOverlayRootView(view: View) {
        rootView = view
    }

    override fun startAnimation(overlayVisibility: Boolean) {
        // A request made while an animation is still running is dropped, not queued.
        if (!isAnimationFinished) {
            return
        }

        rootView?.let { rootView ->
            onAnimationStarted(overlayVisibility)
            val resources = rootView.resources
            if (overlayVisibility) {
                getFadeInAnimationViews(rootView).forEach { view ->
                    view?.applyFadeInAnimation(
                        startOffset = resources.getInteger(R.integer.psdk_beam_cdo_fade_in_animation_delay_ms).toLong()
                    )
                }
                // The slide-in uses a relative delta from a dimension resource and the transit
                // duration resource.
                rootView.findViewById<View>(R.id.psdk_beam_cdo_root_view_holder)?.applySlidingAnimation(
                    AnimationType.Relative(
                        toYDelta = resources.getFloatDimen(R.dimen.psdk_beam_cdc_default_sliding_percentage)
                    ),
                    R.integer.psdk_beam_cdc_transit_animation_duration_ms
                )
            } else {
                // The slide-out uses an absolute pixel distance and passes no explicit duration.
                rootView.findViewById<View>(R.id.psdk_beam_cdo_root_view_holder)?.applySlidingAnimation(
                    AnimationType.Absolute(
                        resources.getFloatDimen(R.dimen.psdk_beam_cdc_default_sliding_distance_px)
                    )
                )
                // fillAfter is false, so the root does not stay in its faded state afterwards.
                // Only this hide path invokes the animation end listener, and only when the fade
                // ends.
                rootView.applyFadeOutAnimation(fillAfter = false) { animationEndCallback.listener?.invoke() }
            }
        }
    }

    /**
     * Showing takes the longer of the slide and the delayed fade. For example, a transit of 300, a
     * fade of 200 and a delay of 150 give max(300, 350) = 350. Hiding takes the longer of the fade
     * and slide durations.
     */
    override fun getMaxAnimationDurationMs(visibilityChangeInfo: Boolean): Long {
        rootView?.context?.let { context ->
            return if (visibilityChangeInfo) {
                max(
                    context.getAnimationDurationMs(R.integer.psdk_beam_cdc_transit_animation_duration_ms),
                    context.getAnimationDurationMs(R.integer.psdk_beam_cdc_default_fading_animation_duration_ms) +
                            context.getAnimationDurationMs(R.integer.psdk_beam_cdo_fade_in_animation_delay_ms)
                )
            } else {
                max(
                    context.getAnimationDurationMs(R.integer.psdk_beam_cdc_default_fading_animation_duration_ms),
                    context.getAnimationDurationMs(R.integer.psdk_beam_cdc_default_sliding_animation_duration_ms)
                )
            }
        }

        // Reached when there is no root view or context.
        return 0
    }

    override fun requestOverlayVisibilityChange(visibilityChangeInfo: Boolean) {
        // Base handling runs first, then the player is told about the change for this overlay id.
        super.requestOverlayVisibilityChange(visibilityChangeInfo)
        playerOverlayCallbacks.requestVisibilityChange(overlayId, visibilityChangeInfo)
    }
}
