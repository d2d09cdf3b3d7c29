/*
 * Maps each PageType to a lowercase string, with UNSET mapping to empty.
 */
package com.veltavo.mux.model

internal fun PageType.toMux(): String {
    return when (this) {
        PageType.FULLSCREEN -> "fullscreen"
        PageType.EMBEDDED -> "embedded"
        PageType.UNSET -> ""
    }
}
