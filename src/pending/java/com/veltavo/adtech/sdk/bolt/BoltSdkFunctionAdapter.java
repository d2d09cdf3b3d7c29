/*
 * Binds two captured values to one of three static configuration calls and supplies the third
 * argument when invoked. The three calls are SDK builder setup from a config and a callback, cast
 * initialization with a media item, or Nielsen DCR compatibility setup on a plugin creator
 * builder. The captured pair is passed in order as the first two parameters.
 */
package com.veltavo.adtech.sdk.bolt;

import com.veltavo.adtech.sdk.AdTechSdkBuilder;
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder;
import com.veltavo.adtech.sdk.nielsen.dcr.AdTechSdkBuilderExtKt;
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig;
import com.veltavo.player.cast.CastManagerImpl;
import com.veltavo.player.cast.data.CastConfig;
import com.veltavo.player.common.models.MediaItem;

import lw.l_2;

public final class BoltSdkFunctionAdapter implements l_2 {
    public final int selector;
    public final Object first;
    public final Object second;

    public BoltSdkFunctionAdapter(int i, Object arg, Object obj2) {
        this.selector = i;
        this.first = arg;
        this.second = obj2;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        // Only 0 and 1 have their own cases; any other value runs the Nielsen branch.
        switch (this.selector) {
            case 0:
                return BoltAdTechSdk.Companion.configureBuilder((BoltAdTechSdkConfig) this.first, (l_2) this.second, (AdTechSdkBuilder) obj);
            case 1:
                return CastManagerImpl.initializeCastWithItem((CastManagerImpl) this.first, (CastConfig) this.second, (MediaItem) obj);
            default:
                return AdTechSdkBuilderExtKt.configureNielsenDcrCompat((NielsenDcrPluginConfig) this.first, (String) this.second, (AdTechCompatPluginCreatorBuilder) obj);
        }
    }
}
