package com.veltavo.player.ui.core.overlay

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.veltavo.player.ui.common.errors.DuplicateOverlayPriorityException
import com.veltavo.player.ui.common.errors.DuplicateOverlayZOrderException
import com.veltavo.player.ui.common.errors.OverlayAlreadyRegisteredException
import com.veltavo.player.ui.common.overlay.PlayerOverlay

/**
 * Organizes the player overlays.
 *
 * Owns the full list of [registeredOverlays]. An overlay id can only be registered once, and no two registered
 * overlays may share the same priority or Z-Order.
 *
 * Keeps track of which overlays are [visibleOverlays]. Only registered overlays can be added to or removed from
 * this set.
 *
 * Holds a cache of visible overlays that [restoreVisibleOverlaysFromCache] adds back to [visibleOverlays].
 */
class OverlayRegistry {
    /**
     * Keyed by overlay id. register rejects a duplicate id, priority or Z-Order by throwing.
     */
    private val registeredOverlays = mutableMapOf<String, RegisteredOverlay>()
    /**
     * Holds only ids. Add and remove do nothing for ids that are not registered.
     */
    private val visibleOverlays: MutableSet<String> = mutableSetOf()
    /**
     * Holds saved visible ids until it is cleared or entries are removed one by one.
     */
    private val visibleOverlayRestorationCache: MutableSet<String> = mutableSetOf()

    /**
     * Saves a copy of the currently visible overlays to the restoration cache.
     */
    fun saveVisibleOverlaysToRestorationCache() {
        // Adds to the cache rather than replacing it, so ids saved earlier stay even if they are
        // no longer visible.
        visibleOverlayRestorationCache.addAll(visibleOverlays)
    }

    /**
     * Adds overlay to [visibleOverlays] registry.
     */
    fun addToVisibleOverlays(overlayId: String) {
        getOverlay(overlayId)?.let { visibleOverlays += overlayId }
    }

    /**
     * Removes overlay from [visibleOverlays] registry.
     */
    fun removeFromVisibleOverlays(overlayId: String) {
        getOverlay(overlayId)?.let { visibleOverlays -= overlayId }
    }

    /**
     * Returns whether the overlay is in the [visibleOverlays] registry.
     */
    fun isOverlayVisible(overlayId: String): Boolean = visibleOverlays.contains(overlayId)

    /**
     * Adds the visible overlays saved in the restoration cache to [visibleOverlays] registry.
     */
    fun restoreVisibleOverlaysFromCache() {
        // Restored ids are not checked against registration here; getVisibleOverlays drops ids
        // that are not registered.
        visibleOverlayRestorationCache.forEach { visibleOverlays += it }
    }

    /**
     * Removes all elements from the restoration cache.
     */
    fun clearVisibleOverlayRestorationCache() = visibleOverlayRestorationCache.clear()

    /**
     * Removes the overlay from the restoration cache.
     */
    fun removeFromVisibleOverlayRestorationCache(overlayId: String) {
        visibleOverlayRestorationCache.remove(overlayId)
    }

    fun register(overlay: PlayerOverlay, viewIndex: Int) {
        // All three checks run before insertion, so when one throws the registry stays unchanged.
        checkIfOverlayIsAlreadyRegistered(overlay.id)
        checkIfSamePriorityIsAlreadyRegistered(overlay)
        checkIfSameZOrderIsAlreadyRegistered(overlay)
        registeredOverlays[overlay.id] =
            RegisteredOverlay(overlay = overlay, viewIndex = viewIndex)

        // Rebuilt on every registration, so getOverlays returns a precomputed list without
        // sorting.
        zOrderSortedOverlays = getOverlaysSortedByZOrder()
    }

    private fun checkIfOverlayIsAlreadyRegistered(overlayId: String) {
        if (registeredOverlays.containsKey(overlayId)) {
            throw OverlayAlreadyRegisteredException(overlayId)
        }
    }

