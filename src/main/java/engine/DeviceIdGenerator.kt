/*
 * Returns the device id stored in the repository. If none is stored yet, it generates one with the
 * supplied function, stores it and returns it.
 */
package engine

import app.network.RepositoryProperty
import arrow.core.None
import arrow.core.Some
import arrow.core.toOption

internal class DeviceIdGenerator(
    private val repository: RepositoryProperty<String>,
    private val generatorFunc: () -> String
) : () -> DeviceId {
    override operator fun invoke(): DeviceId {
        return when (val deviceId = repository.get().toOption()) {
            is None -> {
                // No stored id yet: generate one and persist it
                val generated = generatorFunc()
                // Storing before returning means later calls take the Some branch and get the same
                // id back.
                repository.set(generated)
                DeviceId(generated)
            }
            is Some -> DeviceId(deviceId.value)
        }
    }
}
