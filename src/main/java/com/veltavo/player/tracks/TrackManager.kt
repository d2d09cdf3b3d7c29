package com.veltavo.player.tracks

import io.reactivex.rxjava3.core.Observable as l_2
import io.reactivex.rxjava3.subjects.BehaviorSubject as a_2

interface TrackManager {
    enum class Mode {
        LOCAL,
        CAST,
    }

    var mode: Mode

    val selectedTrack: a_2<TrackChange>
    val availableTracks: a_2<List<Track>>
    val useHlsManifestLabels: Boolean

    fun initialize(useHlsManifestLabels: Boolean)
    fun release()
    fun observeTrackSelection(): l_2<TrackChange>
    fun selectTrack(id: String?, isUserSelection: Boolean)
    fun disableTrack(isUserSelection: Boolean)

    /**
     * These default bodies do nothing, so implementations only override them when they use the
     * setting.
     */
    fun setInitialState(enabled: Boolean) {
        // no-op
    }

    fun setPreferTrackWithAccessibility(prefer: Boolean) = Unit
}
