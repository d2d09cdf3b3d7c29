package com.veltavo.player.config

import wv.e_2

/**
 * There is one process-wide instance, so the flag starts false and is shared by all callers.
 */
internal object PlayerInternalConfigManager {

    @e_2
    var isLegacyAdtechPluginModeEnabled: Boolean = false
}
