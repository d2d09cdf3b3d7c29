package com.ralranex.player.overlay.beam.error.ui

import android.content.Context
import android.view.LayoutInflater
import com.ralranex.player.overlay.beam.playererror.R

/** Inflates the error overlay's own layout, whose root is a [PlayerErrorView]. */
class DefaultPlayerErrorOverlayUiElementProvider {
    fun getNewUiElementProvider(context: Context): PlayerErrorView =
        LayoutInflater.from(context).inflate(R.layout.psdk_beam_peo_view, null, false) as PlayerErrorView
}
