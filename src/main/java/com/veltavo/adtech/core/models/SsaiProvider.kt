/*
 * Enumerates the three SsaiProvider values; declaration order sets their ordinals.
 */
package com.veltavo.adtech.core.models

enum class SsaiProvider() {
    WISTERIA, GPS, BOLT
}
