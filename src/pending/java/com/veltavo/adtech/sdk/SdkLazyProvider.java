/*
 * Defers work until invoke: the selector picks which static method receives the stored target, and
 * its return value is passed straight back to the caller. Nothing is computed at construction or
 * cached, so every call to invoke runs the chosen method again.
 */
package com.veltavo.adtech.sdk;

import com.veltavo.adtech.sdk.ad.ui.urlopener.webview.WebViewActivityDelegate;
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge;

import lw.Function0;

public final class SdkLazyProvider implements Function0 {
    public final int selector;
    public final Object target;

    public SdkLazyProvider(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return AdTechSdkBuilderImpl$build$1.resolveExtensions((wv.m_2) this.target);
            case 1:
                return WebViewActivityDelegate.provideState((WebViewActivityDelegate) this.target);
            default:
                return ContentDiscoveryBridge.provideState((ContentDiscoveryBridge) this.target);
        }
    }
}
