/*
 * Holds immutable device and player details as plain strings. The nested enums supply string
 * values, and player and mediaEngine share the same name-and-version shape.
 */
package com.veltavo.player.common.playbackinfo.device

data class DeviceMetadata(
    val language: String,
    val make: String,
    val model: String,
    val os: String,
    val osVersion: String,
    val player: Player,
    val deviceType: String,
    val mediaEngine: Player,
) {
    data class Player(
        val name: String,
        val version: String,
    )

    /**
     * Each constant carries its string in value. ANDROID_TV maps to "androidtv", while
     * PlayerPlatforms.ANDROID_TV maps to "androidTV".
     */
    enum class DeviceType(val value: String) {
        ANDROID_PHONE("android/phone"),
        ANDROID_TABLET("android/tablet"),
        ANDROID_AUTOMOTIVE("android/automotive"),
        ANDROID_TV("androidtv"),
        FIRE_TV("firetv"),
        FIRE_OS("firetablet"),
        DIRECTV("directv"),
        IZZI("izzistb"),
        MEGA_CABLE("megacablestb"),
        SKY_BR("skybrstb"),
        SKY_MX("skymxstb"),
        VTR("vtrstb")
    }

    enum class PlayerPlatforms(val value: String) {
        GOOGLE_PLAY("googlePlay"),
        KINDLE("kindle"),
        ANDROID_TV("androidTV"),
        FIRE_TV("fireTV")
    }
}
