/*
 * Describes a player failure by category, type and code, keeping the exception that caused it.
 */
package com.veltavo.adtech.core.models

data class PlayerError(
    val category: Category,
    val type: String,
    val code: Int,
    val exception: Exception
) {
    enum class Category {
        CONTENT_RESOLVER_ERROR,
        PLAYBACK_ERROR,
        NETWORK_ERROR,
        DRM_ERROR,
        OTHER_ERROR,
        GENERIC
    }

    /**
     * Prints as category:type [code] / message, and the message shows as null when the exception
     * has none.
     */
    override fun toString(): String {
        return "$category:$type [$code] / ${exception.message}"
    }
}
