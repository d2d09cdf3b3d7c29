/*
 * Binding for a layout with no id-referenced children, so it keeps only the root view. inflate
 * attaches the layout into the given parent and binds that parent, so getRoot returns the parent.
 */
package com.ralranex.player.overlay.beam.multiview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralranex.player.overlay.beam.multiview.R;

public final class PsdkBeamMvoViewBinding {
    @NonNull
    private final View rootView;

    private PsdkBeamMvoViewBinding(@NonNull View view) {
        this.rootView = view;
    }

    @NonNull
    public static PsdkBeamMvoViewBinding bind(@NonNull View view) {
        // A null view is rejected with a NullPointerException named "rootView" rather than
        // producing a binding with a null root.
        if (view != null) {
            return new PsdkBeamMvoViewBinding(view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static PsdkBeamMvoViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (viewGroup != null) {
            layoutInflater.inflate(R.layout.psdk_beam_mvo_view, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
