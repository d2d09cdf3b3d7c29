/*
 * Lists interactive ad capability kinds, each paired with its string value.
 */
package com.veltavo.adtech.core.models

enum class InteractiveAdCapabilities(val value: String) {
    BRIGHTLINE("brightline"),
}
