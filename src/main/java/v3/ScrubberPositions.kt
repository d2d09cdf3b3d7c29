package v3

/** Where the time bar's scrubber stands, from the played section and the track. */
object ScrubberPositions {
    /** The scrubber sits at the played section's end, kept within the played section's start and the track's end. */
    fun calculateCurrentScrubberCenterX(scrubberBarRight: Int, scrubberBarLeft: Int, progressBarRight: Int): Int =
        scrubberBarRight.coerceAtMost(progressBarRight).coerceAtLeast(scrubberBarLeft)
}
