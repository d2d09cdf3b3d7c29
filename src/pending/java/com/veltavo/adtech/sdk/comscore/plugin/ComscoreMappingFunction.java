/*
 * Maps one value to another by kind: an event-list mapping, a watermark value mapping, an error
 * mapping, a conversion from a playback state, or a conversion from a cast interactor. Apart from
 * kind it holds no state.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.cast.interactor.CastInteractor;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.errors.ErrorMappersKt;
import com.veltavo.player.timeline.DefaultPlayerTimeConverter;
import com.ralranex.player.overlay.beam.watermark.service.WatermarkService;

import java.util.List;

import lw.l_2;

public final class ComscoreMappingFunction implements l_2 {
    public final int kind;

    public ComscoreMappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return BuildComscoreEventObservableKt.mapEventList((List) value);
            case 1:
                return WatermarkService.mapValue((g00.e_2) value);
            case 2:
                return ErrorMappersKt.mapError((f4.f_2.a_2) value);
            case 3:
                return DefaultPlayerTimeConverter.fromPlaybackState((PlaybackStateEvent) value);
            // Kind 4 and every value outside 0 to 3 are treated as a CastInteractor.
            default:
                return CastModuleKt.fromCastInteractor((CastInteractor) value);
        }
    }
}
