/*
 * Builds overlays the way the player would and records how they call back into it. Every
 * dependency is a dynamic proxy. The quiet helper answers each interface method by its name alone,
 * and the callbacks proxy appends each call's name and arguments to calls. A test attaches a
 * creator, publishes on bus or dispatches messages, drains the main looper with idle, then
 * inspects calls and the overlay's views.
 */
package com.ralranex.player.overlay.beam

import android.app.Activity
import android.graphics.Typeface
import android.widget.FrameLayout
import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.VisibilityChangeResult
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.styling.TextWeight
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Creates an overlay the way the player does (creator, the player's event bus, callbacks into the
 * player) inside an activity, and records what the overlay asks of the player.
 */
class OverlayHarness {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val playerId = PlayerId(1, "overlays", 0L, 0)
    /**
     * The remote player stub answers getCastEvents with a consumer whose every method returns an
     * observable that never emits. Every other method returns null.
     */
    val bus = PlayerEventBus(quiet<RemotePlayer> { name ->
        if (name == "getCastEvents") quiet<CastEventConsumer> { Observable.never<Any>() } else null
    }, playerId)
    /** Calls the overlay made on the player: method name and arguments. */
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Records each callback before answering it; a call with no arguments is recorded with an
     * empty list.
     */
    private val callbacks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(
        com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks::class.java
    )) { _, method, args ->
        calls += method.name to (args?.toList() ?: emptyList())
        // Visibility requests are always allowed, echoing the requested visibility from the second
        // argument. Every other callback returns null.
        if (method.name == "requestVisibilityChange") VisibilityChangeResult.Allowed(null, args[1] as Boolean) else null
    } as com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
    /**
     * Every styling lookup returns the same text style: default typeface, size 16, normal weight.
     */
    private val styling = quiet<StylingOverrides> { StylingOverrides.Text(Typeface.DEFAULT, 16, TextWeight.NORMAL) }

    fun attach(creator: PlayerOverlayCreator): PlayerOverlay {
        // The creator gets the shared player id, bus, callbacks and styling. The three remaining
        // dependencies are proxies that return null from every method.
        val overlay = creator.create(playerId, bus, quiet { null }, callbacks, quiet { null }, quiet { null }, styling)
        activity.setContentView(FrameLayout(activity).apply { addView(overlay.view) })
        idle()
        return overlay
    }

    fun progress(ms: Long) {
        // Uses the same millisecond value for stream time and content time; for example,
        // progress(15_000) puts both at 15_000.
        bus.publishEvent(PlaybackProgressEvent(PlayheadData(StreamTime(ms), ContentTime(ms), 0L)))
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        // The reified T supplies the interface class at run time. The method's arguments are
        // ignored.
        inline fun <reified T> quiet(crossinline answer: (String) -> Any?): T = Proxy.newProxyInstance(
            T::class.java.classLoader, arrayOf(T::class.java)
        ) { _, method, _ -> answer(method.name) } as T
    }
}
