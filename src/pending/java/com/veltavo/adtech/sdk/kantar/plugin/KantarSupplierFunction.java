/*
 * Zero-argument supplier whose kind, fixed at construction, decides how the single captured target
 * is treated: as a Denmark attribute builder, an up-next view model, an a2_2 descriptor, a
 * ViewGroup or an Iterable.
 */
package com.veltavo.adtech.sdk.kantar.plugin;

import android.view.ViewGroup;

import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;

import d00.f_2;

import f00.a2_2;
import f00.b2_2;

import lw.Function0;

import wv.m_2;

// Shared lambda class; kind selects the body.
public final class KantarSupplierFunction implements Function0 {
    public final int kind;
    public final Object target;

    public KantarSupplierFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return KantarAttributeBuilderDenmark.computeContentAttributes((KantarAttributeBuilderDenmark) this.target);
            case 1:
                return UpNextOverlayView.isViewModelTimerPaused((UpNextOverlayContract.ViewModel) this.target);
            case 2:
                a2_2 descriptor = (a2_2) this.target;
                // Reads the descriptor's j field as m_2, takes its getValue() result as an f_2
                // array, and passes both descriptor and array to b2_2.a.
                return b2_2.a(descriptor, (f_2[]) ((m_2) descriptor.j).getValue());
            case 3:
                return PlayerModulesKt.createViewParameters((ViewGroup) this.target);
            // Kind 4 and any unlisted kind land here; iterator() is called afresh on every invoke,
            // so no iterator is kept between calls.
            default:
                return ((Iterable) this.target).iterator();
        }
    }
}
