/*
 * Builds EventStreams stream attributes from one SDK Stream at construction. Content and playback
 * ids are copied as they are, the stream type follows whether the manifest is dynamic, and fixed
 * values fill the rest.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.eventstreams.attributes.EventStreamsStreamAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.EventStreamsStreamType
import com.veltavo.adtech.sdk.core.domain.Stream

/**
 * This is where we handle the translation of the Adtech SDK models to EventStreams Models.
 */
internal class SsaiStreamAttributesImpl(
    stream: Stream,
) : EventStreamsStreamAttributes {

    override val clientStreamType: String? = null
    override val playlistId: String? = null

    override val videoId: String = stream.contentId
    override val playbackId: String = stream.playbackId
    /**
     * Always AUTO, so the user initiated fallback in SsaiBeaconAdSchemaImpl never applies to these
     * attributes.
     */
    override val playbackStartType: EventStreamsPlaybackStartType = EventStreamsPlaybackStartType.AUTO
    /**
     * The session id reuses the playback id.
     */
    override val streamProviderSessionId: String = stream.playbackId
    /**
     * A dynamic manifest is reported as LIVE and a static one as VOD.
     */
    override val streamType: EventStreamsStreamType =
        if (stream.isManifestDynamic) {
            EventStreamsStreamType.LIVE
        } else {
            EventStreamsStreamType.VOD
        }
    /**
     * The stream timer is fixed at zero.
     */
    override val streamTimer: Playback.Duration = Playback.Duration(0)
}
