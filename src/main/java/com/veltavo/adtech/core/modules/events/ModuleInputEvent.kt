/*
 * Sealed root for module input events, which print as their name.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Event

sealed class ModuleInputEvent: Event
{
    abstract override val name: String

    override fun toString() = name
}
