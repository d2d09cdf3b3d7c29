package com.veltavo.player.tracks

/**
 * Interface for Track Controls
 */
interface TrackControls {

    /**
     * Set the target caption track to be displayed.
     *
     * @param id id of the new caption track to display - null to clear captions.
     */
    fun selectTextTrack(id: String?)

    /**
     * Set the target audio track to play.
     *
     * @param id id of the audio track
     */
    fun selectAudioTrack(id: String)

    /**
     * Get thumbnail metadata for the given track
     *
     * @param trackId the track id
     * @param positionMs the position in milliseconds
     * @param width the width of the thumbnail
     * @param height the height of the thumbnail
     *
     * @returns the thumbnail metadata
     */
    fun getThumbnailMetadata(trackId: String, positionMs: Long, width: Int, height: Int): ThumbnailMetadata?
}
