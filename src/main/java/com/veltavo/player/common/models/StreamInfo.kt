package com.veltavo.player.common.models

import com.veltavo.player.tracks.Track.AudioTrackRole
import com.veltavo.player.tracks.Track.TextTrackRole
import kotlinx.serialization.Serializable

/**
 * Descriptor object containing all of the properties that need to be known in order to attempt to play through a Video
 *
 * @property url Represents the stream urls used to obtain the video stream.
 * @property streamMode The [StreamMode] of the manifest url.
 * @property mediaRepresentationType The [MediaRepresentationType] of the video.
 * @property drm The [DrmInfo] of the video.
 * @property cdn The CDN that this [StreamInfo] is using.
 * @property provider The [StreamProvider] of the StreamInfo
 * @property periods The list of [Period] objects configured for this video.
 * @property videoAboutToEndMs Millisecond value indicating the last time before the video is about to end.
 * @property timelinePayload Payload used for certain Live versions of the stream
 * @property playbackSessionConfig The [PlaybackSessionConfig] of the stream.
 * @property videoMarkers List of [TimedVideoMarker] specified in the stream specification for other notable events
 * like the start of the video, credits etc.
 * @property type The [Type] for the entitlement
 */
@Serializable
data class StreamInfo(
    val url: String,
    val streamMode: StreamMode,
    val mediaRepresentationType: MediaRepresentationType,
    val drm: DrmInfo? = null,
    val cdn: String? = null,
    val provider: StreamProvider? = null,
    val periods: List<Period>? = null,
    val videoAboutToEndMs: Long? = null,
    val timelinePayload: String? = null,
    val playbackSessionConfig: PlaybackSessionConfig? = null,
    val videoMarkers: List<TimedVideoMarker>? = null,
    val type: Type = Type.PRIMARY,
    val entitledUntilDateUtcMs: Long? = null,
    val playlistId: String? = null
) {
    /**
     * Representative object that bundles all of the DRM values of the stream.
     *
     * @property token The DRM token.
     * @property provider The [DrmProvider] providing the DRM values.
     * @property licenseServerUrl URL endpoint that the Player is going to contact to get the DRM entitlements.
     * @property certificateUrl URL endpoint that the Player is going to contact to get the DRM certificate.
     * @property isMultiSession Boolean that informs the Player if it needs to perform multi-session DRM
     * @property schema The scheme that describes how the DRM entitlements are going to be obtained.
     * @property keysetId The id of the keyset, as bytes.
     */
    @Serializable
    data class DrmInfo(
        val token: String? = null,
        val provider: DrmProvider? = null,
        val licenseServerUrl: String,
        val certificateUrl: String? = null,
        val isMultiSession: Boolean,
        val schema: DrmSchema,
        val keysetId: ByteArray? = null,
        val expirationReason: ExpirationReason? = null,
        val expirationDateUtcMs: Long? = null
    )

    /**
     * Period object that indicates where we are in the stream.
     *
     * @property type The current type that the Period represents.
     * @property defaultAudioTrack The [Track.DefaultAudio] of the stream.
     * @property defaultTextTrack The [Track.DefaultText] of the stream.
     * @property start The millisecond offset that dictates when the Period starts.
     * @property duration The millisecond duration of the period.
     * @property audioTracks The list of [Track.Audio]
     * @property textTracks The list of [Track.Text]
     * @property packagingProfile String representing the packaging profile of the stream
     * @property encodingPlatform The platform that the stream is reporting to use.
     * @property id String id of the period
     */
    @Serializable
    data class Period(
        val type: String,
        val defaultAudioTrack: Track.DefaultAudio?,
        val defaultTextTrack: Track.DefaultText?,
        val start: Long,
        val duration: Long,
        val audioTracks: List<Track.Audio> = emptyList(),
        val textTracks: List<Track.Text>? = null,
        val packagingProfile: String? = null,
        val encodingPlatform: String? = null,
        val id: String? = null
    ) {

        /**
         * Interface representing a Track object
         */
        interface Track {
            /**
             * Track classes derive their type from this value by default, but type can also be
             * passed directly, so the two may disagree.
             */
            val rawType: String
            val language: String
            /**
             * The Track classes default this to an empty map, never null.
             */
            val additionalProperties: Map<String, String>

            /**
             * The [rawType] represents what was actually parsed from the StreamInfo. This object represents a value in
             * [TextType]
             *
             * @property type The [TextType] to report for the track.
             */
            @Serializable
            data class Text(
                override val rawType: String,
                override val language: String,
                val displayName: String,
                val format: String,
                val type: TextType = TextType.fromString(rawType),
                override val additionalProperties: Map<String, String> = mapOf()
            ) : Track

            /**
             * The list of possible values for the text type that come from the StreamInfo. Unknown values default
             * to [SUBTITLES].
             */
            enum class TextType(val value: String) {
                /**
                 * These strings are the raw values fromString compares against, so renaming one
                 * changes how parsed rawType values are classified.
                 */
                FORCED("forced"),
                SUBTITLES_BURNED("subtitles-burned"),
                SUBTITLES("subtitles"),
                SDH("sdh"),
                CLOSED_CAPTIONS("closedcaptions");

                companion object {

                    /**
                     * The match is exact and case-sensitive, and anything unmatched becomes
                     * SUBTITLES, e.g. "Forced", "" or "captions" all give SUBTITLES.
                     */
                    fun fromString(type: String): TextType {
                        return values().firstOrNull { it.value == type }
                            ?: SUBTITLES
                    }

                    /**
                     * This when is an expression with no else branch, so adding a TextTrackRole
                     * value stops compilation until it is mapped here.
                     */
                    fun fromRole(role: TextTrackRole): TextType {
                        return when (role) {
                            TextTrackRole.CLOSED_CAPTION -> CLOSED_CAPTIONS
                            TextTrackRole.SUBTITLE -> SUBTITLES
                            TextTrackRole.FORCED -> FORCED
                            TextTrackRole.SDH -> SDH
                            TextTrackRole.SUBTITLE_BURNED -> SUBTITLES_BURNED
                        }
                    }
                }
            }

            /**
             * The [rawType] represents what was actually parsed from the StreamInfo. This object represents a value in
             * [AudioType]
             *
             * @property forcedTextLanguage For occasions wherein the language is forced
             */
            @Serializable
            data class Audio(
                override val rawType: String,
                override val language: String,
                val displayName: String,
                val type: AudioType = AudioType.fromString(rawType),
                val forcedTextLanguage: String? = null,
                override val additionalProperties: Map<String, String> = mapOf()
            ) : Track

            /**
             * Enum representation for the [Audio] values retrieved from the StreamInfo.
             */
            enum class AudioType(val value: String) {
                /**
                 * These strings are what fromString matches rawType against, and PROGRAM is also
                 * the fallback for unknown values.
                 */
                PROGRAM("program"),
                DESCRIPTIVE("descriptive"),
                ORIGINAL("original");

                companion object {
                    /**
                     * The match is exact and case-sensitive, with PROGRAM for anything unmatched,
                     * e.g. "Descriptive" or "" give PROGRAM.
                     */
                    fun fromString(type: String): AudioType =
                        values().find { it.value == type } ?: PROGRAM
                    /**
                     * This when is exhaustive with no else branch, so a new AudioTrackRole value
                     * must be mapped here before the code compiles.
                     */
                    fun fromRole(role: AudioTrackRole): AudioType {
                        return when (role) {
                            // Both ORIGINAL and AMBIENT_SOUND roles collapse to PROGRAM, so
                            // fromRole never yields AudioType.ORIGINAL; only
                            // fromString("original") does.
                            AudioTrackRole.ORIGINAL -> PROGRAM
                            AudioTrackRole.AMBIENT_SOUND -> PROGRAM
                            AudioTrackRole.PROGRAM -> PROGRAM
                            AudioTrackRole.DESCRIPTIVE_AUDIO -> DESCRIPTIVE
                        }
                    }
                }
            }

            /**
             * The [rawType] represents what was actually parsed from the StreamInfo. This object represents a value in
             * [AudioType]
             */
            @Serializable
            data class DefaultAudio(
                override val rawType: String,
                override val language: String,
                val type: AudioType = AudioType.fromString(rawType),
                override val additionalProperties: Map<String, String> = mapOf()
            ) : Track

            /**
             * The [rawType] represents what was actually parsed from the StreamInfo. This object represents a value in
             * [TextType]
             */
            @Serializable
            data class DefaultText(
                override val rawType: String,
                override val language: String,
                val type: TextType = TextType.fromString(rawType),
                override val additionalProperties: Map<String, String> = mapOf()
            ) : Track
        }
    }

    /**
     * [StreamInfo] type to determine if this is a Primary or a Fallback stream.
     */
    enum class Type {
        /**
         * StreamInfo uses PRIMARY when no type is given.
         */
        PRIMARY,
        FALLBACK;

        /**
         * This changes only toString, so string templates print "primary_stream" or
         * "secondary_stream"; name and valueOf still use PRIMARY and FALLBACK.
         */
        override fun toString(): String {
            return when (this) {
                PRIMARY -> "primary_stream"
                // FALLBACK prints as "secondary_stream", not as its own name, so code matching on
                // printed text must use this string.
                FALLBACK -> "secondary_stream"
            }
        }
    }
}
