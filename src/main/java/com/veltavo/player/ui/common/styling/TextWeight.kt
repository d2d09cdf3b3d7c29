/*
 * Lists the two font weights a text style can name, normal and bold.
 */
package com.veltavo.player.ui.common.styling

enum class TextWeight {
    NORMAL,
    BOLD,
}
