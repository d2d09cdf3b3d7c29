/*
 * Serves a device id that is resolved at most once.
 */
package engine

import app.network.RepositoryProperty

internal class DeviceIdProvider(
    repository: RepositoryProperty<String>,
    deviceIdGeneratorFunc: () -> String
) : DeviceIdSource {
    /**
     * lazy runs the repository lookup, and any generation, on the first getDeviceId call only;
     * later calls return the cached instance.
     */
    private val id by lazy { DeviceIdGenerator(repository, deviceIdGeneratorFunc)() }

    override fun getDeviceId(): DeviceId = id
}
