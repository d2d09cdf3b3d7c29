/*
 * Decides whether a new overlay's policy lets it be shown beside the visible overlays, which
 * lower-priority overlays must be hidden, and which playback APIs remain prohibited. execute
 * checks canBeVisibleWith ids and the "*" wildcard, falls back to priority, and merges API sets
 * through populateProhibitedPlaybackApisResult; updateCurrentPolicy just unions the APIs of the
 * given overlays.
 */
package com.veltavo.player.ui.core.overlay

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay

internal class OverlayPolicyExecutor {

    /**
     * An empty new set or an identical set keeps the current set, an empty current set adopts the
     * new one, and two different non-empty sets give an empty result. E.g. current {A}, new {B}
     * yields {}; current {}, new {B} yields {B}.
     */
    private fun populateProhibitedPlaybackApisResult(
        currentProhibitedPlaybackApis: Set<PlaybackApis>,
        prohibitedPlaybackApisToBeChecked: Set<PlaybackApis>
    ): Set<PlaybackApis> {
        val prohibitedPlaybackApisResult = mutableSetOf<PlaybackApis>()

        if (prohibitedPlaybackApisToBeChecked.isNotEmpty()) {
            if (currentProhibitedPlaybackApis != prohibitedPlaybackApisToBeChecked) {
                if (currentProhibitedPlaybackApis.isEmpty()) {
                    prohibitedPlaybackApisResult.addAll(prohibitedPlaybackApisToBeChecked)
                }

                // else means that currentProhibitedPlaybackApis has some other set of
                // PlaybackApis set, so prohibitedPlaybackApisResult stays empty
            } else {
                prohibitedPlaybackApisResult.addAll(currentProhibitedPlaybackApis)
            }
        } else {
            prohibitedPlaybackApisResult.addAll(currentProhibitedPlaybackApis)
        }

        return prohibitedPlaybackApisResult
    }

    fun execute(
        policy: OverlayPolicy,
        visibleOverlays: Set<PlayerOverlay>
    ): PolicyExecutionResult {
        // Overlays whose own policy allows "*" accept any companion, so they are left out of the
        // compatibility check.
        val filteredVisibleOverlays = visibleOverlays.filterNot {
            it.policy.canBeVisibleWith.contains("*")
        }
        val canBeVisibleWithOverlayIds = filteredVisibleOverlays.map { it.id }

        // Compliant when the new overlay allows "*" or names every remaining id; an empty
        // remaining list is always compliant, since containsAll of an empty list is true.
        val isCurrentOverlayCompliant: Boolean =
            policy.canBeVisibleWith.contains("*") ||
                    policy.canBeVisibleWith.containsAll(canBeVisibleWithOverlayIds)

        val prohibitedPlaybackApisResult = if (isCurrentOverlayCompliant) {
            // Wildcard overlays are included again here, so their prohibited APIs still count.
            val currentProhibitedPlaybackApis = visibleOverlays.flatMap {
                it.policy.prohibitedPlaybackApis
            }.toSet()

            populateProhibitedPlaybackApisResult(
                currentProhibitedPlaybackApis = currentProhibitedPlaybackApis,
                prohibitedPlaybackApisToBeChecked = policy.prohibitedPlaybackApis
            )
        } else {
            val overlaysToBeDismissedIds = mutableSetOf<String>()

            // A conflicting overlay is marked for dismissal only if the new priority is strictly
            // higher; a tie or lower priority rejects the new overlay at once. E.g. new priority 5
            // against visible 3 and 7: 3 is marked, then 7 returns canBeShown false.
            filteredVisibleOverlays.forEach {
                if (!policy.canBeVisibleWith.contains(it.id)) {
                    if (policy.priority > it.policy.priority) {
                        overlaysToBeDismissedIds.add(it.id)
                    } else {
                        return PolicyExecutionResult(
                            canBeShown = false,
                            prohibitedPlaybackApis = emptySet(),
                            overlaysToBeHidden = emptySet()
                        )
                    }
                }
            }

            if (overlaysToBeDismissedIds.isNotEmpty()) {
                // APIs are recomputed without the overlays being hidden, so their restrictions do
                // not count against the new overlay.
                val remainingVisibleOverlays = visibleOverlays.filterNot {
                    overlaysToBeDismissedIds.contains(it.id)
                }

                val newVisibleOverlaysProhibitedPlaybackApis =
                    remainingVisibleOverlays.flatMap {
                        it.policy.prohibitedPlaybackApis
                    }.toSet()

                val resultPlaybackProhibitedApis = populateProhibitedPlaybackApisResult(
                    currentProhibitedPlaybackApis = newVisibleOverlaysProhibitedPlaybackApis,
                    prohibitedPlaybackApisToBeChecked = policy.prohibitedPlaybackApis
                )

                return PolicyExecutionResult(
                    canBeShown = true,
                    prohibitedPlaybackApis = resultPlaybackProhibitedApis,
                    overlaysToBeHidden = overlaysToBeDismissedIds
                )
            } else {
                emptySet()
            }
        }

        return PolicyExecutionResult(
            canBeShown = isCurrentOverlayCompliant,
            prohibitedPlaybackApis = prohibitedPlaybackApisResult,
            overlaysToBeHidden = emptySet()
        )
    }

    /**
     * Skips every compatibility check and always reports canBeShown true.
     */
    fun updateCurrentPolicy(visibleOverlays: Set<PlayerOverlay>): PolicyExecutionResult {
        val newPlaybackProhibitedApis = visibleOverlays.flatMap {
            it.policy.prohibitedPlaybackApis
        }.toSet()

        return PolicyExecutionResult(
            canBeShown = true,
            prohibitedPlaybackApis = newPlaybackProhibitedApis,
            overlaysToBeHidden = emptySet()
        )
    }
}
