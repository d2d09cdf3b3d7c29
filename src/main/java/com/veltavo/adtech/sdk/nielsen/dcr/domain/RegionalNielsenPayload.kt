package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

/**
 * Sealed, so every implementation must live in this module and package; `when` over it can then be
 * exhaustive without an `else` branch.
 */
sealed interface RegionalNielsenPayload {
    val type: NielsenPayloadType
    val event: NielsenEvent
    val utc: Long
    val sessid: String
    val position: Position
    val devInfo: DevInfo
    val metadata: Metadata

    /**
     * Device information sent with a Nielsen payload.
     */
    sealed interface DevInfo {
        val apn: String
        val apv: String
        val devId: String
        val fpcrtm: String
        val fpid: String
    }

    /**
     * Metadata sent with a Nielsen payload.
     *
     * Metadata always includes details about the content and may optionally include the associated ad.
     */
    sealed interface Metadata {
        val content: Content
        val ad: Ad?

        /**
         * Content details sent with a Nielsen payload.
         */
        sealed interface Content {
            val assetid: String
            val length: Duration
            val title: String
            val type: String
            val program: String

            /**
             * How ads are loaded into the content.
             */
            @Serializable(with = NielsenAdLoadTypeSerializer::class)
            enum class AdLoadType(val stringRepresentation: String) {
                /**
                 * Codes are digit strings, not numbers. Each code must stay unique so that it maps
                 * back to one load type.
                 */
                LINEAR("1"),
                DYNAMIC_AD_INSERTION("2"),
            }
        }

        /**
         * Ad details sent with a Nielsen payload.
         */
        sealed interface Ad {
            /**
             * Both fields are nullable, so an ad may be described without an asset id or a
             * position type.
             */
            val assetid: String?
            val type: AdType?

            @Serializable(with = NielsenAdTypeSerializer::class)
            enum class AdType(
                val strValue: String
            ) {
                PREROLL("preroll"),
                MIDROLL("midroll"),
                POSTROLL("postroll")
            }
        }
    }

    /**
     * Whether the payload describes content or an ad.
     */
    @Serializable(with = NielsenPayloadTypeAsStringSerializer::class)
    enum class NielsenPayloadType(val type: String) {
        CONTENT("content"),
        AD("ad")
    }

    /**
     * Useful in describing the type of Nielsen pipeline event we are tracking
     */
    @Serializable(with = NielsenEventAsStringSerializer::class)
    enum class NielsenEvent(val type: String) {
        PLAYHEAD("playhead"),
        COMPLETE("complete"),
        DELETE("delete")
    }
}
