/*
 * Labels who started playback, a user or a module, by a lowercase string.
 */
package com.veltavo.adtech.permutive.models

enum class PlaybackInitiator(val value: String) {
    USER(value = "user"),
    MODULE(value = "module")
}
