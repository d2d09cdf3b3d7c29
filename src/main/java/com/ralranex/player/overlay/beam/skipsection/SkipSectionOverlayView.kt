/*
 * Shows a skip-section button for a timed video marker and hands clicks back to a view model. The
 * view model arrives through initViewModel, which has to run before the view is attached, because
 * attaching uses it. Attaching registers LiveData observers that set the label, focus and margins,
 * and detaching removes them. The last marker received in a visible UI model is kept so that a
 * click can pass it on. When the view stops being visible, it sends a gain-focus message with its
 * id through the dispatcher.
 */
package com.ralranex.player.overlay.beam.skipsection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.common.models.TimedVideoMarker
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.veltavo.player.ui.common.util.applyStylingOverrides
import com.veltavo.player.utils.ResourcesWrapper

internal class SkipSectionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val id: String,
    private val messageDispatcher: MessageDispatcher,
    private val resourcesWrapper: ResourcesWrapper = ResourcesWrapper(context),
    private val viewLifecycleOwner: OverlayViewLifecycleOwner = OverlayViewLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr), SkipSectionContract.View {

    /**
     * Inflating with this view as the root attaches the layout to it, and inflate then returns
     * that root.
     */
    override val view: ViewGroup = LayoutInflater.from(context).inflate(R.layout.psdk_beam_sso_view, this) as ViewGroup
    private val skipSectionRootLayout: ConstraintLayout by lazy { requireViewById<ConstraintLayout>(R.id.skip_section_root) }
    private val skipSectionTextView: TextView by lazy { requireViewById<TextView>(R.id.skip_section_text) }
    private var currentTimedVideoMarker: TimedVideoMarker? = null

    private lateinit var viewModel: SkipSectionOverlayViewModel

    private fun addObservers() {
        viewModel.skipSectionUiModel.observe(viewLifecycleOwner) {
            // Hidden updates are ignored, so the stored marker and the label keep their last
            // visible values.
            if (!it.isVisible) return@observe
            currentTimedVideoMarker = it.rangeMarkerMetadata
            // The generic skip string is used when there is no marker or the marker has no label.
            skipSectionTextView.text = currentTimedVideoMarker?.label ?: resourcesWrapper.getString(R.string.psdk_beam_sso_skip_generic)
            viewModel.setContentDescriptionToView(skipSectionTextView)
            if (it.shouldFocus) makeButtonFocused()
        }
        viewModel.focusState.observe(viewLifecycleOwner) {
            if (it.focus) {
                makeButtonFocused()
            }
        }
        viewModel.skipSectionButtonBottomMarginResourceId.observe(viewLifecycleOwner) {
            // Mutating the params alone does not request a new layout. Assigning them back does,
            // so that step is needed.
            val layoutParams = skipSectionRootLayout.layoutParams as LayoutParams
            // getDimension gives pixels as a float, and toInt truncates it, so 12.7 becomes 12.
            layoutParams.bottomMargin = context.resources.getDimension(it).toInt()
            skipSectionRootLayout.layoutParams = layoutParams
        }
        viewModel.skipSectionButtonEndMarginResourceId.observe(viewLifecycleOwner) {
            val layoutParams = skipSectionRootLayout.layoutParams as LayoutParams
            layoutParams.marginEnd = context.resources.getDimension(it).toInt()
            skipSectionRootLayout.layoutParams = layoutParams
        }
    }

    private fun makeButtonFocused() {
        skipSectionRootLayout.requestFocus()
    }

    private fun onSkipSectionClicked() {
        // A click before any visible UI model has arrived does nothing, because no marker has been
        // stored yet.
        currentTimedVideoMarker?.also {
            viewModel.onClickSkipSection(it)
        }
    }

    override fun initViewModel(skipSectionOverlayViewModel: SkipSectionOverlayViewModel) {
        viewModel = skipSectionOverlayViewModel
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observers are added on every attach and removed on detach, so they are never registered
        // twice.
        addObservers()
        viewModel.onAttachedToWindow()
        // The click listener goes on the root layout, which is also the view that takes focus.
        skipSectionRootLayout.setOnClickListener { onSkipSectionClicked() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeObservers(viewModel)
        viewModel.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Once the overlay is no longer visible, ask for focus to be moved elsewhere
        if (visibility != View.VISIBLE) {
            messageDispatcher.sendMessage(OverlayMessage("topic_gain_focus", id, Unit))
        }
    }

    /**
     * Removes from the view model passed in, not necessarily the stored field. The detach path
     * passes the field.
     */
    override fun removeObservers(viewModel: SkipSectionContract.ViewModel) {
        viewModel.skipSectionUiModel.removeObservers(viewLifecycleOwner)
        viewModel.focusState.removeObservers(viewLifecycleOwner)
        viewModel.skipSectionButtonBottomMarginResourceId.removeObservers(viewLifecycleOwner)
        viewModel.skipSectionButtonEndMarginResourceId.removeObservers(viewLifecycleOwner)
    }

    override fun setStylingOverrides(stylingOverrides: StylingOverrides) {
        // Only the label text is styled. The root layout keeps its own look.
        skipSectionTextView.applyStylingOverrides(stylingOverrides.skipSectionButtonTextStyle)
    }
}
