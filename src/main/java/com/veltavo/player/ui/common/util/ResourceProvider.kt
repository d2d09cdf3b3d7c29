package com.veltavo.player.ui.common.util

/**
 * Interface that allows to get string from android resources.
 */
interface ResourceProvider {
    /**
     * Gets a string from the android resources.
     */
    fun getString(resourceId: Int): String

    /**
     * Gets a string from the android resources with the arguments provided.
     */
    fun getString(resourceId: Int, vararg arguments: Any): String
}
