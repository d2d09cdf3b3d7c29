/*
 * Defines the output events of the Kantar module as AdModuleEvent values: Start carries a listener
 * plus site, app, market, player, playback, video and stream-type details, ad and chapter starts
 * carry attribute maps, and the rest carry no data.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.kantar.KantarMarket

/**
 * Sealed, so a when over these events can be exhaustive without an else branch.
 */
sealed class KantarModuleOutputEvent : AdModuleEvent {
    data class Start(
        val listener: KantarListener,
        val site: String,
        val appName: String,
        val market: KantarMarket,
        val playerName: String,
        val playerVersion: String,
        val playbackId: String,
        val videoId: String,
        val streamType: StreamType
    ) : KantarModuleOutputEvent()

    data object Exit: KantarModuleOutputEvent()

    /**
     * Attribute values may be null, and no keys are required by this type.
     */
    data class AdStarted(val attrs: Map<String, Any?>) : KantarModuleOutputEvent()

    data object AdEnded: KantarModuleOutputEvent()

    data class ChapterStarted(val attrs: Map<String, Any?>) : KantarModuleOutputEvent()

    data object ChapterEnded: KantarModuleOutputEvent()

    data object Ended : KantarModuleOutputEvent()
}
