@file:JvmName("AnimationExtensionsKt")

package com.ralranex.player.overlays.beam.contentdiscovery.common.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import com.ralranex.player.overlay.beam.overlayuicommon.R
import com.ralranex.player.overlays.beam.contentdiscovery.common.getAnimationDurationMs

/**
 * Apply Fade In animation to a view (Changes its alpha property)
 *
 * @param durationRes time of the animation
 * @param startOffset time from the execution to the beginning of the animation
 * @param animationStartCallback callback to execute at animation start
 */
fun View.applyFadeInAnimation(
    durationRes: Int = R.integer.psdk_beam_cdc_default_fading_animation_duration_ms,
    startOffset: Long = 0L,
    animationStartCallback: (() -> Unit)? = null
) {
    startAnimation(
        AnimationUtils.loadAnimation(context, R.anim.psdk_beam_cdc_fade_in).apply {
            // The final alpha is held only until clearAnimation runs in onAnimationEnd. Visibility
            // is not changed here, so the view must already be visible.
            fillAfter = true
            duration = this@applyFadeInAnimation.context.getAnimationDurationMs(durationRes)
            // A zero or negative offset leaves the offset loaded from the resource in place.
            if (startOffset > 0L) {
                this.startOffset = startOffset
            }
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    animationStartCallback?.invoke()
                }
                override fun onAnimationEnd(animation: Animation?) {
                    clearAnimation()
                }
                override fun onAnimationRepeat(animation: Animation?) = Unit
            })
        }
    )
}

/**
 * Apply Fade Out animation to a view (Changes its alpha property)
 *
 * @param durationRes time of the animation
 * @param fillAfter the view will retain the transformation applied by this effect once it ends
 */
fun View.applyFadeOutAnimation(
    durationRes: Int = R.integer.psdk_beam_cdc_default_fading_animation_duration_ms,
    fillAfter: Boolean = true,
    animationEndCallback: (() -> Unit)? = null
) {
    startAnimation(
        AnimationUtils.loadAnimation(context, R.anim.psdk_beam_cdc_fade_out).apply {
            this.fillAfter = fillAfter
            duration = this@applyFadeOutAnimation.context.getAnimationDurationMs(durationRes)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    // The view is GONE before the callback runs, so the callback sees it hidden.
                    // After that, clearAnimation drops the faded alpha without the view
                    // reappearing.
                    visibility = View.GONE
                    animationEndCallback?.invoke()
                    clearAnimation()
                }
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationStart(animation: Animation?) = Unit
            })
        }
    )
}

/**
 * Apply sliding animation to a view (moving it )
 *
 * @param animationType define from where to where the view goes (absolute or relative position)
 * @param durationRes time of the animation
 */
fun View.applySlidingAnimation(
    animationType: AnimationType,
    durationRes: Int = R.integer.psdk_beam_cdc_default_sliding_animation_duration_ms
) {
    // The values are destructured as from, to, format. Absolute and Relative declare toYDelta
    // first, so callers should use named arguments.
    val (fromYValue, toYValue, animationFormat) = when (animationType) {
        is AnimationType.Relative -> {
            // Relative values are fractions of the view's own height: 0.2 moves it by 20% of its
            // height.
            Triple(animationType.fromYDelta, animationType.toYDelta, Animation.RELATIVE_TO_SELF)
        }
        is AnimationType.Absolute -> {
            // Absolute values are in pixels.
            Triple(animationType.fromYDelta, animationType.toYDelta, Animation.ABSOLUTE)
        }
    }

    startAnimation(
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            animationFormat, fromYValue,
            animationFormat, toYValue
        ).apply {
            duration = context.getAnimationDurationMs(durationRes)
            interpolator = DecelerateInterpolator()
            // A TranslateAnimation does not move the layout. Once clearAnimation runs at the end,
            // the view draws at its layout position again, even when toYDelta is not 0.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) = clearAnimation()
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationStart(animation: Animation?) = Unit
            })
        }
    )
}
