/*
 * Lists every value Context.platform() can return for a device.
 */
package com.veltavo.player.extension

enum class Platform { ANDROID, ANDROIDTV, FIREOS, FIRETV, DIRECTV, IZZI, MEGA_CABLE, SKY_BR, SKY_MX, VTR }
