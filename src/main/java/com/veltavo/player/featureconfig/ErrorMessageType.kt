/*
 * Serializable enum with one constant, matched by its exact name when decoded.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.Serializable

@Serializable
enum class ErrorMessageType {
    PROBLEM_WITH_DEVICE_RESTART
}
