/*
 * Provides one Function1 implementation that stands in for many single-argument callbacks: an
 * integer kind picks the behaviour, and target is the object it acts on. Each call casts target
 * and the argument to the types that kind expects. It then forwards to a method or extension of
 * that target, or to a function taking it, and returns the result.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.nielsen.dcr.module.NielsenDCRModule
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.gemius.GemiusPluginConfig
import com.veltavo.adtech.sdk.gemius.createGemiusPlugin
import com.veltavo.adtech.verizon.ping.module.PingEventInfo
import com.veltavo.adtech.verizon.ping.module.isEventAllowed
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.datasource.DefaultRecoverableFailureListener
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView
import com.ralranex.player.overlay.beam.ratingsandadvisory.utils.RatingAndAdvisoriesTimer
import android.view.View
import kotlin.text.`i$b`

// Single-argument callback whose behaviour is selected by [kind] and bound to [target].
class ComscoreLambdaDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : Function1<Any?, Any?> {
    /**
     * Kind and target must agree, because a target or argument of another type fails its cast with
     * ClassCastException. Any kind outside 0 to 10 takes the last branch.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        // Target is passed as the first argument and the input event as the second.
        0 -> (target as ComscoreOutputEvent.NotifyMediaChanged).let { isMediaEnded(it, p1 as ModuleInputEvent) }
        1 -> (target as NielsenDCRModule).logMalformedEmmPingTemplate(p1 as String)
        2 -> (target as AdTechCompatPlugin).resolvePlaybackInfoTimelines(p1 as Pair<*, *>)
        3 -> (target as GemiusPluginConfig).let { createGemiusPlugin(it, p1 as AdTechSdkBuilder.AdTechPluginBuilder) }
        4 -> (target as PingEventInfo).isEventAllowed(p1 as ModuleInputEvent)
        5 -> (target as DefaultRecoverableFailureListener).handleProgressEvent(p1 as PlaybackProgressEvent)
        6 -> (target as ContentDiscoveryOverlayViewModel).showContentView(p1 as View)
        7 -> (target as PlayerControlsView).onTitleChanged(p1 as String)
        8 -> (target as RatingAndAdvisoriesTimer).onTick(p1 as Long)
        // Appends the argument to the captured list and returns Unit rather than the Boolean that
        // add yields.
        9 -> {
            (target as ArrayList<String>).add(p1 as String)
            Unit
        }
        10 -> (target as `i$b`).e(p1 as Int?)
        else -> (target as MediaMelonPlugin).handleDrmConfigurationChanged(p1 as DrmConfigurationChangedEvent)
    }
}
