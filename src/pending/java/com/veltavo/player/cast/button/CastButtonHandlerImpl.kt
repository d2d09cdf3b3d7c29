package com.veltavo.player.cast.button

import android.content.Context
import android.view.Menu
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.utils.CastAppIdProvider
import com.veltavo.player.cast.utils.log.CLogger
import f6.h
import gj.f_2
import hj.a_2

internal class CastButtonHandlerImpl(
    private val context: Context,
    private val castAppIdProvider: CastAppIdProvider,
) : CastButtonHandler {

    private val logTag = "CastButtonHandlerImpl"

    override fun setupCastButtonView(mediaRouteButton: MediaRouteButton) {
        val category = try {
            // If resolution throws, an empty category is used. A null result fails at !!.
            f_2.a(
                castAppIdProvider.castAppId,
            )
        } catch (e: Exception) {
            CLogger.w(logTag, e, "Failed to resolve category for cast")
            ""
        }!!
        // The selector matches routes offering remote playback plus the resolved category.
        val builder = h.a_2().apply {
            b("android.media.intent.category.REMOTE_PLAYBACK")
            b(category)
        }
        mediaRouteButton.setRouteSelector(builder.c())

        a_2.b(
            context,
            mediaRouteButton,
        )
    }

    override fun setupCastMenuButton(context: Context, menu: Menu, menuItemResId: Int) {
        a_2.a(
            context,
            menu,
            menuItemResId,
        )
    }
}
