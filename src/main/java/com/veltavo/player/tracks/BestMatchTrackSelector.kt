/*
 * Picks an audio or caption track from a list of available tracks. V1 arguments try the remembered
 * user choice for that type first, then the first preferred language present, then the
 * accessibility preference. V2 arguments match a given preferred track, first exactly and then
 * loosely. When nothing matches, V2 audio falls back to the first available track and V2 captions
 * to the forced text track. User choices are stored per type through setUserSelectedTrack, and of
 * the selection paths only V1 reads them.
 */
package com.veltavo.player.tracks

class BestMatchTrackSelector : TrackSelector {

    /**
     * The last user choice for each type. It is only written by setUserSelectedTrack.
     */
    private var userSelectedAudioTrack: Track.AudioTrack? = null
    private var userSelectedCaptionTrack: Track.TextTrack? = null

    override fun getBestMatch(matchingArguments: TrackSelector.MatchingArguments): Track? {
        return when (matchingArguments) {
            is TrackSelector.MatchingArguments.V1 -> getBestMatchV1(matchingArguments)
            is TrackSelector.MatchingArguments.V2 -> getBestMatchV2(matchingArguments)
        }
    }

    private fun getBestMatchV1(matchingArguments: TrackSelector.MatchingArguments.V1): Track? {
        val userSelectedTrack = when (matchingArguments.type) {
            Track.Type.CAPTION -> userSelectedCaptionTrack
            Track.Type.AUDIO -> userSelectedAudioTrack
        }

        // A remembered track is carried over only if a new track has the same language and the
        // same accessibility flag.
        val trackFromPreviousLanguage = userSelectedTrack
            ?.let { selectedTrack ->
                matchingArguments.availableTracks.firstOrNull { newTrack ->
                    newTrack.language == selectedTrack.language &&
                        newTrack.hasAccessibilityFeatures() == selectedTrack.hasAccessibilityFeatures()
                }
            }

        // Takes the first preferred language that some track has, else the first track's language.
        // For example, preferred [fr, en] with tracks in [en, de] gives en. first() throws on an
        // empty track list.
        val bestLanguageTrack = matchingArguments.preferredLanguages.firstOrNull { preferredLanguage ->
            matchingArguments.availableTracks.any { it.language == preferredLanguage }
        } ?: matchingArguments.availableTracks.first().language

        // The fallback order is the carried-over track, then a track in the best language whose
        // accessibility matches preferAccessibilityTrack when that is non-null, then the first
        // track in the best language.
        return trackFromPreviousLanguage
            ?: matchingArguments.preferAccessibilityTrack
                ?.let { preferAccessibilityTrack ->
                    matchingArguments
                        .availableTracks
                        .firstOrNull { availableTrack ->
                            availableTrack.language == bestLanguageTrack &&
                                availableTrack.hasAccessibilityFeatures() == preferAccessibilityTrack
                        }
                }
            ?: matchingArguments
                .availableTracks
                .first { it.language == bestLanguageTrack }
    }

    private fun getBestMatchV2(matchingArguments: TrackSelector.MatchingArguments.V2): Track? {
        return when (matchingArguments.type) {
            Track.Type.AUDIO -> getBestMatchAudioV2(matchingArguments)
            Track.Type.CAPTION -> getBestMatchCaptionsV2(matchingArguments)
        }
    }

    private fun getBestMatchAudioV2(matchingArguments: TrackSelector.MatchingArguments.V2): Track? {
        var selectedTrack: Track? = null
        val preferredTrack: Track? = matchingArguments.preferredTrack

        // With no preferred track, matching is skipped and the first available track is chosen.
        if (preferredTrack != null) {
            selectedTrack =
                getBestMatchingTrackFromTracks(preferredTrack, matchingArguments.availableTracks)

            if (selectedTrack == null) {
                // Only a descriptive audio preference falls back to a match on language alone,
                // tried with false and then with true. Other roles go straight to the first track.
                if (preferredTrack.getRole() == Track.AudioTrackRole.DESCRIPTIVE_AUDIO) {
                    selectedTrack = (
                        matchingArguments.availableTracks.firstOrNull {
                            it.languageMatches(preferredTrack.language, false)
                        }
                            ?: matchingArguments.availableTracks.firstOrNull {
                                it.languageMatches(preferredTrack.language, true)
                            }
                        )
                }
            }
        }

        if (selectedTrack == null) {
            // Indexing throws on an empty track list.
            selectedTrack = matchingArguments.availableTracks[0]
        }

        return selectedTrack
    }

    private fun getBestMatchCaptionsV2(matchingArguments: TrackSelector.MatchingArguments.V2): Track? {
        var selectedTrack: Track? = null
        val preferredTrack: Track? = matchingArguments.preferredTrack

        if (preferredTrack != null) {
            selectedTrack =
                getBestMatchingTrackFromTracks(preferredTrack, matchingArguments.availableTracks)
            // Captions fall back to a match on language alone whatever the role, unlike audio.
            if (selectedTrack == null) {
                selectedTrack =
                    (
                        matchingArguments.availableTracks
                            .firstOrNull { it.languageMatches(preferredTrack.language, false) }
                            ?: matchingArguments
                                .availableTracks
                                .firstOrNull {
                                    it.languageMatches(preferredTrack.language,
                                        true
                                    )
                                }
                        )
            }
        }

        if (selectedTrack == null) {
            // The forced text track may itself be null, which leaves no caption track selected.
            selectedTrack = matchingArguments.forcedTextTrack
        }

        return selectedTrack
    }

    private fun getBestMatchingTrackFromTracks(
        trackToMatch: Track?,
        availableTracks: List<Track>
    ): Track? {
        if (trackToMatch == null) {
            return null
        }
        // A track must pass equalsIgnoreLabel and have the same role. The pass with false is tried
        // over the whole list before the pass with true.
        return (
            availableTracks.firstOrNull {
                it.equalsIgnoreLabel(trackToMatch, false) && it.getRole() == trackToMatch.getRole()
            }
                ?: availableTracks.firstOrNull {
                    it.equalsIgnoreLabel(
                        trackToMatch,
                        true
                    ) && it.getRole() == trackToMatch.getRole()
                }
            )
    }

    override fun getUserSelectedTrack(type: Track.Type): Track? {
        return when (type) {
            Track.Type.AUDIO -> userSelectedAudioTrack
            Track.Type.CAPTION -> userSelectedCaptionTrack
        }
    }

    override fun setUserSelectedTrack(type: Track.Type, track: Track?) {
        when (type) {
            // The safe cast stores null when the track is not of the subtype for that type.
            Track.Type.AUDIO -> userSelectedAudioTrack = track as? Track.AudioTrack
            Track.Type.CAPTION -> userSelectedCaptionTrack = track as? Track.TextTrack
        }
    }
}
