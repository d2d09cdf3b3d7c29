/*
 * Serializable two-value bitrate choice, high or low.
 */
package com.veltavo.player.common.userpreferences

import kotlinx.serialization.Serializable

@Serializable
enum class BitrateType {
    HI, LOW
}
