/*
 * Supplies a value on demand by calling one of three static provider methods with the stored
 * target, chosen by the selector given at construction. The target is only cast when invoke runs,
 * so it must match the selector: selector 1, for example, needs a WebViewActivityDelegate.
 */
package com.veltavo.adtech.sdk;

import com.veltavo.adtech.sdk.ad.ui.urlopener.webview.WebViewActivityDelegate;
import com.veltavo.adtech.sdk.kantar.plugin.KantarAttributeBuilderNorway;

import lw.Function0;

public final class SdkDispatchProvider implements Function0 {
    public final int selector;
    public final Object target;

    public SdkDispatchProvider(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return AdTechSdkBuilderImpl.AdTechSdkBuilderDependenciesImpl.provideValue((AdTechSdkBuilderImpl.AdTechSdkBuilderDependenciesImpl) this.target);
            case 1:
                return WebViewActivityDelegate.provideValue((WebViewActivityDelegate) this.target);
            default:
                return KantarAttributeBuilderNorway.provideAttributes((KantarAttributeBuilderNorway) this.target);
        }
    }
}
