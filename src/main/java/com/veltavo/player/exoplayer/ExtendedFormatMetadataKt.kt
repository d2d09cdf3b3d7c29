@file:JvmName("ExtendedFormatMetadataKt")

package com.veltavo.player.exoplayer

import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import com.veltavo.player.common.models.DynamicRangeType

/**
 * Extracts [ExtendedFormatMetadata] from the metadata entries associated with the given [Format].
 * Returns the first instance of [ExtendedFormatMetadata] found within the format's metadata entries.
 *
 * @return The first instance of [ExtendedFormatMetadata] found, or null if the [Format] is null or none exist
 *         in its metadata entries.
 */
@UnstableApi
fun Format?.getExtendedFormatMetadata(): ExtendedFormatMetadata? {
    // A null Format or null metadata returns null without scanning.
    return this?.metadata?.let {
        // Scans in entry order and returns the first match, so later ExtendedFormatMetadata
        // entries are ignored.
        for (i in 0 until it.length()) {
            val entry = it[i]
            if (entry is ExtendedFormatMetadata) {
                return entry
            }
        }
        // Reached only when metadata exists but holds no ExtendedFormatMetadata entry.
        return null
    }
}

/**
 * Checks whether the given [Format] is associated with High Dynamic Range (HDR) content.
 *
 * @return `true` if the [Format] has an associated [ExtendedFormatMetadata] with [DynamicRangeType.HDR],
 *         `false` otherwise.
 */
@UnstableApi
fun Format?.isHdr(): Boolean {
    // Null Format, no extended entry and UNKNOWN all compare unequal to HDR, so each gives false.
    return this?.getExtendedFormatMetadata()?.dynamicRangeType == DynamicRangeType.HDR
}

/**
 * Checks whether the manifest language of the given [Format] matches the specified language, ignoring case.
 *
 * @param language The language to compare against the manifest language in the [Format].
 * @return `true` if the manifest language in the [Format] matches the provided language,`false` otherwise.
 */
@UnstableApi
fun Format?.manifestLanguageMatches(language: String): Boolean {
    // A missing manifest language gives false, since language is non-null; "EN" matches "en".
    return this?.getExtendedFormatMetadata()?.manifestLanguage.equals(language, ignoreCase = true)
}
