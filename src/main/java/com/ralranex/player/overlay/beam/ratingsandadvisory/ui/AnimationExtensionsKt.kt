/*
 * Provides fade-in and fade-out helpers for the overlay's views, plus a lookup of the animation
 * duration from resources. Both fades use fillAfter so the final frame holds until their end
 * listener calls clearAnimation.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.ralranex.player.overlay.beam.rating.R

/**
 * Apply fade in animation on [View]
 */
internal fun View.applyFadeInAnimation() {
    val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.psdk_beam_rao_fade_in)
    fadeInAnimation.fillAfter = true
    // The view is made visible before the animation starts, because a GONE or INVISIBLE view would
    // not draw the fade.
    visibility = View.VISIBLE
    fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Clearing drops the held final frame, leaving the view in its plain visible state.
            clearAnimation()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })
    startAnimation(fadeInAnimation)
}

/**
 * Apply fade out animation on [View]
 *
 * [animationEndCallback] will be called after animation is completed.
 */
internal fun View.applyFadeOutAnimation(animationEndCallback: (() -> Unit)? = null) {
    val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.psdk_beam_rao_fade_out)
    fadeOutAnimation.fillAfter = true
    fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // GONE is set before the callback and before clearAnimation, so the callback sees a
            // hidden view and clearing the faded frame cannot flash the view back.
            visibility = View.GONE
            animationEndCallback?.invoke()
            clearAnimation()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })

    startAnimation(fadeOutAnimation)
}

/**
 * Returns ratings and advisories view animation duration from resources
 */
internal fun Context.ratingAndAdvisoriesAnimationDurationMs(): Long {
    // Converts the resource integer to Long to match the millisecond duration the view model
    // takes.
    return resources.getInteger(R.integer.psdk_beam_rao_view_animation_duration_ms).toLong()
}
