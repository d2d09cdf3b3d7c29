/*
 * A Callable whose kind picks the work. Kind 0 fetches lookalikes for the repository's workspace,
 * kind 1 returns the target descriptor as it is, and any other kind fetches geo information.
 */
package app.lookalike

import android.content.res.AssetFileDescriptor
import app.events2.GeoIspRepository
import java.util.concurrent.Callable

class CallableDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Callable<Any?> {
    override fun call(): Any? =
        when (kind) {
            0 -> (target as LookalikeDataRepository).let { it.api.getLookalikes(it.workspaceId) }
            1 -> target as AssetFileDescriptor
            else -> (target as GeoIspRepository).let {
                val geoInformation = it.api.getGeoInformation()
                // The fetched value is stored on the repository before it is returned, so later
                // readers of geoInformation see the same object.
                it.geoInformation = geoInformation
                geoInformation
            }
        }
}
