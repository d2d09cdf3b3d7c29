/*
 * Supplies a DeviceId through getDeviceId, which is annotated as never returning null.
 */
package engine;

import org.jetbrains.annotations.NotNull;

public interface DeviceIdSource {

    @NotNull
    DeviceId getDeviceId();
}