    private fun checkIfSamePriorityIsAlreadyRegistered(playerOverlay: PlayerOverlay) {
        for (registeredOverlay in registeredOverlays.values) {
            if (registeredOverlay.overlay.policy.priority == playerOverlay.policy.priority) {
                // The message lists all registered priorities, joined with ", ", e.g. "10, 20".
                throw DuplicateOverlayPriorityException(
                    overlayId = playerOverlay.id,
                    priority = playerOverlay.policy.priority,
                    registeredPriorities = registeredOverlays.map {
                        it.value.overlay.policy.priority
                    }.joinToString()
                )
            }
        }
    }

    private fun checkIfSameZOrderIsAlreadyRegistered(playerOverlay: PlayerOverlay) {
        for (registeredOverlay in registeredOverlays.values) {
            if (registeredOverlay.overlay.zOrderIndex == playerOverlay.zOrderIndex) {
                throw DuplicateOverlayZOrderException(
                    overlayId = playerOverlay.id,
                    zOrderIndex = playerOverlay.zOrderIndex,
                    registeredZOrderIndices = registeredOverlays.map {
                        it.value.overlay.zOrderIndex
                    }.joinToString()
                )
            }
        }
    }

    /**
     * Return the registered [PlayerOverlay] by its ID.
     * @param overlayId The ID of the overlay to get.
     */
    fun getOverlay(overlayId: String): PlayerOverlay? {
        return registeredOverlays[overlayId]?.overlay
    }

    /**
     * Returns all the registered overlays, sorted by ascending Z-Order.
     */
    fun getOverlays(): List<PlayerOverlay> = zOrderSortedOverlays

    /**
     * Declared after register but set during construction, so it is an empty list before the first
     * registration.
     */
    private var zOrderSortedOverlays: List<PlayerOverlay> = emptyList()

    private fun getOverlaysSortedByZOrder(): List<PlayerOverlay> =
        registeredOverlays.map { it.value.overlay }.sortedBy { it.zOrderIndex }

    /**
     * Returns a set of [PlayerOverlay] currently visible to the user.
     */
    fun getVisibleOverlays() = visibleOverlays.mapNotNull { getOverlay(it) }.toSet()

    /**
     * Returns a set of [PlayerOverlay] currently in the visible overlay restoration cache.
     */
    fun getVisibleOverlayRestorationCache() = visibleOverlayRestorationCache.mapNotNull { getOverlay(it) }.toSet()

    /**
     * Releases all registered overlays.
     */
    fun releaseAll() = registeredOverlays.map {
        it.value.overlay.release()
    }

    /**
     * Returns the registered overlay entry, holding its view index, by the overlay id.
     * @param overlayId The ID of the overlay to get the entry for.
     */
    fun getRegisteredOverlay(overlayId: String): RegisteredOverlay? {
        return registeredOverlays[overlayId]
    }

    /**
     * Returns the registered [PlayerOverlay] whose View tree contains the given View, searching the overlays in
     * Z-Order.
     * @param view The View to look up.
     */
    fun findParentOverlay(view: View?): PlayerOverlay? {
        // Overlays are searched in ascending Z-Order, so when trees nest the lowest Z-Order match
        // wins. A null view returns null.
        return view?.let { viewObject ->
            getOverlays().find { overlay ->
                viewObject.isChildInViewTree(overlay.view)
            }
        }
    }

    /**
     * Direct children are compared before descending into them. The parent itself never matches,
     * so passing an overlay's own root view returns false.
     */
    private fun View.isChildInViewTree(parent: View): Boolean {
        if (parent is ViewGroup) {
            parent.children.forEach { view ->
                if (this == view) {
                    return true
                }
            }
            parent.children.forEach { view ->
                if (isChildInViewTree(view)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Represents a [PlayerOverlay] registered in the [OverlayRegistry], with the View's index to be
     * added to the parent's Container.
     * @property overlay The registered overlay.
     * @property viewIndex The index of this View in ViewGroup.
     */
    class RegisteredOverlay(
        val overlay: PlayerOverlay,
        val viewIndex: Int
    )
}
