/*
 * Declares the sink that receives each populated event stream schema, with one emit method per
 * schema type that takes a single schema object and returns nothing. An implementation is passed
 * to bootstrapEventStreamsModule, which hands it to every EventStreamsModule its factory creates.
 */
package com.veltavo.adtech.eventstreams

import com.veltavo.adtech.eventstreams.schema.AdBreakSchema
import com.veltavo.adtech.eventstreams.schema.AdClickToContactSchema
import com.veltavo.adtech.eventstreams.schema.AdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdBreakSchema
import com.veltavo.adtech.eventstreams.schema.BeaconAdSchema
import com.veltavo.adtech.eventstreams.schema.BeaconVideoViewSchema
import com.veltavo.adtech.eventstreams.schema.ChapterSchema
import com.veltavo.adtech.eventstreams.schema.ErrorSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackSchema
import com.veltavo.adtech.eventstreams.schema.VideoPlayerSchema

/**
 *  Interface through which event stream schema data is emitted.
 */
interface AdTechEventStreamsCallbacks {
    fun emitBeaconAdBreakSchema(data: BeaconAdBreakSchema)
    fun emitAdBreakSchema(data: AdBreakSchema)
    fun emitAdSchema(data: AdSchema)
    fun emitBeaconAdSchema(data: BeaconAdSchema)
    fun emitBeaconVideoViewSchema(data: BeaconVideoViewSchema)
    /**
     * The doubled Schema in this name is part of the signature, so implementations must override
     * it spelled exactly this way.
     */
    fun emitVideoPlayerSchemaSchema(data: VideoPlayerSchema)
    fun emitErrorSchema(data: ErrorSchema)
    fun emitAdClickToContactSchema(data: AdClickToContactSchema)
    fun emitPlaybackSchema(data: PlaybackSchema)
    fun emitChapterSchema(data: ChapterSchema)

    /**
     * This empty companion object lets callers declare extension functions or properties on
     * AdTechEventStreamsCallbacks itself.
     */
    companion object
}
