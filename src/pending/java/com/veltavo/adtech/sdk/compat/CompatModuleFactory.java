/*
 * Builds the standard ad module by passing the coordinator API directly to createModule, the
 * non-alternate creator, with no state of its own.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.core.modules.AdModule;
import com.veltavo.adtech.core.modules.CoordinatorModuleApi;

public final class CompatModuleFactory implements AdModule.AdModuleFactory {
    @Override
    public final AdModule build(CoordinatorModuleApi coordinatorModuleApi) {
        return BootstrapAdTechCompatPluginCreatorKt.createModule(coordinatorModuleApi);
    }
}
