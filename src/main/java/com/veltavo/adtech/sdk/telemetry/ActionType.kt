/*
 * Enumerates the user actions an interaction telemetry event can report, only clicks.
 */
package com.veltavo.adtech.sdk.telemetry

enum class ActionType(value: String) {
    CLICK("click"),
}
