/*
 * Holds device model strings as constants to compare against the device's reported model.
 */
package com.veltavo.player.utils

public object DeviceModels {
    public const val FIRE_TV_GEN_1 = "AFTB"
    public const val FIRE_STICK_GEN_1 = "AFTM"
    public const val FIRE_STICK_4K_GEN_1 = "AFTMM"
    public const val FIRE_CUBE_GEN_1 = "AFTA"
    public const val FIRE_STICK_4K_MAX = "AFTKA"
    public const val CHROMECAST_WITH_GOOGLE_TV = "Chromecast"
    public const val CHROMECAST_WITH_GOOGLE_TV_HD = "Chromecast HD"

}
