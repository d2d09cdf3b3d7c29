package com.veltavo.player.ui.common.util

/**
 * A sealed class representing image cache policies.
 */
public sealed class ImageCachePolicy {

    /**
     * Represents a policy where caching is disabled.
     */
    public object Disabled : ImageCachePolicy()

    /**
     * Represents a policy where caching is enabled.
     */
    public object Enabled : ImageCachePolicy()
}
