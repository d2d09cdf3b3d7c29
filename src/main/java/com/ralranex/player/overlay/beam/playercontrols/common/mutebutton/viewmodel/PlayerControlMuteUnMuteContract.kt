package com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel

import androidx.lifecycle.LiveData

interface PlayerControlMuteUnMuteContract {
    /**
     * Implemented by the button. removeObservers undoes the observation that
     * initMuteUnMuteControls sets up.
     */
    interface View {

        /**
         * Initializes and sets the mute-unmute buttons and UI view
         * @param viewDelegates List<PlayerControlMuteUnMuteContract.ViewActionDelegate>
         * @param dataBinding DataBindings
         */
        fun initMuteUnMuteControls(
            viewDelegates: List<PlayerControlMuteUnMuteContract.ViewActionDelegate>,
            dataBinding: PlayerControlMuteUnMuteContract.DataBindings
        )

        /**
         * Remove subscriptions for [View] LifeCycleOwner
         */
        fun removeObservers(dataBinding: PlayerControlMuteUnMuteContract.DataBindings)
    }

    /**
     * A value of true means muted. The view picks its icon and labels from it.
     */
    interface DataBindings {
        /**
         * Listen and manage the changes to mute button
         */
        fun isMuteButtonSelected(): LiveData<Boolean>
    }

    /**
     * Every delegate in the list gets each tap, in list order.
     */
    interface ViewActionDelegate {

        /**
         * Listen and manage the changes to mute-unmute button click
         */
        fun muteButtonAction()
    }
}
