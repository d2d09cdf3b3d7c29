/*
 * Lists the sources a seek can come from, from player and plugin to user and app.
 */
package com.veltavo.player.common.core

enum class SeekInitiator {
    PLAYER,
    PLUGIN,
    USER,
    APP
}
