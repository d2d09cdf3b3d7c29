/*
 * The two ways a device model list can apply: INCLUSIVE or EXCLUSIVE.
 */
package com.veltavo.player.featureconfig

enum class DeviceModelListType {
    INCLUSIVE,
    EXCLUSIVE
}
