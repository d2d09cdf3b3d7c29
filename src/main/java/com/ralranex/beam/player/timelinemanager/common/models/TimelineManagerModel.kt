package com.ralranex.beam.player.timelinemanager.common.models

/**
 * Helper method to identify if the stream is DYNAMICALLY manifested.
 */
fun StreamManifestType.isDynamic(): Boolean {
    // Returns false for STATIC, the only other constant.
    return this == StreamManifestType.DYNAMIC
}
