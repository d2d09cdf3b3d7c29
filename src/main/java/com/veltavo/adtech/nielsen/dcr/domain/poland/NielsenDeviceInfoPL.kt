package com.veltavo.adtech.nielsen.dcr.domain.poland

import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenDeviceInfoDK

/** The Polish payload carries the same device info as the Danish one. */
typealias NielsenDeviceInfoPL = NielsenDeviceInfoDK
