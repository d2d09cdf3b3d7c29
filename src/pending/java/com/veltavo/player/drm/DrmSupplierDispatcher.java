/*
 * Wraps a deferred action as a no-argument function. Variant 0 publishes a DRM configuration
 * change for the held owner and key. Every other variant returns an enum serial descriptor and
 * builds one when none was supplied.
 */
package com.veltavo.player.drm;

import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo;

import serialization.EnumSerialDescriptor;
import serialization.PluginGeneratedSerialDescriptor;
import serialization.Reflection;

import functions.Function0;

public final class DrmSupplierDispatcher implements Function0 {
    public final int variant;
    public final java.lang.Object key;
    public final java.lang.Object owner;

    /**
     * The first object becomes the owner and the second the key.
     */
    public DrmSupplierDispatcher(int i, java.lang.Object obj, java.lang.Object obj2) {
        this.variant = i;
        this.owner = obj;
        this.key = obj2;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.variant) {
            case 0:
                return ForwardingExoMediaDrm.publishDrmConfigurationChanged((ForwardingExoMediaDrm) this.owner, (DrmInfo) this.key);
            default: {
                // Without a provided descriptor, one is built from the enum constants.
                Reflection serializer = (Reflection) this.owner;
                java.lang.String serialName = (java.lang.String) this.key;
                PluginGeneratedSerialDescriptor descriptor = serializer.descriptor;
                // The built descriptor is not stored back, so each call with a null descriptor
                // builds a new one. An enum with three constants gives three elements, added in
                // array order, each with the flag false.
                if (descriptor == null) {
                    java.lang.Enum[] values = serializer.values;
                    descriptor = new EnumSerialDescriptor(serialName, values.length);
                    for (java.lang.Enum value : values) {
                        descriptor.addElement(value.name(), false);
                    }
                }
                return descriptor;
            }
        }
    }
}
