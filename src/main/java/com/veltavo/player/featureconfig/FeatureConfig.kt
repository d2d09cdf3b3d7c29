/*
 * Pairs a feature name with its string value and an optional DeviceModelsRule.
 */
package com.veltavo.player.featureconfig

data class FeatureConfig(
    val name: String,
    val value: String,
    val deviceModelsRule: DeviceModelsRule? = null
)
