/*
 * Enumerates page types, with UNSET alongside fullscreen and embedded.
 */
package com.veltavo.mux.model

enum class PageType {
    UNSET,
    FULLSCREEN,
    EMBEDDED,
}
