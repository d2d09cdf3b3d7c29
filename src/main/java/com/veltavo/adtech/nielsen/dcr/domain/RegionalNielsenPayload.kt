/*
 * Describes a Nielsen payload: its type, playhead position, UTC time, device info, content and ad
 * metadata, session id and event. The nested enums carry the wire strings, and each is bound to a
 * custom serializer through @Serializable(with). The payload type, event and ad type enums use the
 * string-writing serializers defined alongside them, so they encode as lowercase words.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Playback
import kotlinx.serialization.Serializable

interface RegionalNielsenPayload {
    val type: NielsenPayloadType
    val position: Playback.Position
    val utc: Long
    val devInfo: DevInfo
    val metadata: Metadata
    val sessid: String
    val event: NielsenEvent

    /**
     * Constant names differ from the encoded form, so the attached serializer writes the type
     * field, not the enum name.
     */
    @Serializable(with = NielsenPayloadTypeAsStringSerializer::class)
    enum class NielsenPayloadType(val type: String) {
        CONTENT("content"),
        AD("ad")
    }

    @Serializable(with = NielsenEventAsStringSerializer::class)
    enum class NielsenEvent(val type: String) {
        PLAYHEAD("playhead"),
        COMPLETE("complete"),
        DELETE("delete")
    }

    interface DevInfo {
        val apn: String
        val apv: String
        val devId: String
    }

    interface Metadata {
        val content: Content
        val ad: Ad?

        interface Content {
            val assetid: String
            val program: String
            val title: String
            val length: Playback.Duration
            val type: String

            // Each constant maps to a digit string, LINEAR to "1" and DYNAMIC_AD_INSERTION to "2".
            @Serializable(with = NielsenAdLoadTypeSerializer::class)
            enum class AdLoadType(val stringRepresentation: String) {
                LINEAR("1"),
                DYNAMIC_AD_INSERTION("2")
            }
        }

        interface Ad {
            /**
             * Both ad fields are nullable, and metadata.ad itself may be null.
             */
            val assetid: String?
            val type: AdType?

            @Serializable(with = NielsenAdTypeSerializer::class)
            enum class AdType(val strValue: String) {
                PREROLL("preroll"),
                MIDROLL("midroll"),
                POSTROLL("postroll")
            }
        }
    }
}
