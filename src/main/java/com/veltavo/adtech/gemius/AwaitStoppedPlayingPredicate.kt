package com.veltavo.adtech.gemius

/**
 * Wait predicate for content that will only pass if the adapter is not currently playing.
 * The Init entry, where playback hasn't actually begun yet, does not pass either.
 */
internal class AwaitStoppedPlayingPredicate :
    suspend (PlaybackState) -> (Boolean) {
    override suspend operator fun invoke(input: PlaybackState): Boolean {
        // Any other state passes, such as Paused or Seeked; only Playing and Init keep the wait
        // going.
        return input !is PlaybackState.Playing &&
            input !is PlaybackState.Init
    }
}
