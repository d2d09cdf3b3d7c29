/*
 * Assembles the complete PlaybackInfoRequestPayload from content, device, app and user preference
 * inputs. Device info and user preferences are delegated to DeviceInfoMapper and
 * UserPreferenceMapper. The first-play flag comes from FirstPlayUseCase, and the advertising JSON
 * string is parsed into a generic object with the injected Gson. Initial player state and playlist
 * id are read from ContentMetadata through extension functions.
 */
package com.ralranex.player.bolt.pir.mapper

import android.content.Context
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.containsProgramId
import com.veltavo.player.common.models.getContentPlaylistIdOrNull
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.device.DeviceMetadata
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.google.gson.reflect.TypeToken
import com.ralranex.player.bolt.pir.core.repositories.ApplicationSessionLocalCache
import com.ralranex.player.bolt.pir.core.usecases.FirstPlayUseCase
import com.ralranex.player.bolt.pir.model.request.AppMetadata
import com.ralranex.player.bolt.pir.model.request.PlaybackInfoRequestPayload
import com.google.gson.Gson as JsonCodec

/**
 * If no FirstPlayUseCase is supplied, one is built over an ApplicationSessionLocalCache created
 * from the given context.
 */
class PlaybackInfoRequestMapper(
    private val deviceInfoMapper: DeviceInfoMapper,
    private val userPreferenceMapper: UserPreferenceMapper,
    private val context: Context,
    private val gson: JsonCodec,
    private val firstPlayUseCase: FirstPlayUseCase = FirstPlayUseCase(ApplicationSessionLocalCache(context))
) {

    fun getPlaybackInfoRequestPayload(
        capabilities: Capabilities,
        contentMetadata: ContentMetadata,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        videoQuality: String?,
        deviceMetadata: DeviceMetadata,
        isOfflinePlayback: Boolean,
        playerUserPreferencesData: PlayerUserPreferencesData,
        appMetadata: AppMetadata,
        isPreload: Boolean,
        advertisingInfoJsonStr: String?
    ): PlaybackInfoRequestPayload {

        // Decides which identifier field receives contentMetadata.id. When containsProgramId() is
        // true, the id goes to programId and contentId is null; otherwise it goes to contentId.
        // Exactly one of the two is set.
        val isProgramContentType = contentMetadata.containsProgramId()

        val appBundle = appMetadata.appBundle

        val deviceInfo = deviceInfoMapper.getDeviceInfo(deviceMetadata, capabilities)
        // isOfflinePlayback true sends "offline"; false sends "streaming".
        val consumptionType =
            if (isOfflinePlayback) OFFLINE_CONSUMPTION_TYPE else ONLINE_CONSUMPTION_TYPE
        val userPreferences =
            userPreferenceMapper.getUserPreferences(deviceMetadata, videoQuality, playerUserPreferencesData)
        val applicationSessionId = appMetadata.applicationSessionId
        val gdpr = appMetadata.enableGdpr

        // Keyed by the application session id. The result depends on the cache behind
        // firstPlayUseCase, by default the one built from context.
        val isFirstPlay = firstPlayUseCase.isFirstPlay(appMetadata.applicationSessionId)

        return PlaybackInfoRequestPayload(
            appBundle = appBundle,
            advertisingInfo = getAdvertisingInfo(advertisingInfoJsonStr),
            consumptionType = consumptionType,
            deviceInfo = deviceInfo,
            contentId = if (!isProgramContentType) contentMetadata.id else null,
            firstPlay = isFirstPlay,
            gdpr = gdpr,
            deviceMediaCapabilities = deviceMediaCapabilities,
            playbackSessionId = playbackSessionId,
            applicationSessionId = applicationSessionId,
            userPreferences = userPreferences,
            isPreload = isPreload,
            programId = if (isProgramContentType) contentMetadata.id else null,
            playerInitialState = contentMetadata.toPlayerInitialStateOrNull(),
            playlistId = contentMetadata.getContentPlaylistIdOrNull(),
            playbackContext = contentMetadata.playbackContext?.value
        )
    }

    /**
     * Parses the advertising JSON into a generic tree so it can be embedded in the payload as is.
     * Gson maps objects to maps, arrays to lists and numbers to doubles. A null input returns
     * null.
     */
    private fun getAdvertisingInfo(advertisingInfoJsonStr: String?): Any? {
        return try {
            advertisingInfoJsonStr?.let { json -> gson.fromJson(json, TypeToken.get(Any::class.java)) }
        } catch (e: Exception) {
            // Malformed JSON is swallowed and the field becomes null, so a bad advertising string
            // never stops the payload from being built.
            null
        }
    }

    private companion object {
        const val ONLINE_CONSUMPTION_TYPE = "streaming"
        const val OFFLINE_CONSUMPTION_TYPE = "offline"
    }
}
