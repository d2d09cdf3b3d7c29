package com.veltavo.mediamelon.config

/**
 * [PageType] contains the different types of pages.
 */
enum class PageType {
    /**
     * [UNSET] contains the default case.
     */
    UNSET,

    /**
     * [FULLSCREEN] contains fullscreen pages.
     */
    FULLSCREEN,

    /**
     * [EMBEDDED] contains embedded pages.
     */
    EMBEDDED,
}
