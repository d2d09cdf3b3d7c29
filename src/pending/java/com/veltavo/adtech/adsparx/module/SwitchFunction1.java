/*
 * Binds four captured values into a one-argument function. invoke adds its argument after them and
 * forwards all five to one of two static calls chosen by id. Id 0 flat-maps a manifest event; any
 * other id handles a failure, where the argument must be a Throwable.
 */
package com.veltavo.adtech.adsparx.module;

import com.veltavo.adtech.adsparx.AdSparxRepository;
import com.veltavo.adtech.core.modules.events.LoadedMetadata;
import com.veltavo.adtech.sdk.viewability.repository.ViewabilityPluginRepositoryImpl;
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityContext;

import java.io.Serializable;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;

import metrics.MetricSubject;

import streams.StreamHandle;

import tuples.ValuePair;

public final class SwitchFunction1 implements Function1 {
    public final int id;
    public final Object first;
    /**
     * Declared Serializable so that one field serves both branches: it is cast to LinkedHashSet
     * for id 0 and to String otherwise.
     */
    public final Serializable second;
    public final Object third;
    public final Object fourth;

    /**
     * id is the last parameter but the first field assigned. Callers pass the four captured values
     * in the order the chosen branch reads them.
     */
    public SwitchFunction1(Object first, Serializable second, Object third, Object fourth, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.id) {
            case 0:
                return AdSparxModule.flatMapManifestEvent((LoadedMetadata) this.first, (LinkedHashSet) this.second, (AdSparxRepository) this.third, (StreamHandle) this.fourth, (ValuePair) argument);
            default:
                return ViewabilityPluginRepositoryImpl.handleFailure((ViewabilityPluginRepositoryImpl) this.first, (String) this.second, (ViewabilityContext) this.third, (MetricSubject) this.fourth, (Throwable) argument);
        }
    }
}
