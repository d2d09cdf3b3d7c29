package com.veltavo.adtech.core.models

/**
 * Represents all of the possible video ratings that
 * a video may have.
 */
sealed class VideoRating(val value: String) {
    /**
     * The value keeps hyphens the object names drop, e.g. TVY7FV holds "TV-Y7-FV".
     */
    object G : VideoRating("G")
    object PG : VideoRating("PG")
    object TVY : VideoRating("TV-Y")
    object TVY7 : VideoRating("TV-Y7")
    object TVY7FV : VideoRating("TV-Y7-FV")
    object Other : VideoRating("")
}
