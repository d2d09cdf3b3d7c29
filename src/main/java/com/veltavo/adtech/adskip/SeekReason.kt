/*
 * Lists the five reasons a seek decision can carry.
 */
package com.veltavo.adtech.adskip

enum class SeekReason {
    FORCE_WATCH,
    WATCH_DIFFERENT,
    RETURN,
    SKIP,
    ALLOW
}
