/*
 * Describes the parameters of a playback request as a tree of kotlinx-serializable data classes:
 * top-level identifiers plus nested advertiser, device with player, stream-provider and optional
 * config groups. Each nested class is annotated so the outer class's generated serializer can
 * handle the whole tree.
 */
package com.veltavo.adtech.sdk.pir.sonic.models

import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import kotlinx.serialization.Serializable

/**
 * No parameter has a default, so callers must pass every field, including nullable ones like
 * adDebug.
 */
@Serializable
data class SonicPlaybackRequestParameters(
    val product: String,
    val siteId : String,
    val gdpr: Int,
    val platform: String,
    val playbackId: String,
    val appBundle: String,
    val sessionId: String,
    val advertiser: Advertiser,
    val device: Device,
    val adDebug: String?,
    val streamProvider: StreamProvider,
    val config: Config?
) {

    /**
     * gpaln's type, GooglePalNonce, must itself be serializable for this class to compile.
     */
    @Serializable
    data class Advertiser(
        val adId: String?,
        val fwDid: String?,
        val firstPlay: Int,
        val fwIsLat: Int,
        val fwNielsenAppId: String?,
        val interactiveAdCapabilities: List<String>,
        val fwGdprConsent: String?,
        val fwCcpa: String?,
        val fwCana: String?,
        val teliaAdLimit: Int?,
        val cohorts: String?,
        val gpaln: GooglePalNonce?
    )

    /**
     * Both fields are nullable, and the request's config field may be null too.
     */
    @Serializable
    data class Config(
        val adProfile: String?,
        val adNetworkId: String?
    )

    @Serializable
    data class Device(
        val language: String,
        val make: String,
        val model: String,
        val os: String,
        val osVersion: String,
        val type: String,
        val player: Player
    ){
        /**
         * Player is required and non-null inside Device.
         */
        @Serializable
        data class Player(
            val name: String,
            val version: String
        )
    }

    /**
     * Only hlsVersion and version may be null here.
     */
    @Serializable
    data class StreamProvider(
        val suspendBeaconing: Int,
        val hlsVersion: Int?,
        val pingConfig: Int,
        val version: String?
    )
}
