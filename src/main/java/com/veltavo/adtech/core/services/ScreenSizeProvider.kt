/*
 * Gives the device screen size as Dims.
 */
package com.veltavo.adtech.core.services

import com.veltavo.adtech.common.Dims

interface ScreenSizeProvider {
    val deviceScreenSize: Dims
}
