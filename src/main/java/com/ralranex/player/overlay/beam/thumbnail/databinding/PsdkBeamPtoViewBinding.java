/*
 * Binds a thumbnail preview layout that is inflated straight into a caller-supplied parent, which
 * then serves as the binding's root. bind looks up a card view, a container, two guidelines, an
 * image view, a timestamp text view and an overlay image view. All of these are required except
 * the overlay image view. A binding is built only when every required view is present; otherwise
 * the first missing required ID is reported.
 */
package com.ralranex.player.overlay.beam.thumbnail.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ralranex.player.overlay.beam.thumbnail.R;

public final class PsdkBeamPtoViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CardView playerThumbnailCardview;

    @NonNull
    public final ConstraintLayout playerThumbnailContainer;

    @NonNull
    public final Guideline playerThumbnailHorizontalGuideline;

    @NonNull
    public final ImageView playerThumbnailImageview;

    /**
     * Unlike every other field, this one can be null, because bind accepts its absence.
     */
    public final ImageView playerThumbnailOverlayImageview;

    @NonNull
    public final TextView playerThumbnailTimestampTextview;

    @NonNull
    public final Guideline playerThumbnailVerticalGuideline;

    private PsdkBeamPtoViewBinding(@NonNull View rootView, @NonNull CardView playerThumbnailCardview, @NonNull ConstraintLayout playerThumbnailContainer, @NonNull Guideline playerThumbnailHorizontalGuideline, @NonNull ImageView playerThumbnailImageview, ImageView playerThumbnailOverlayImageview, @NonNull TextView playerThumbnailTimestampTextview, @NonNull Guideline playerThumbnailVerticalGuideline) {
        this.rootView = rootView;
        this.playerThumbnailCardview = playerThumbnailCardview;
        this.playerThumbnailContainer = playerThumbnailContainer;
        this.playerThumbnailHorizontalGuideline = playerThumbnailHorizontalGuideline;
        this.playerThumbnailImageview = playerThumbnailImageview;
        this.playerThumbnailOverlayImageview = playerThumbnailOverlayImageview;
        this.playerThumbnailTimestampTextview = playerThumbnailTimestampTextview;
        this.playerThumbnailVerticalGuideline = playerThumbnailVerticalGuideline;
    }

    @NonNull
    public View getRoot() {
        // After inflate, this is the parent passed in, not a newly created view.
        return this.rootView;
    }

    @NonNull
    public static PsdkBeamPtoViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked at runtime, because the NonNull annotation alone does not reject null.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // With a non-null parent, this inflate call attaches the layout's views to it.
            inflater.inflate(R.layout.psdk_beam_pto_view, parent);
            // Binds the parent itself, so lookups cover all of its descendants, including any
            // views it held before inflation.
            return bind(parent);
        }
    }

    @NonNull
    public static PsdkBeamPtoViewBinding bind(@NonNull View rootView) {
        // id is reassigned before each required lookup, so after a failed check it names the view
        // that was not found.
        int id = R.id.player_thumbnail_cardview;
        CardView playerThumbnailCardview = (CardView)ViewBindings.findChildViewById(rootView, id);
        if (playerThumbnailCardview != null) {
            id = R.id.player_thumbnail_container;
            ConstraintLayout playerThumbnailContainer = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (playerThumbnailContainer != null) {
                id = R.id.player_thumbnail_horizontal_guideline;
                Guideline playerThumbnailHorizontalGuideline = (Guideline)ViewBindings.findChildViewById(rootView, id);
                if (playerThumbnailHorizontalGuideline != null) {
                    id = R.id.player_thumbnail_imageview;
                    ImageView playerThumbnailImageview = (ImageView)ViewBindings.findChildViewById(rootView, id);
                    if (playerThumbnailImageview != null) {
                        // The overlay image view is optional in the layout.
                        ImageView playerThumbnailOverlayImageview = (ImageView)ViewBindings.findChildViewById(rootView, R.id.player_thumbnail_overlay_imageview);
                        // The overlay lookup above does not update id, so a missing overlay view
                        // can never become the ID named in the exception.
                        id = R.id.player_thumbnail_timestamp_textview;
                        TextView playerThumbnailTimestampTextview = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (playerThumbnailTimestampTextview != null) {
                            id = R.id.player_thumbnail_vertical_guideline;
                            Guideline playerThumbnailVerticalGuideline = (Guideline)ViewBindings.findChildViewById(rootView, id);
                            if (playerThumbnailVerticalGuideline != null) {
                                // Reached with all six required views non-null; the overlay view
                                // is passed through as found, possibly null.
                                return new PsdkBeamPtoViewBinding(rootView, playerThumbnailCardview, playerThumbnailContainer, playerThumbnailHorizontalGuideline, playerThumbnailImageview, playerThumbnailOverlayImageview, playerThumbnailTimestampTextview, playerThumbnailVerticalGuideline);
                            }
                        }
                    }
                }
            }
        }

        // Fails only for required views, with the resource name of the first one missing in lookup
        // order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
