/*
 * Extension helpers for Android views. Two helpers act only on TV devices: one appends a spoken
 * position readout to accessibility text, the other requests focus. The other two work on any
 * device: one applies text styling overrides to a TextView, the other fades a view out and hides
 * it. The functions share no state and can be called in any order.
 */
package com.veltavo.player.ui.common.util

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.veltavo.player.ui.common.R
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.styling.TextWeight
import com.veltavo.player.utils.isTelevision

fun String.addAccessibilityIndexReadOutIfTV(
    context: Context,
    index: Int,
    size: Int
): String {
    // On TV the index/size string resource is appended directly, with no separator added here; on
    // other devices the receiver is returned unchanged.
    return if (context.isTelevision()) {
        this +
            context.getString(
                R.string.psdk_beam_ui_common_ctv_button_a11y_index,
                index,
                size
            )
    } else {
        this
    }
}

@Suppress("MagicNumber")
fun TextView.applyStylingOverrides(
    stylingOverrides: StylingOverrides.Text,
    textSizeUnit: Int = TypedValue.COMPLEX_UNIT_SP
) {
    // After this call, textSize reads back in pixels, so the arithmetic below works in pixels.
    // setLetterSpacing takes ems, so the value is divided by that pixel size: 16sp at density 2
    // gives 32px, and a spacing of 2 becomes 2/32 = 0.0625em.
    setTextSize(textSizeUnit, stylingOverrides.textSize.toFloat())
    stylingOverrides.letterSpacing?.let { letterSpacing ->
        setLetterSpacing(letterSpacing.toFloat() / textSize)
    }
    when (stylingOverrides.textWeight) {
        TextWeight.NORMAL -> setTypeface(stylingOverrides.fontFamily, Typeface.NORMAL)
        TextWeight.BOLD -> setTypeface(stylingOverrides.fontFamily, Typeface.BOLD)
    }
    // Resets spacing to the platform default so a line height applied by an earlier call does not
    // persist when none is given now.
    setLineSpacing(0f, 1f)
    val lineHeightProvided = stylingOverrides.lineHeight != null
    val lineHeightPercentageProvided = stylingOverrides.lineHeightPercentage != null
    // Line height becomes the extra spacing added to each line, and an absolute lineHeight wins
    // over a percentage. With textSize 32px, lineHeight 40 gives 40-32 = 8px, while a percentage
    // of 150 gives 1.5*32-32 = 16px. A null result leaves the default spacing set above.
    val lineHeightPx = when {
        lineHeightProvided -> {
            stylingOverrides.lineHeight.toFloat() - textSize
        }
        lineHeightPercentageProvided -> {
            (stylingOverrides.lineHeightPercentage / 100f * textSize - textSize)
        }
        else -> {
            null
        }
    }
    lineHeightPx?.let { add ->
        setIncludeFontPadding(stylingOverrides.includePlatformFontPadding)
        setLineSpacing(add, 1f)
    }
    stylingOverrides.fontFeatureSettings?.also {
        setFontFeatureSettings(it)
    }
}

/**
 * Animates alpha to 0 over duration milliseconds (300 by default). When the animation ends, the
 * view becomes GONE and its alpha goes back to defaultAlpha, so it is fully visible the next time
 * it is shown.
 */
fun View.fadeOut(duration: Long = 300L, defaultAlpha: Float = 1.0f) {
    animate().alpha(0f)
        .setDuration(duration)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                // not needed
            }

            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                alpha = defaultAlpha
            }

            override fun onAnimationRepeat(animation: Animator) {
                // not needed
            }

            override fun onAnimationStart(animation: Animator) {
                // not needed
            }
        }).start()
}

fun View.requestFocusIfTV() {
    if (context.isTelevision()) {
        requestFocus()
    }
}
