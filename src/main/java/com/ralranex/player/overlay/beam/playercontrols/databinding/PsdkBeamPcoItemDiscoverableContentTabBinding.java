/*
 * Wraps the single text view that forms one discoverable-content tab item. The binding comes
 * either from an existing view or from inflating
 * R.layout.psdk_beam_pco_item_discoverable_content_tab, and both inflate paths end in bind.
 */
package com.ralranex.player.overlay.beam.playercontrols.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralranex.player.overlay.beam.playercontrols.R;

public final class PsdkBeamPcoItemDiscoverableContentTabBinding {
    @NonNull
    private final AppCompatTextView rootView;

    private PsdkBeamPcoItemDiscoverableContentTabBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PsdkBeamPcoItemDiscoverableContentTabBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // The cast throws ClassCastException for any root that is not an AppCompatTextView,
            // because the root itself is the whole binding.
            return new PsdkBeamPcoItemDiscoverableContentTabBinding((AppCompatTextView)rootView);
        }
    }

    @NonNull
    public static PsdkBeamPcoItemDiscoverableContentTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public AppCompatTextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PsdkBeamPcoItemDiscoverableContentTabBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so the view is added exactly once below. With
        // attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.psdk_beam_pco_item_discoverable_content_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
