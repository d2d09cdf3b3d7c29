/*
 * Reports whether an HDCP value counts as version 1, checking the fallback string only when the
 * negotiated level is unknown.
 */
@file:JvmName("CapabilitiesKt")

package com.veltavo.player.common.playbackinfo.capabilities

import kotlin.text.equals

fun HDCP.isV1(): Boolean =
    when (negotiatedLevel) {
        // Case is ignored here, so "hdcp-1" also counts as version 1.
        HdcpLevel.UNKNOWN -> negotiatedLevelFallback.equals(other = "HDCP-1", ignoreCase = true)
        HdcpLevel.V1 -> true
        HdcpLevel.NONE, HdcpLevel.V2, HdcpLevel.V2_1, HdcpLevel.V2_2, HdcpLevel.V2_3 -> false
    }
