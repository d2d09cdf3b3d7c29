package com.ralranex.player.overlay.beam.error.ui

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.veltavo.player.ui.common.styling.StylingOverrides

/**
 * The error overlay's views: the texts the action handler fills from the error and the buttons it
 * wires; a view a layout does not have is null. [initView] hands the view its handler and
 * bindings and returns the root to show.
 */
interface PlayerErrorOverlayUiElementProvider {
    val buttonErrorRetry: TextView?
    val buttonGoSettings: TextView?
    val buttonBack: TextView?
    val castErrorButton: Button?
    val playSessionIdText: TextView?
    val playSessionIdTitleText: TextView?
    val errorTitleText: TextView?
    val errorExtraInfoText: TextView?
    val supportUrlText: TextView?
    val parentPlayerErrorView: PlayerErrorView?
    val errorSupportInstruction: TextView?
    val errorCodeText: TextView?
    val errorCodeTitleText: TextView?
    val extraSupportInfoGroup: Group?

    fun removeObservers(dataBindings: ErrorOverlayContract.DataBindings)

    fun initView(
        actionHandler: ErrorOverlayActionHandler,
        errorOverlayViewModel: ErrorOverlayViewModel,
        dataBindings: ErrorOverlayContract.DataBindings,
        viewActionDelegate: ErrorOverlayContract.ViewActionDelegate,
        stylingOverrides: StylingOverrides,
    ): ViewGroup
}
