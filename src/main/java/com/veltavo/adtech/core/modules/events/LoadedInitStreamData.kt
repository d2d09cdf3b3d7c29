/*
 * Module input event that wraps session metadata under a fixed event name.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.SessionMetadata

data class LoadedInitStreamData(val sessionMetadata: SessionMetadata) : ModuleInputEvent() {
    override val name: String = "loaded-init-stream-data"
}
