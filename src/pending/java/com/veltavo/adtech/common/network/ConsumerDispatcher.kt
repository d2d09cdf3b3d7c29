/*
 * Routes one consumer callback to one of several handlers, picked by an integer id fixed at
 * construction together with a target object. Most ids forward the target and the incoming value
 * to a static or top-level handler. Id 3 clears stored rows through a database holder after a read
 * fails with an oversized blob. Id 6 compares a new string with the source's last value and
 * notifies its callback. The target's type is checked only by the cast inside accept, so a
 * mismatched id and target fails on the first call, not at construction.
 */
package com.veltavo.adtech.common.network

import adapter.AdapterEventCallback
import android.database.sqlite.SQLiteBlobTooBigException
import com.veltavo.adtech.comscore.adapter.ComscoreAdapterImpl
import com.veltavo.adtech.core.modules.events.BoundEventMapperFunction
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.EventDispatchFunction as PlayerEventDispatchFunction
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher
import com.veltavo.player.tracks.text.TextTrackManager
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlsMuteUnMuteViewModel
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel
import engine.ContextModuleConfig
import engine.WorkspaceSyncSource
import thirdparty.DatabaseAccessor
import wv.p_2

/** Merged consumers; [dispatchId] selects which one [accept] runs with the captured [target]. */
class ConsumerDispatcher(@JvmField val dispatchId: Int, @JvmField val target: Any?) :
    xu.g_2<Any?> {
    /**
     * Any id outside 0 to 8, including a negative one, falls through to the MediaMelon branch.
     */
    override fun accept(input: Any?) {
        when (dispatchId) {
            0 -> {
                HttpRequestExponentialBackoffRetryPolicy.onRetryValue(target as BackoffCallback, input)
            }
            1 -> {
                PlaybackProgressEventsDispatcher.dispatchEvent(target as BoundEventMapperFunction, input)
            }
            2 -> {
                RatingsAndAdvisoriesOverlayViewModel.handleEvent(target as BoundEventMapperFunction, input)
            }
            3 -> {
                val accessor = target as DatabaseAccessor
                // A null input passes this cast and is not an SQLiteBlobTooBigException, so it
                // leaves the rows untouched.
                val error = input as Throwable?
                // An oversized row can no longer be read, so the stored rows are cleared
                if (error is SQLiteBlobTooBigException) {
                    val holder = accessor.holder
                    val database = holder.database
                    database.b()
                    val statement = holder.clearStatement
                    val compiled = statement.a()
                    database.c()
                    // The finally block runs f() and passes compiled back to statement.c even when
                    // s() or h() throws; a throwing s() skips h(), but the cleanup steps still
                    // run.
                    try {
                        compiled.s()
                        database.h()
                    } finally {
                        database.f()
                        statement.c(compiled)
                    }
                }
            }
            4 -> {
                PlayerAdapter.handleEvent(target as AdapterEventCallback, input)
            }
            5 -> {
                ComscoreAdapterImpl.handleEvent(target as BoundEventMapperFunction, input)
            }
            6 -> {
                val source = target as WorkspaceSyncSource
                val value = input as String?
                val current = source.lastValue
                // The result of this comparison decides the outcome: h7.d_2 notifies the callback
                // and stores the new value, h7.i leaves both unchanged, and any other result
                // throws p_2(0).
                val filtered = current.a(h7.e_2(ContextModuleConfig(0, value)))
                if (filtered is h7.d_2) {
                    source.callback.onChanged(value)
                    source.lastValue = h7.h.b(value)
                } else {
                    if (filtered !is h7.i) {
                        throw p_2(0)
                    }
                }
            }
            7 -> {
                PlayerControlsMuteUnMuteViewModel.handleEvent(target as BoundEventMapperFunction, input)
            }
            8 -> {
                TextTrackManager.handleEvent(target as BoundEventMapperFunction, input)
            }
            else -> {
                MediaMelonPlugin.handleEvent(target as PlayerEventDispatchFunction, input)
            }
        }
    }
}
