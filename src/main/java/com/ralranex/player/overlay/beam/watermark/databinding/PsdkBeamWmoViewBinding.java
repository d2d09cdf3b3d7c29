/*
 * Inflates the watermark layout straight into a parent and finds its image view, failing at once
 * if that view is absent.
 */
package com.ralranex.player.overlay.beam.watermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralranex.player.overlay.beam.watermark.R;

/**
 * Holds the watermark overlay's image view; the layout is inflated into and attached to the parent.
 */
public final class PsdkBeamWmoViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView watermarkImageView;

    private PsdkBeamWmoViewBinding(@NonNull View rootView, @NonNull ImageView watermarkImageView) {
        this.rootView = rootView;
        this.watermarkImageView = watermarkImageView;
    }

    /**
     * After inflate, this is the parent that was passed in, not a view from the layout.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PsdkBeamWmoViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent, so each call adds another copy of the
        // layout.
        inflater.inflate(R.layout.psdk_beam_wmo_view, parent);
        return bind(parent);
    }

    @NonNull
    public static PsdkBeamWmoViewBinding bind(@NonNull View rootView) {
        ImageView watermarkImageView = ViewBindings.findChildViewById(rootView, R.id.watermark_image_view);
        // A missing view throws straight away, with the resource name of the id in the message.
        if (watermarkImageView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.watermark_image_view)));
        }
        return new PsdkBeamWmoViewBinding(rootView, watermarkImageView);
    }
}
