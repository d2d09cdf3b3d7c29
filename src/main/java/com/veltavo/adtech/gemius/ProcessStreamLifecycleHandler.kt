/*
 * Turns each stream lifecycle event into Gemius hits that close out the previous material, then
 * delegates to the interactor. The session's currentMaterial is shared state: it is read first,
 * then replaced with the new material, or null for non-material events. A finished ad produces a
 * Complete hit at the ad's full duration, and leaving content produces a Break at the current
 * content position.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal class ProcessStreamLifecycleHandler(
    private val session: GemiusInteractor.GemiusPlaybackSession,
    private val interactor: GemiusInteractor,
) {
    @Suppress("ComplexMethod")
    suspend operator fun invoke(lifecycle: GemiusInteractor.StreamLifecycle) {
        val previousMaterial = session.currentMaterial
        val materialType = (lifecycle as? GemiusInteractor.StreamLifecycle.ActiveMaterial)
            ?.materialType

        session.currentMaterial = materialType

        when (lifecycle) {
            is GemiusInteractor.StreamLifecycle.Initializing -> interactor.handleStartup(session)

            is GemiusInteractor.StreamLifecycle.Closing -> {
                // On Closing, a still-running ad gets its Complete hit only when the stream
                // completed normally.
                if (lifecycle.end is StreamEnd.StreamComplete && previousMaterial is MaterialType.Ad) {
                    interactor.sendHit(session, Complete(Playback.Position(previousMaterial.duration.time)), previousMaterial)
                }
                interactor.handleClose(session, lifecycle.end)
            }

            is GemiusInteractor.StreamLifecycle.ActiveMaterial -> {
                // When snapback is set, the ad's Complete hit is skipped once. The flag is then
                // cleared for the next transition.
                if (previousMaterial is MaterialType.Ad && !session.snapback) {
                    interactor.sendHit(session, Complete(Playback.Position(previousMaterial.duration.time)), previousMaterial)
                } else if (previousMaterial is MaterialType.Content) {
                    interactor.sendHit(session, Break(interactor.getContentPositionValue(session.stream)))
                }

                session.snapback = false

                when (val material = lifecycle.materialType) {
                    is MaterialType.Content -> interactor.handleContent(session)
                    is MaterialType.Ad -> interactor.handleAd(session, material)
                }
            }
        }
    }
}
