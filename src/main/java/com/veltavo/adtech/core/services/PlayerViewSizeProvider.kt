/*
 * Gives the current player view size as Dims.
 */
package com.veltavo.adtech.core.services

import com.veltavo.adtech.common.Dims

interface PlayerViewSizeProvider {
    val playerViewSize: Dims
}
