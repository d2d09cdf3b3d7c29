/*
 * Creates the Google PAL facade by forwarding seven dependencies to createFacade. The typed invoke
 * and the Object-typed invoke reach the same helper, so both give the same result for the same
 * inputs.
 */
package com.veltavo.adtech.googlepal;

import android.content.Context;

import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider;
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceGenerationTelemetryLogger;

import oz.f0_2;

import rz.h1_2;

public final class GooglePalBootstrapperImpl implements GooglePalBootstrapper {
    public GooglePalBootstrapperImpl() {
    }

    @Override
    public final AdTechGooglePalFacade invoke(Context context, h1_2 firstState, h1_2 secondState, GooglePalConfig config,
            SharedPreferencesStorageProvider provider, GooglePalNonceGenerationTelemetryLogger logger, f0_2 scope) {
        return GooglePalBootstrapperKt.createFacade(context, firstState, secondState, config, provider, logger, scope);
    }

    /**
     * Casts follow parameter position. Arguments supplied in another order fail with
     * ClassCastException. The two h1_2 slots share one type, though, so swapping them passes the
     * casts unnoticed.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
        return GooglePalBootstrapperKt.createFacade((Context) p1, (h1_2) p2, (h1_2) p3, (GooglePalConfig) p4, (SharedPreferencesStorageProvider) p5, (GooglePalNonceGenerationTelemetryLogger) p6, (f0_2) p7);
    }
}
