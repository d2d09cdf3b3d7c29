/*
 * Pairs a list of device model strings with the DeviceModelListType that governs it.
 */
package com.veltavo.player.featureconfig

data class DeviceModelsRule(
    val deviceModels: List<String>,
    val deviceModelListType: DeviceModelListType
)
