/*
 * Sets up Cast route buttons for the configured Cast app. The view variant builds its own route
 * selector before handing the button to CastButtonFactory. The menu variant passes straight
 * through.
 */
package com.veltavo.player.cast.button

import android.content.Context
import android.view.Menu
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.utils.CastAppIdProvider
import com.veltavo.player.cast.utils.log.CLogger
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastButtonFactory

internal class CastButtonHandlerImpl(
    private val context: Context,
    private val castAppIdProvider: CastAppIdProvider,
) : CastButtonHandler {

    private val logTag = "CastButtonHandlerImpl"

    override fun setupCastButtonView(mediaRouteButton: MediaRouteButton) {
        // If resolving the category throws, the error is logged and a fallback category is used,
        // so the button setup still goes ahead.
        val category = try {
            CastMediaControlIntent.categoryForCast(
                castAppIdProvider.castAppId,
            )
        } catch (e: Exception) {
            CLogger.w(logTag, e, "Failed to resolve category for cast")
            ""
        }!!
        // Routes that support either generic remote playback or this Cast app's category match the
        // selector.
        val builder = MediaRouteSelector.Builder().apply {
            addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
            addControlCategory(category)
        }
        mediaRouteButton.setRouteSelector(builder.build())

        CastButtonFactory.setUpMediaRouteButton(
            context,
            mediaRouteButton,
        )
    }

    /**
     * Uses the given context rather than the stored one, and sets no custom selector.
     */
    override fun setupCastMenuButton(context: Context, menu: Menu, menuItemResId: Int) {
        CastButtonFactory.setUpMediaRouteButton(
            context,
            menu,
            menuItemResId,
        )
    }
}
