/*
 * Exposes the stream of parsed DASH manifests that the parser publishes.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.manifest.DashManifestWrapper

import io.reactivex.rxjava3.core.Observable

interface ExoPlayerDashManifestParserContract {
    val manifestParsedObservable: Observable<DashManifestWrapper>
}
