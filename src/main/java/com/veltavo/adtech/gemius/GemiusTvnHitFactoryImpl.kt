/*
 * Builds a TVN Gemius hit from a hit category and the current stream state by passing a
 * configuration lambda to buildGemiusHitForTvn. Player id, content id, channel and content
 * duration are written only when they are non-null. Offsets are added only for categories that
 * implement OffsetInStream. The stream form decides whether live transmission data or the VOD
 * content duration is added, and ad extras are added only when an ad is passed.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback
import timber.log.Timber
import java.util.Date

internal class GemiusTvnHitFactoryImpl(
    val config: GemiusConfig,
) : GemiusHitFactory {

    @Suppress("LongParameterList")
    override fun createHit(
        hitCategory: GemiusHitCategory,
        stream: Stream,
        streamStartTimeStamp: Date,
        elapsed: Playback.Duration,
        ad: MaterialType.Ad?
    ): GemiusHit {
        Timber.d("Create $hitCategory ad = $ad")
        return buildGemiusHitForTvn(
            applicationId = config.applicationId,
            playbackId = stream.playbackId,
            eventType = hitCategory.type,
            eventCategory = hitCategory.nameStr,
        ) {

            config.playerId?.let {
                playerId(it)
            }
            playerStart(streamStartTimeStamp)
            autoPlayed(stream.autoPlayed)
            screenResolution(stream.playerViewDims)
            stream.contentId?.let { contentId(it) }
            // toInt truncates the volume, and that single value feeds content, player, new player
            // and ad volume.
            val volume = stream.volume.toInt()
            contentVolume(volume)
            playerVolume(volume)
            newPlayerVolume(volume)
            if (hitCategory is OffsetInStream) {
                contentOffset(hitCategory.offset)
                eventOffset(elapsed)
            }

            // Any form other than VOD takes the live branch. There the start time is the initial
            // playhead position in milliseconds.
            if (stream.streamForm != StreamForm.VOD) {
                liveTransmission {
                    transmissionStartTime(
                        stream.initialPlayhead.streamPosition.toMilliseconds()
                    )
                    stream.channelName?.let {
                        transmissionChannel(it)
                    }
                }
            } else {
                stream.contentDuration?.let {
                    vodContentDuration(it)
                }
            }

            ad?.let {
                ad {
                    adDuration(it.duration)
                    adVolume(volume)
                }
            }
        }
    }
}
