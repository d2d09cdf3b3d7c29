/*
 * Dispatches one accepted value to a handler chosen by kind, casting target to the type that
 * handler expects. Kinds 0 to 6 forward target and value to static helpers on other classes. Any
 * other kind treats target as a SegmentStore and value as a map of reactions. If a kind is paired
 * with the wrong target type, the cast throws ClassCastException.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel

import app.session.SegmentStore
import com.veltavo.adtech.comscore.module.ComscoreMediaFunction
import com.veltavo.adtech.nielsen.dcr.repository.LambdaDispatcher
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreOutputHandler
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.mediamelon.plugin.MediaMelonPlugin
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor
import com.veltavo.player.timeline.SeekRequestFactory
import com.veltavo.player.tracks.image.ImageTrackManager
import xu.g_2

class BrightLineConsumer(
    val kind: Int,
    val target: Any?,
) : g_2 {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> BrightLineViewModel.invokeMapper(target as BrightLineMapper, value)
            1 -> ComscorePlugin.invokeSubscriber(target as ComscoreOutputHandler, value)
            2 -> InsufficientOutputProtectionsMonitor.forwardToConsumer(target as ComscoreMediaFunction, value)
            3 -> ImageTrackManager.invokeCallback(target as (Any?) -> Any?, value)
            4 -> PlayerAdapter.acceptSessionEvent(target as LambdaDispatcher, value)
            5 -> SeekRequestFactory.acceptTimelineUpdate(target as ComscoreMediaFunction, value)
            6 -> MediaMelonPlugin.acceptAudioRendererEvent(target as ComscoreMediaFunction, value)
            else -> {
                // In this fallback the store field is set before the listener is called, so a
                // listener that reads store.reactions already sees the new map.
                val store = target as SegmentStore

                val reactions = value as Map<*, *>

                // store the latest reactions and pass them on
                store.reactions = reactions
                store.reactionsListener.onReactionsChanged(reactions)
            }
        }
    }
}
