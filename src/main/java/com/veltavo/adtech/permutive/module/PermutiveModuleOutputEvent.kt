package com.veltavo.adtech.permutive.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.permutive.models.PermutiveEvent
import com.veltavo.adtech.permutive.models.SerializableAdSchema
import com.veltavo.adtech.permutive.models.SerializablePermutiveSchema
import com.veltavo.adtech.permutive.models.SerializableTimeSchema

/**
 * What [PermutiveModule] publishes to its [PermutiveAdapter]: the start of a tracked stream, then
 * one [Event] per Permutive event.
 */
sealed class PermutiveModuleOutputEvent : AdModuleEvent {
    data class Start(val duration: Playback.Duration) : PermutiveModuleOutputEvent()

    data class Event internal constructor(
        val event: PermutiveEvent,
        val properties: SerializablePermutiveSchema,
        internal val time: SerializableTimeSchema,
        val ad: SerializableAdSchema? = null
    ) : PermutiveModuleOutputEvent()
}
