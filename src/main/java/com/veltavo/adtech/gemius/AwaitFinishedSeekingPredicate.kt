package com.veltavo.adtech.gemius

/**
 * Wait predicate that passes as long as the adapter is neither in a seeked state
 * nor in the init state.
 */
internal class AwaitFinishedSeekingPredicate :
    suspend (PlaybackState) -> (Boolean) {
    override suspend operator fun invoke(input: PlaybackState): Boolean {
        // Init is excluded too, so a wait begun before playback reports any state keeps waiting.
        return input !is PlaybackState.Seeked &&
            input !is PlaybackState.Init
    }
}
