package com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.viewmodel

/**
 * In-App PIP button contract on the view and view model actions.
 */
interface PlayerControlInAppPipContract {
    interface View {
        /**
         * Each delegate in the list receives the in-app PIP button action when the view wires its
         * controls.
         */
        fun initInAppPipControls(viewDelegates: List<ViewActionDelegate>)
    }

    interface ViewActionDelegate {
        /**
         * "In-App Pip" button action.
         */
        fun inAppPipButtonAction()
    }
}
