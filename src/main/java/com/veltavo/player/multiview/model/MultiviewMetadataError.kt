package com.veltavo.player.multiview.model

/**
 * The multiview metadata service's error codes that the player tells apart.
 */
enum class MultiviewMetadataError(val value: String) {
    NOT_FOUND("not.found")
}
