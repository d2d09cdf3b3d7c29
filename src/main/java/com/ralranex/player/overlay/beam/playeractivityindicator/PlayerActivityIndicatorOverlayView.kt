/*
 * Inflates a layout holding a Lottie spinner and drives it from two LiveData bindings: a Boolean
 * that shows or hides it and a String that is announced for accessibility. Observers are
 * registered against viewLifecycleOwner, which is started when the view attaches and stopped when
 * it detaches; initPlayerActivityIndicatorOverlayView wires them and removeObservers unwires them.
 * On show, the spinner plays its "In" marker once, and the shared listener then switches it to the
 * looping "Loop" marker. On hide, the animation is cancelled and that listener is removed.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner

class PlayerActivityIndicatorOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr), PlayerActivityIndicatorOverlayContract.View {

    /**
     * Lazy because the child only exists after the init block inflates the layout; the lookup runs
     * on first use.
     */
    private val activityIndicatorLoadingProgressbar: LottieAnimationView by lazy {
        requireViewById<LottieAnimationView>(R.id.progress_bar_player_controls_loading_spinner)
    }

    /**
     * One listener instance is kept so the same object can be added on show and removed on hide.
     */
    private val progressBarAnimatorListener: Animator.AnimatorListener = createProgressBarAnimatorListener()

    init {
        // attachToRoot is true, so the inflated children become children of this view, which
        // requireViewById relies on.
        LayoutInflater.from(context).inflate(R.layout.psdk_beam_paio_view, this, true)
    }

    override fun initPlayerActivityIndicatorOverlayView(
        viewModel: PlayerActivityIndicatorOverlayContract.ViewModel,
        dataBindings: PlayerActivityIndicatorOverlayContract.DataBindings
    ) {
        // true starts the spinner and false stops it; the value comes from the view model's own
        // visibility binding.
        dataBindings.activityIndicatorVisibility.observe(viewLifecycleOwner, Observer { onActivityIndicatorVisibilityChanged(it) })
        dataBindings.activityIndicatorAccessibilityAnnouncement.observe(
            viewLifecycleOwner,
            Observer { activityIndicatorAccessibilityAnnouncement -> announce(activityIndicatorAccessibilityAnnouncement) }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

    override fun removeObservers(dataBindings: PlayerActivityIndicatorOverlayContract.DataBindings) {
        dataBindings.activityIndicatorVisibility.removeObservers(viewLifecycleOwner)
        dataBindings.activityIndicatorAccessibilityAnnouncement.removeObservers(viewLifecycleOwner)
    }

    private fun announce(message: String) {
        announceForAccessibility(message)
    }

    /**
     * Hiding cancels the animation and removes the listener, so each later show adds the listener
     * again from a clean state.
     */
    private fun onActivityIndicatorVisibilityChanged(activityIndicatorVisibility: Boolean) {
        val useProgress = activityIndicatorLoadingProgressbar
        if (activityIndicatorVisibility) {
            startProgressBarAnimation()
        } else {
            useProgress.apply {
                cancelAnimation()
                removeAnimatorListener(progressBarAnimatorListener)
            }
        }
    }

    private fun createProgressBarAnimatorListener() = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) { /* do nothing */
        }

        // Fires when the one-shot "In" segment finishes, because repeatCount is 0. It narrows
        // playback to the "Loop" marker and repeats it until the next hide cancels it.
        override fun onAnimationEnd(animation: Animator) {
            activityIndicatorLoadingProgressbar.apply {
                setMinAndMaxFrame(LOTTIE_MARKER_TYPE_LOOP)
                loop(true)
                resumeAnimation()
            }
        }

        override fun onAnimationCancel(animation: Animator) { /* do nothing */
        }

        override fun onAnimationRepeat(animation: Animator) { /* do nothing */
        }
    }

    private fun startProgressBarAnimation() {
        val progressBar = activityIndicatorLoadingProgressbar
        progressBar.apply {
            setMinAndMaxFrame(LOTTIE_MARKER_TYPE_IN)
            // 0 means the "In" segment plays once and ends instead of repeating, which is what
            // triggers the switch to "Loop".
            repeatCount = DEFAULT_REPEAT_COUNT
            addAnimatorListener(progressBarAnimatorListener)
            resumeAnimation()
        }
    }

    /**
     * Marker names are looked up in the Lottie composition by name, so they must match markers
     * defined in the animation file.
     */
    private companion object {
        const val LOTTIE_MARKER_TYPE_IN = "In"
        const val LOTTIE_MARKER_TYPE_LOOP = "Loop"
        const val DEFAULT_REPEAT_COUNT = 0
    }
}
