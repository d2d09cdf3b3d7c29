/*
 * Defines the contract for a track manager. It exposes the available tracks and the current
 * selection as BehaviorSubjects, accepts selection or disable requests tagged with whether the
 * user made them, and runs in a LOCAL or CAST mode.
 */
package com.veltavo.player.tracks

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface TrackManager {
    enum class Mode {
        LOCAL,
        CAST,
    }

    var mode: Mode

    val selectedTrack: BehaviorSubject<TrackChange>
    val availableTracks: BehaviorSubject<List<Track>>
    val useHlsManifestLabels: Boolean

    fun initialize(useHlsManifestLabels: Boolean)
    fun release()
    fun observeTrackSelection(): Observable<TrackChange>
    fun selectTrack(id: String?, isUserSelection: Boolean)
    fun disableTrack(isUserSelection: Boolean)

    fun setInitialState(enabled: Boolean) {
        // no-op
    }

    fun setPreferTrackWithAccessibility(prefer: Boolean) = Unit
}
