/*
 * Holds a single process-wide mutable flag in an object, defaulting to false.
 */
package com.veltavo.player.config

internal object PlayerInternalConfigManager {

    var isLegacyAdtechPluginModeEnabled: Boolean = false
}
