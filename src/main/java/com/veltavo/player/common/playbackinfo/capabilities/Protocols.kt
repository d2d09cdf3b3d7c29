/*
 * Protocol support in capabilities: whether HTTP requests follow redirects.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Protocols(val http: HTTP)

data class HTTP(val supportsRedirects: Boolean)
