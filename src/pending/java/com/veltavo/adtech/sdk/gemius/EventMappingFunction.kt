/*
 * Sends one untyped argument to one of twelve mappings, chosen by the index fixed at construction,
 * and casts the argument to the type that mapping expects. Indices 0 to 10 each have their own
 * branch, and any other index takes the final InterceptorChain branch. Index 9 only wraps an Int
 * in a MetricValue, and index 10 rebuilds a MetricTracker from a saved list.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.adskip.AdSkipModule
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.timeout.CastSessionTimeOutHandlerImpl
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.di.provideImageTrackBinding
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.tracks.image.ImageTrackManager
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinebuilder.SsaiInfoTimelineBuilder
import errors.ErrorInfo
import lw.l_2
import metrics.MetricTracker
import metrics.MetricValue
import plugin.InterceptorChain
import segments.StreamSegmentReducer
import tv.milevex.videolib.beam.installBoltErrorHandler

// Stateless single-argument callback, forwarding to the mapping selected by index.
class EventMappingFunction(@JvmField val index: Int) : l_2 {
    /**
     * The result is whatever the selected mapping returns, typed as Any?, so the caller must know
     * which index it built before using the result. An argument of the wrong type for the index
     * throws ClassCastException at the cast.
     */
    override operator fun invoke(it: Any?): Any? {
        return when (index) {
            0 -> GemiusPlugin.getStatePlayhead(it as PlaybackStateEvent)
            1 -> SSAIBeaconingPlugin.isNotSessionEndOrComplete(it as PlaybackStateEvent)
            2 -> CastEventObserverImpl.isDeviceNameNonEmpty(it as String)
            3 -> CastSessionTimeOutHandlerImpl.TimeOutSessionMessageListenerImpl.configureJson(it as ErrorInfo)
            4 -> ExoPlayerEventHandler.emptyBuilderAction(it as RangeBuilder.TimelineBuilder)
            5 -> SsaiInfoTimelineBuilder.isPauseAd(it as AdSparxNonLinearAd)
            6 -> AdSkipModule.isStartOver(it as StreamType)
            7 -> (it as ImageTrackManager).provideImageTrackBinding()
            8 -> PlayerAdapter.toStreamingSessionStarted(it as SessionMetadata)
            9 -> MetricValue(it as Int)
            10 -> {
                // Restores a tracker from its saved [state, flag] list
                val list = it as List<Any?>
                // The list must hold the saved state at position 0 and the flag at position 1.
                val savedState = list[0]
                // The values false and null both skip the restorer.
                val state = if (savedState == false || savedState == null) {
                    null
                } else {
                    // Any other saved value goes through StreamSegmentReducer's stream state
                    // restorer, and the result is cast to MetricTracker.StreamState.
                    StreamSegmentReducer.streamStateRestorer.restore.invoke(savedState) as MetricTracker.StreamState
                }
                val stateValue = state!!.value
                val flag = list[1] as Boolean?
                MetricTracker(stateValue, flag!!)
            }
            else -> (it as InterceptorChain).installBoltErrorHandler()
        }
    }
}
