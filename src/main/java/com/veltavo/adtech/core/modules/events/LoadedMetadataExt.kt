package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Capability

/*
   This method assumes the capability is enabled by default, that only the provided list are disabled.
 */
fun LoadedMetadata.isCapabilityEnabled(capability: Capability) = playbackResponse?.let { response ->
    response.disabledCapabilities.all { it != capability }
} ?: false
