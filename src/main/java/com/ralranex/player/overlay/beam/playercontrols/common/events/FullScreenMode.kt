package com.ralranex.player.overlay.beam.playercontrols.common.events

/** Represents the [FullScreenMode.ON] and [FullScreenMode.OFF] states. */
enum class FullScreenMode { ON, OFF }
