/*
 * A singleton marker event with no data, used as the ready signal.
 */
package com.veltavo.adtech.sdk.compat.readysignaling

import com.veltavo.adtech.core.modules.events.AdModuleEvent

internal object CompatPluginReady : AdModuleEvent
