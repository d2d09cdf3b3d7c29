@file:JvmName("PlayerDrmSessionManagerKt")

package com.veltavo.player.drm

import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.StreamInfo
import java.util.UUID
import androidx.media3.common.C

/**
 * Uses the DrmInfo schema to map to a UUID.
 */
internal fun StreamInfo.DrmInfo?.schemaUuid(): UUID {
    // A null DrmInfo or any other schema maps to C.UUID_NIL instead of throwing.
    return when (this?.schema) {
        DrmSchema.WIDEVINE -> C.WIDEVINE_UUID
        DrmSchema.CLEAR_KEY -> C.CLEARKEY_UUID
        else -> C.UUID_NIL
    }
}
