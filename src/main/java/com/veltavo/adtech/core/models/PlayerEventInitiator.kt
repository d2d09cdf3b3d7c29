/*
 * Names who started a player event, each case carrying its string label in type.
 */
package com.veltavo.adtech.core.models

enum class PlayerEventInitiator(val type: String) {
    PLAYER("player"),
    PLUGIN("plugin"),
    USER("user"),
    APP("app")
}
