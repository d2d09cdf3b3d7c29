/*
 * Forwards each call argument, with two values captured at construction, to one of two handlers.
 * Index 0 merges playhead streams for a GemiusPlugin, and any other index passes loaded metadata
 * to AdSkipModule.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.player.common.events.PlaybackStateEvent
import kotlin.jvm.internal.g0_2
import lw.l_2

// Single-argument callback with two captured values, forwarding to the handler selected by index.
class IndexedLambdaDispatcher(@JvmField val index: Int, @JvmField val receiver: Any?, @JvmField val argument: Any?) : l_2 {
    /**
     * The roles of the captured values depend on the index: for index 0 argument is the plugin,
     * and otherwise receiver is the module.
     */
    override operator fun invoke(lambdaArg: Any?): Any? {
        return when (index) {
            0 -> GemiusPlugin.mergePlayheadStreams(receiver as tu.l_2, argument as GemiusPlugin, lambdaArg as PlaybackStateEvent.FirstFrameRenderEvent)
            else -> AdSkipModule.handleLoadedMetadata(receiver as AdSkipModule, argument as g0_2, lambdaArg as LoadedMetadata)
        }
    }
}
