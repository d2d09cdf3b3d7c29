package com.veltavo.player.manifest

import g4.i
import v3.g0_2

/**
 * Every property reads the playlist again on each access and nothing is cached, so values always
 * reflect the object passed in.
 */
internal class HlsManifestWrapper(private val hlsManifest: i) {
    val mediaPlaylistTags: List<String>
        get() = hlsManifest.a.b

    val minimumUpdatePeriodMs: Long
        get() = g0_2.c0(hlsManifest.a.m)

    val isManifestTypeDynamic: Boolean
        get() = !hlsManifest.a.o

    val programDateTimeMs: Long
        get() = g0_2.c0(hlsManifest.a.h)

    /**
     * Uses the same playlist value as [minimumUpdatePeriodMs].
     */
    val suggestedPresentationDelayMs: Long
        get() = g0_2.c0(hlsManifest.a.m)
}
