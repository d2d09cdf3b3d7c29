package com.veltavo.player.utils.drm

import android.util.Base64

/**
 * NO_WRAP keeps the output on one line; a null array gives null.
 */
internal fun ByteArray?.toBase64String() =
    this?.let { Base64.encodeToString(it, Base64.NO_WRAP) }

/**
 * Null, blank, non-numeric, zero or negative ids are invalid. For example, "abc", "0" and
 * "3000000000" (beyond Int range) are all invalid, and "12" is valid.
 */
internal fun String?.isInvalidSystemId(): Boolean =
    this.isNullOrBlank() || this.toIntOrNull()?.let { it <= 0 } ?: true

// An id made only of 0x00 bytes or only of 0xFF bytes is treated as invalid
internal fun ByteArray?.isInvalidDeviceUniqueId(): Boolean {
    return this == null || this.isEmpty() || this.all { byte ->
        byte == 0.toByte()
    } || this.all { byte ->
        byte.toInt().inv() == 0
    }
}
