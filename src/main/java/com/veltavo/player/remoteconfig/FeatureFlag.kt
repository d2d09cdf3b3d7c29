package com.veltavo.player.remoteconfig

/**
 * One remote-config flag's JSON value: the device models the fix is switched off on.
 */
data class FeatureFlag(val disabledDeviceModels: List<String>? = null)
