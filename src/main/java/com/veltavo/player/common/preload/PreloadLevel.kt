package com.veltavo.player.common.preload

/**
 * Controls the preloading level when a stream/content is loaded.
 */
enum class PreloadLevel {
        /**
         * Sole preload level; adding constants breaks exhaustive when expressions lacking else.
         */
        PREFETCH_PIR
}
