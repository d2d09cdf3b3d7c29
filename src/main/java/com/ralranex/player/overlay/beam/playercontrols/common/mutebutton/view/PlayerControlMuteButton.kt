/*
 * Shows the mute toggle as an image button that follows a Boolean LiveData from DataBindings and
 * passes clicks to every ViewActionDelegate it is given. initMuteUnMuteControls sets up the click
 * listener first and then starts observing. The observer is bound to a lifecycle owner that is
 * started on window attach and stopped on detach. Each emitted value changes the icon, the content
 * description and a spoken announcement together. To detach that observer, removeObservers must be
 * given the same DataBindings.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.veltavo.player.ui.common.accessibility.ContentDescriptionChangedSuppressingDelegate
import com.veltavo.player.ui.common.util.OverlayViewLifecycleOwner
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlMuteUnMuteContract
import com.ralranex.player.ui.overlay.playercontrolscommon.R

class PlayerControlMuteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), PlayerControlMuteUnMuteContract.View {

    /**
     * Owned by this view and driven only by the attach and detach callbacks below, so observers
     * registered on it follow the view's attachment to a window.
     */
    private val viewLifecycleOwner = OverlayViewLifecycleOwner()

    private fun bindData(dataBinding: PlayerControlMuteUnMuteContract.DataBindings) {
        // Runs for each delivered value, including the current one when the observer first becomes
        // active. True selects the mute icon but the un-mute description, and false does the
        // reverse. Each call adds another observer, so call removeObservers before initializing
        // again.
        dataBinding.isMuteButtonSelected().observe(viewLifecycleOwner) { isMuteButton ->
            val muteButtonRes: Int
            val muteSelectedTextRes: Int
            val muteTextRes: Int
            if (isMuteButton) {
                muteButtonRes = R.drawable.psdk_beam_pcoc_ic_mute
                muteSelectedTextRes = R.string.psdk_beam_pcoc_mute_button_selected
                muteTextRes = R.string.psdk_beam_pcoc_un_mute_button
            } else {
                muteButtonRes = R.drawable.psdk_beam_pcoc_ic_un_mute
                muteSelectedTextRes = R.string.psdk_beam_pcoc_un_mute_button_selected
                muteTextRes = R.string.psdk_beam_pcoc_mute_button
            }
            announceForAccessibility(resources.getString(muteSelectedTextRes))
            contentDescription = resources.getString(muteTextRes)
            setImageResource(muteButtonRes)
        }
    }

    private fun bindViewAction(viewDelegates: List<PlayerControlMuteUnMuteContract.ViewActionDelegate>) {
        setOnClickListener {
            // Delegates run in list order on each click, and an empty list makes the click do
            // nothing.
            viewDelegates.forEach { delegate -> delegate.muteButtonAction() }
        }
        accessibilityDelegate = ContentDescriptionChangedSuppressingDelegate()
    }

    override fun initMuteUnMuteControls(viewDelegates: List<PlayerControlMuteUnMuteContract.ViewActionDelegate>, dataBinding: PlayerControlMuteUnMuteContract.DataBindings) {
        bindViewAction(viewDelegates)
        bindData(dataBinding)
    }

    override fun removeObservers(dataBinding: PlayerControlMuteUnMuteContract.DataBindings) {
        dataBinding.isMuteButtonSelected().removeObservers(viewLifecycleOwner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }
}
