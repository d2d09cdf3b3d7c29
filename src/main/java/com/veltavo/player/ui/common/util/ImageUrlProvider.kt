package com.veltavo.player.ui.common.util

import io.reactivex.rxjava3.core.Single

/**
 * Provides functionality for retrieving image URLs based on specified dimensions.
 *
 * Implementations of this interface should handle the conversion of size parameters (width & height)
 * into the corresponding image URL, ensuring that the returned URL is appropriate for the given dimensions.
 */
public interface ImageUrlProvider {
    /**
     * The URL comes back wrapped in Single, not as a plain String.
     */
    public fun getImageUrl(width: Int, height: Int): Single<String>
}
