/*
 * Dispatches a two-argument invoke by kind to eight operations: combining session metadata with
 * dimensions, comparing two pairs, pairing linear ad and ad break data, four dependency factories,
 * and an inline branch that gives the fields of an ad break metadata record to p1.h.a and passes
 * the fourteen results to s_2.e. Each branch casts its arguments, so callers must pair kind with
 * matching types.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.adtech.common.Dims;
import com.veltavo.adtech.core.models.SessionMetadata;
import com.veltavo.adtech.sdk.brightline.observables.BuildBrightLineAdEventObservableKt;
import com.veltavo.adtech.sdk.dynamicpromo.PromoEventBeaconingPlugin;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData;
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData;
import com.veltavo.player.di.PlayerModulesKt;

import lw.p_2;

import q0.d0_2;

import q1.o_2;

import w1.n_2;

import wv.r_2;

import xv.s_2;

public final class ComscoreTimelineFunction implements p_2 {
    public final int kind;

    public ComscoreTimelineFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return ComscorePlugin.combineSessionAndDims((SessionMetadata) first, (Dims) second);
            case 1:
                return PromoEventBeaconingPlugin.comparePairs((r_2) first, (r_2) second);
            case 2:
                return PlayerModulesKt.createResource((ht.a_2) first, (et.a_2) second);
            case 3:
                return PlayerModulesKt.createMember((ht.a_2) first, (et.a_2) second);
            case 4:
                return PlayerModulesKt.createPart((ht.a_2) first, (et.a_2) second);
            case 5:
                return BuildBrightLineAdEventObservableKt.pairAdData((LinearAdData) first, (AdBreakData) second);
            case 6: {
                // saves each field with its codec; slot 5 holds -1 and slot 6 the raw value
                Object[] values = new Object[14];
                g0.f_2 contextProvider = (g0.f_2) first;
                p1.k adBreakMetadata = (p1.k) second;
                // Field a is read through b() rather than directly; the long is wrapped the same
                // way as field l in slot 11, and both share packedCodec.
                long packed = adBreakMetadata.a.b();
                q0.p_2 packedValue = new q0.p_2(packed);
                p1.i packedCodec = p1.h.p;
                values[0] = p1.h.a(packedValue, packedCodec, contextProvider);
                // sizeCodec is reused for field h in slot 7, so both sizes go through the same
                // entry.
                long size = adBreakMetadata.b;
                n_2 sizeValue = new n_2(size);
                p1.i sizeCodec = p1.h.v;
                values[1] = p1.h.a(sizeValue, sizeCodec, contextProvider);
                o_2 kindValue = adBreakMetadata.c;
                o_2 kindDefault = o_2.b;
                values[2] = p1.h.a(kindValue, p1.h.m, contextProvider);
                // Fields d and e are passed as they are, without wrapping, each with its own
                // entry.
                values[3] = p1.h.a(adBreakMetadata.d, p1.h.t, contextProvider);
                values[4] = p1.h.a(adBreakMetadata.e, p1.h.u, contextProvider);
                values[5] = -1;
                values[6] = adBreakMetadata.g;
                long extraSize = adBreakMetadata.h;
                values[7] = p1.h.a(new n_2(extraSize), sizeCodec, contextProvider);
                values[8] = p1.h.a(adBreakMetadata.i, p1.h.n, contextProvider);
                values[9] = p1.h.a(adBreakMetadata.j, p1.h.k, contextProvider);
                t1.b_2 listValue = adBreakMetadata.k;
                t1.b_2 listDefault = t1.b_2.c;
                values[10] = p1.h.a(listValue, p1.h.y, contextProvider);
                long secondPacked = adBreakMetadata.l;
                values[11] = p1.h.a(new q0.p_2(secondPacked), packedCodec, contextProvider);
                values[12] = p1.h.a(adBreakMetadata.m, p1.h.j, contextProvider);
                d0_2 lastValue = adBreakMetadata.n;
                int lastDefault = d0_2.d;
                values[13] = p1.h.a(lastValue, p1.h.o, contextProvider);
                // Slots follow the field order a through n, with field f never read, since slot 5
                // takes a constant in its place.
                return s_2.e(values);
            }
            // Kind 7 and any value outside 0 to 6 build through CastModuleKt.
            default:
                return CastModuleKt.createObject((ht.a_2) first, (et.a_2) second);
        }
    }
}
