package com.ralranex.beam.player.timelinemanager.common.models

/**
 * Enum class used to identify  if the stream manifest type is dynamic or static.
 * <p><br> DYNAMICALLY manifest represents streams where manifest changes are possible when played.
 * <p><br> STATICALLY manifest represents streams where manifest changes are NOT possible when played.
 */
enum class StreamManifestType {
    /**
     * isDynamic() is true only for DYNAMIC, so this counts as non-dynamic.
     */
    STATIC,
    DYNAMIC
}

/**
 * Only a DYNAMIC manifest is dynamic.
 */
val StreamManifestType.isDynamic: Boolean
    get() = this == StreamManifestType.DYNAMIC
