/*
 * Wraps free-form key/value parameters; a default instance holds an empty map.
 */
package com.veltavo.player.common.plugin

data class AppMetadata(
    val params: Map<String, Any> = emptyMap(),
)
