package com.veltavo.player.ui.common.util

import android.content.Context
import androidx.annotation.StringRes

/**
 * A default implementation of [ResourceProvider] that uses an Android [Context] to retrieve string resources.
 *
 * @property context The Android context used to access string resources.
 */
public class DefaultResourceProvider(private val context: Context) : ResourceProvider {

    /**
     * Retrieves a string resource by its ID.
     *
     * @param resourceId The ID of the string resource to retrieve.
     * @return The string resource corresponding to the given ID.
     */
    override fun getString(@StringRes resourceId: Int): String {
        // An id with no matching string resource throws rather than returning a default.
        return context.getString(resourceId)
    }

    /**
     * Retrieves a formatted string resource by its ID, using the provided format arguments.
     *
     * @param resourceId The ID of the string resource to retrieve.
     * @param formatArgs The format arguments to be used for formatting the string resource.
     * @return The formatted string resource corresponding to the given ID.
     */
    override fun getString(@StringRes resourceId: Int, vararg formatArgs: Any): String {
        // The spread operator passes each argument separately. Without it the whole array would
        // fill a single format slot.
        return context.getString(resourceId, *formatArgs)
    }
}
