/*
 * Names two kinds of configuration: PIR and TIMED_METADATA.
 */
package com.veltavo.player.featureconfig

enum class ConfigType {
    PIR,
    TIMED_METADATA
}
