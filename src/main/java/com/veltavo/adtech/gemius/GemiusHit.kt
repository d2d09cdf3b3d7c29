/*
 * Holds a hit's Gemius parameters and app extras, built only through the nested builder. Each
 * builder setter writes one short key into a params map seeded with the application id, and
 * build() hands both maps to the hit.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Dims

class GemiusHit private constructor(
    val gemiusParams: Map<String, Any>,
    val extras: Map<String, Any?>
) {
    open class GemiusHitBuilder(applicationId: String) {
        /**
         * Extras is public so callers or subclasses can add free-form entries, which are sent
         * together in one extras parameter.
         */
        val extras = mutableMapOf<String, Any>()
        private val gemiusParams = mutableMapOf<String, Any>("id" to applicationId)

        fun build() = GemiusHit(gemiusParams, extras)

        /**
         * Calling a setter again overwrites the same key.
         */
        fun eventType(value: GemiusHitEventType) { gemiusParams["et"] = value.strValue }
        fun hitSource(value: Int) { gemiusParams["hsrc"] = value }
        fun scriptVersion(value: Int) { gemiusParams["l"] = value }
        /**
         * For example, a 1920 by 1080 screen gives screen=1920x1080.
         */
        fun screenResolution(screenDims: Dims) { gemiusParams["screen"] = "${screenDims.width}x${screenDims.height}" }

        fun playbackId(value: String) { gemiusParams["exid"] = value }

        fun localStorageDataNotSupported() { gemiusParams["lsdata"] = GEMIUS_LOCAL_STORAGE_NOT_SUPPORTED }
    }
}
