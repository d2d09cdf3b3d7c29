/*
 * Holds a trigger time plus viewable, not-viewable and undetermined string lists.
 */
package com.veltavo.adtech.sdk.viewability.plugin

internal data class ViewableImpression(
    val triggerTime: Double,
    val viewable: List<String>,
    val notViewable: List<String>,
    val viewUndetermined: List<String>
)
