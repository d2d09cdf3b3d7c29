/*
 * Binding for a tab item whose layout root is itself an AppCompatTextView, so the binding's root
 * and its only view are the same object. inflate builds the view detached and attaches it only on
 * request, and bind wraps the given view.
 */
package com.ralranex.player.overlay.beam.overlayuicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralranex.player.overlay.beam.overlayuicommon.R;

public final class PsdkBeamCdcItemDiscoverableContentTabBinding {
    @NonNull
    private final AppCompatTextView rootView;

    private PsdkBeamCdcItemDiscoverableContentTabBinding(@NonNull AppCompatTextView appCompatTextView) {
        this.rootView = appCompatTextView;
    }

    @NonNull
    public static PsdkBeamCdcItemDiscoverableContentTabBinding bind(@NonNull View view) {
        if (view != null) {
            // The cast throws ClassCastException if the view is not an AppCompatTextView.
            return new PsdkBeamCdcItemDiscoverableContentTabBinding((AppCompatTextView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static PsdkBeamCdcItemDiscoverableContentTabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public AppCompatTextView getRoot() {
        return getRootView();
    }

    @NonNull
    public AppCompatTextView getRootView() {
        return this.rootView;
    }

    @NonNull
    public static PsdkBeamCdcItemDiscoverableContentTabBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false lets viewGroup supply layout params while leaving
        // attachment to the z flag. When z is true, viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.psdk_beam_cdc_item_discoverable_content_tab, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
