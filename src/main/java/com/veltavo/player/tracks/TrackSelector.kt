package com.veltavo.player.tracks

/**
 * Interface to select audio/text track.
 */
public interface TrackSelector {
    /**
     * Return track sets based on type.
     *
     * @property type track type
     * @property preferredTrack preferred track chosen by the user
     * @property forcedTextTrack preferred forced text track based on main audio track selection
     * @property availableTracks list of available tracks in the period
     */
    public sealed interface MatchingArguments {
        public val type: Track.Type
        public val availableTracks: List<Track>

        /**
         * Matches on a list of preferred languages plus an optional accessibility preference. A
         * null preference means the caller states none.
         */
        public data class V1(
            override val type: Track.Type,
            override val availableTracks: List<Track>,
            val preferredLanguages: List<String>,
            val preferAccessibilityTrack: Boolean? = null
        ) : MatchingArguments

        /**
         * Matches against one concrete preferred track and an optional forced text track. Both
         * default to null when there is no preference.
         */
        public data class V2(
            override val type: Track.Type,
            override val availableTracks: List<Track>,
            val preferredTrack: Track? = null,
            val forcedTextTrack: Track.TextTrack? = null
        ) : MatchingArguments
    }

    /**
     * A null track is accepted, so a user selection can be recorded as "none" for a type.
     */
    public fun setUserSelectedTrack(type: Track.Type, track: Track?)
    public fun getUserSelectedTrack(type: Track.Type): Track?
    public fun getBestMatch(matchingArguments: MatchingArguments): Track?
}
