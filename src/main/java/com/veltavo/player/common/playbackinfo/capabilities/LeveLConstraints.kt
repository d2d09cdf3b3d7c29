package com.veltavo.player.common.playbackinfo.capabilities

/**
 * The ranges a video decoder supports.
 */
data class LeveLConstraints(
    val width: LeveLConstraintsInfo,
    val height: LeveLConstraintsInfo,
    val framesPerSecond: LeveLConstraintsInfo
)

data class LeveLConstraintsInfo(val minimum: Int, val maximum: Int)
