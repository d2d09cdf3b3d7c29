/*
 * Builds the alternate ad module by passing the coordinator API straight to createAltModule, with
 * no state or logic of its own.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.core.modules.AdModule;
import com.veltavo.adtech.core.modules.CoordinatorModuleApi;

public final class AltCompatModuleFactory implements AdModule.AdModuleFactory {
    @Override
    public final AdModule build(CoordinatorModuleApi coordinatorModuleApi) {
        return BootstrapAdTechCompatPluginCreatorKt.createAltModule(coordinatorModuleApi);
    }
}
