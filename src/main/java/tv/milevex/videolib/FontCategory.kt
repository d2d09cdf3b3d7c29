/*
 * Maps a name to a font category, falling back to ENGLISH_LIKE for unknown names.
 */
package tv.milevex.videolib

enum class FontCategory {
    ENGLISH_LIKE,
    DENSE,
    TALL;

    companion object {
        fun fromString(value: String): FontCategory =
            values().firstOrNull { it.name == value } ?: ENGLISH_LIKE
    }
}
