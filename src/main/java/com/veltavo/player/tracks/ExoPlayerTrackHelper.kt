/*
 * Converts a media3 Format into an audio or text Track. The branch is chosen from the track type
 * derived from the format's sample MIME type, where 1 is audio and 3 is text. The label comes from
 * the manifest label or a localized language name, in an order set by useManifestLabels. A
 * string-resource suffix is added when the role reports accessibility features. Any other track
 * type raises ExoPlayerTrackResolutionException.
 */
package com.veltavo.player.tracks

import android.annotation.SuppressLint
import android.content.Context
import com.veltavo.player.R
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import com.veltavo.player.exoplayer.getExtendedFormatMetadata
import java.util.Locale

/**
 * Responsible for converting an ExoPlayer format to our custom [Track] model objects.
 */
internal class ExoPlayerTrackHelper(
    private val context: Context
) {

    /**
     * Builds and returns a [Track] object based on the [format]. Only audio and caption formats
     * can be converted; any other format throws [ExoPlayerTrackResolutionException].
     */
    fun convertFormatToMediaTrack(format: Format, useManifestLabels: Boolean): Track {
        // A missing language becomes an empty string, not null, in both kinds of track.
        val language: String = format.language ?: ""
        val extendedFormat = format.getExtendedFormatMetadata()
        // Extras default to an empty map when the format carries no extended metadata.
        val extras: Map<String, String> = extendedFormat?.additionalProperties ?: mapOf()
        val manifestLanguage = format.getExtendedFormatMetadata()?.manifestLanguage

        return when (getRendererType(format)) {
            // Text track type.
            3 -> {
                val role = format.textRole
                val label = getLabel(format, useManifestLabels, role.hasAccessibilityFeatures())
                Track.TextTrack(
                    label = label,
                    language = language,
                    role = role,
                    additionalProperties = extras,
                    manifestLanguage = manifestLanguage
                )
            }
            // Audio track type.
            1 -> {
                val role = format.audioRole
                val label = getLabel(format, useManifestLabels, role.hasAccessibilityFeatures())
                Track.AudioTrack(
                    label = label,
                    language = language,
                    role = role,
                    additionalProperties = extras,
                    audioCodec = format.codecs,
                    manifestLanguage = manifestLanguage
                )
            }
            else -> {
                throw ExoPlayerTrackResolutionException("Only audio and caption track types are supported")
            }
        }
    }

    /**
     * Returns the same track-type numbers that the Format overload yields, so callers can compare
     * a Track.Type with a format's type.
     */
    fun getRendererType(type: Track.Type): Int {
        return when (type) {
            Track.Type.AUDIO -> 1
            Track.Type.CAPTION -> 3
        }
    }

    private fun getRendererType(format: Format): Int {
        // MimeTypes.getTrackType maps audio MIME types to 1 and text MIME types to 3; other or
        // null types fall to the throwing branch.
        return MimeTypes.getTrackType(format.sampleMimeType)
    }

    private fun getAccessibilityTag(format: Format, hasAccessibilityFeatures: Boolean): String? {
        if (!hasAccessibilityFeatures) return null

        return when (getRendererType(format)) {
            3 -> this.context.getString(R.string.track_suffix_closed_caption)
            1 -> this.context.getString(R.string.track_suffix_audio_description)
            else -> null
        }
    }

    private fun getLabel(format: Format, useManifestLabels: Boolean, accessibilityRole: Boolean): String {
        val languageName = getLanguageName(format.label, format.language, useManifestLabels)
        // The suffix gets a leading space, so "Français" becomes "Français" plus a space and the
        // suffix string.
        val extraLabel = getAccessibilityTag(format, accessibilityRole)?.let { " $it" }
        return languageName + (extraLabel ?: "")
    }

    /**
     * With manifest labels the order is label, then language name, then an empty string; otherwise
     * it is language name, then label, then empty. For label "Main" and code "fr", the first gives
     * "Main" and the second gives "Français".
     */
    private fun getLanguageName(label: String?, langCode: String?, useManifestTrackLabels: Boolean = false): String {
        if (useManifestTrackLabels) {
            return label ?: getLanguageName(langCode) ?: return ""
        }
        return getLanguageName(langCode) ?: label ?: return ""
    }

    /**
     * Returns the language's display name in its own locale with the first letter capitalized,
     * or null if the code can't be resolved to a language.
     */
    @SuppressLint("DefaultLocale")
    private fun getLanguageName(languageCode: String?): String? {
        // A null code becomes an empty tag, whose locale has a blank display name, so the method
        // returns null.
        val locale = Locale.forLanguageTag(languageCode ?: "")
        // A code Locale can't resolve has a display name equal to the code itself, and is also
        // treated as unresolved.
        if (locale.displayName.isBlank() || locale.displayName == languageCode) {
            return null
        }
        // The name is taken in the language's own locale and lowercased; for "fr" this gives
        // "français", which the steps below turn into "Français".
        val displayName = locale.getDisplayName(locale).lowercase(Locale.ROOT)
        val defaultLocale = Locale.getDefault()
        return if (displayName.isNotEmpty() && displayName[0].isLowerCase()) {
            val firstChar = displayName[0]
            val titleCase = firstChar.titlecaseChar()
            // The titlecase form is used only where it differs from uppercase, as with some
            // two-letter ligature characters; otherwise the letter is uppercased with the default
            // locale.
            val firstCharStr = if (titleCase != firstChar.uppercaseChar()) {
                titleCase.toString()
            } else {
                firstChar.toString().uppercase(defaultLocale)
            }
            firstCharStr + displayName.substring(1)
        } else {
            displayName
        }
    }
}
