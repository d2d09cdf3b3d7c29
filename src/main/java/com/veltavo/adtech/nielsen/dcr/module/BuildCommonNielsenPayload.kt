/*
 * Ad sections map to the AD payload type; every other NielsenSection maps to CONTENT.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload

fun NielsenSection.toNielsenPayloadType(): RegionalNielsenPayload.NielsenPayloadType = when (this) {
    is NielsenSection.Ad -> RegionalNielsenPayload.NielsenPayloadType.AD
    else -> RegionalNielsenPayload.NielsenPayloadType.CONTENT
}
