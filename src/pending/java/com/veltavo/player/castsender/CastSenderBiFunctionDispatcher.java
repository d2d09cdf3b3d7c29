/*
 * Provides a two-argument function whose behaviour is fixed by a variant. Most arms forward both
 * arguments to a static provider or mapper, and two arms do their work inline. One inline arm
 * turns a time range into a saveable form, and the other folds a thread-bound context element into
 * a shared state object. No field other than the variant is kept, so one instance serves any
 * number of calls.
 */
package com.veltavo.player.castsender;

import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData;
import com.veltavo.player.di.PlayerModulesKt;

import coroutines.ExecutionContext;

import progress.ProgressEventMapper;

import functions.Function2;

import parameters.DefinitionParameters;

import scope.DefinitionScope;

import threading.ThreadBoundElement;

import codecs.CodecRegistry;

import threadstate.ThreadContextState;

import timing.TimeRange;
import timing.TimeRangeDescriptor;

import collections.ListBuilders;

public final class CastSenderBiFunctionDispatcher implements Function2 {
    public final int variant;

    public CastSenderBiFunctionDispatcher(int i) {
        this.variant = i;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (this.variant) {
            case 0:
                return MappersKt.convertToCastContentData((ContentMetadata) obj, (PlayerUserPreferencesData) obj2);
            case 1:
                // Arms 1 to 3, 6 and the default take a scope and its definition parameters and
                // return whatever object the named provider builds.
                return PlayerModulesKt.createMediaSourceInfo((DefinitionScope) obj, (DefinitionParameters) obj2);
            case 2:
                return PlayerModulesKt.createExoPlayerHdmiEventHandler((DefinitionScope) obj, (DefinitionParameters) obj2);
            case 3:
                return PlayerModulesKt.provideEventCoordinator((DefinitionScope) obj, (DefinitionParameters) obj2);
            case 4: {
                // An unspecified range is stored as false, otherwise as its value and its encoded descriptor.
                ProgressEventMapper mapper = (ProgressEventMapper) obj;
                TimeRange range = (TimeRange) obj2;
                long unspecified = TimeRange.UNSPECIFIED;
                java.lang.Object saved;
                // For example, a range whose packed value equals UNSPECIFIED yields Boolean.FALSE.
                // Any other range yields a two-element list: first the unpacked value, then the
                // descriptor built from the unpacked type and encoded with the mapper.
                if (TimeRange.isEqual(range.packedValue, unspecified)) {
                    saved = java.lang.Boolean.FALSE;
                } else {
                    java.lang.Object[] parts = new java.lang.Object[2];
                    parts[0] = TimeRange.unpackValue(range.packedValue);
                    long type = TimeRange.unpackType(range.packedValue);
                    parts[1] = CodecRegistry.encode(new TimeRangeDescriptor(type), CodecRegistry.DESCRIPTOR_CODEC, mapper);
                    saved = ListBuilders.arrayListOf(parts);
                }
                return saved;
            }
            case 5: {
                // Stores the element's updated context value and the element itself in the next free slot.
                ThreadContextState state = (ThreadContextState) obj;
                ExecutionContext.Element element = (ExecutionContext.Element) obj2;
                // Elements that are not thread-bound leave the state untouched. The same state
                // object is returned either way, so repeated calls accumulate into it.
                if (element instanceof ThreadBoundElement) {
                    ThreadBoundElement bound = (ThreadBoundElement) element;
                    java.lang.Object value = bound.updateContext(state.context);
                    java.lang.Object[] values = state.values;
                    // The index must stay below the length of both arrays, since values and
                    // elements share it. After a call that starts at index 2, both arrays hold an
                    // entry at slot 2 and the index is 3.
                    int slot = state.index;
                    values[slot] = value;
                    ThreadBoundElement<java.lang.Object>[] elements = state.elements;
                    state.index = slot + 1;
                    elements[slot] = bound;
                }
                return state;
            }
            case 6:
                return MuxModuleKt.okHttpClient((DefinitionScope) obj, (DefinitionParameters) obj2);
            default:
                return CastModuleKt.provideCastSessionTimeOutHandler((DefinitionScope) obj, (DefinitionParameters) obj2);
        }
    }
}
