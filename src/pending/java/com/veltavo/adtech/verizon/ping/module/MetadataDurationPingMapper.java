/*
 * Binds a LoadedMetadata, a URL template, a tv.g_2 dependency and a PingModule, so each
 * Playback.Duration given to invoke reaches the static PingModule.m along with them, and the
 * result of m is returned as is.
 */
package com.veltavo.adtech.verizon.ping.module;

import com.veltavo.adtech.common.Http;
import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.core.modules.events.LoadedMetadata;

import lw.l_2;

public final class MetadataDurationPingMapper implements l_2 {
    public final Http.UrlTemplate urlTemplate;
    public final tv.g_2 dependency;
    public final PingModule pingModule;
    public final LoadedMetadata loadedMetadata;

    public MetadataDurationPingMapper(LoadedMetadata loadedMetadata, Http.UrlTemplate urlTemplate, tv.g_2 dependency, PingModule pingModule) {
        this.loadedMetadata = loadedMetadata;
        this.urlTemplate = urlTemplate;
        this.dependency = dependency;
        this.pingModule = pingModule;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        // Only the duration changes between calls; the other four arguments keep constructor
        // order.
        return PingModule.m(this.loadedMetadata, this.urlTemplate, this.dependency, this.pingModule, (Playback.Duration) input);
    }
}
