package com.veltavo.player.ui.common.util

import java.util.Formatter

import v3.g0_2

internal class TimeFormatter constructor(
    private val stringBuilder: StringBuilder,
    private val formatter: Formatter
) {
    fun formatMillis(millis: Long): String {
        // Passes along the builder and formatter supplied at construction.
        return g0_2.E(stringBuilder, formatter, millis)
    }
}
