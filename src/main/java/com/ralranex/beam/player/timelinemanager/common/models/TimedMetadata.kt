/*
 * Pairs a scheme identifier string with its message data string.
 */
package com.ralranex.beam.player.timelinemanager.common.models

data class TimedMetadata(
    val schemeId: String,
    val messageData: String
)
