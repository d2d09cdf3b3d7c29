/*
 * Turns a list of interactive ad capabilities into their string values, keeping their order.
 */
@file:JvmName("InteractiveAdCapabilitiesKt")

package com.veltavo.adtech.core.models

internal fun List<InteractiveAdCapabilities>.valuesToString(): List<String> {
    return this.map { capabilities -> capabilities.value }
}
