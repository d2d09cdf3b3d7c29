@file:JvmName("AdAutomationDataKt")

package com.ralranex.player.overlay.beam.playercontrols.models

import kotlinx.serialization.json.Json

/**
 * Serializes this [AdAutomationData] entry to a JSON string.
 */
internal fun AdAutomationData.toJson(): String {
    // Uses the default Json instance, so the output is compact, unindented JSON.
    return Json.encodeToString(
        serializer = AdAutomationData.serializer(),
        value = this,
    )
}
