/*
 * Fetches live ad metadata for the dynamic timeline generator by sending an HTTP GET through the
 * globally configured delegate and decoding the body into the out-of-band response, wrapped in a
 * Result.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.repository

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.network.HttpDelegate
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.live.AdSparxLiveOutOfBandResponse
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator.GmssDynamicTimelineGenerator
import kotlinx.serialization.json.Json

internal class GmssRepository : GmssDynamicTimelineGenerator.GmssRepositoryContract {
    private val jsonDeserializer =
        Json {
            isLenient = true
            ignoreUnknownKeys = true
            decodeEnumsCaseInsensitive = true
        }

    /**
     * The delegate is resolved at construction, so creating this repository before a delegate is
     * set in the global scope throws.
     */
    private val httpDelegate: HttpDelegate<*> =
        PlayerGlobalScope.getHttpDelegate()
            ?: throw IllegalStateException("Set the httpDelegate in PlayerGlobalScope")

    override suspend fun getLiveAdMetadata(url: String): Result<AdSparxLiveOutOfBandResponse> =
        httpDelegate
            .sendHttpGet(url)
            .mapCatching {
                // Inside mapCatching, malformed JSON becomes a failed Result instead of a thrown
                // exception, and a failed request passes through unchanged.
                jsonDeserializer.decodeFromString(AdSparxLiveOutOfBandResponse.serializer(), it.body)
            }
}
