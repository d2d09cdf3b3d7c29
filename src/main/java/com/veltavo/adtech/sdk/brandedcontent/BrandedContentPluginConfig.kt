package com.veltavo.adtech.sdk.brandedcontent

/**
 * The offset is in plain seconds and defaults to 3.0 when none is given.
 */
data class BrandedContentPluginConfig(
    /**
     * The default time offset, in seconds, used for branded content.
     */
    val defaultTimeOffset: Double = DEFAULT_BRANDED_CONTENT_DELAY_SECONDS
) {
    companion object {
        /**
         * Provide a default configuration for easy instantiation of [BrandedContentPluginConfig].
         */
        val Default = BrandedContentPluginConfig()
    }
}
