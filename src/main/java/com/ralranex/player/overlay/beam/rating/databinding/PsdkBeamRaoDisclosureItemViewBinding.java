/*
 * Builds a view binding for a disclosure item whose root is a LinearLayout holding an anchor bar,
 * an image view and a text view. Both inflate overloads inflate the item layout and then call
 * bind, and bind is the only caller of the private constructor. As a result, every instance holds
 * all three children, each found by ID under the root. If any lookup fails, bind throws instead of
 * returning a partial binding.
 */
package com.ralranex.player.overlay.beam.rating.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralranex.player.overlay.beam.rating.R;

public final class PsdkBeamRaoDisclosureItemViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View playerDisclosureAnchorBar;

    @NonNull
    public final ImageView playerDisclosureImageView;

    @NonNull
    public final TextView playerDisclosureTextView;

    /**
     * Private, so the only way to obtain an instance is through bind, after all three views are
     * found.
     */
    private PsdkBeamRaoDisclosureItemViewBinding(@NonNull LinearLayout rootView, @NonNull View playerDisclosureAnchorBar, @NonNull ImageView playerDisclosureImageView, @NonNull TextView playerDisclosureTextView) {
        this.rootView = rootView;
        this.playerDisclosureAnchorBar = playerDisclosureAnchorBar;
        this.playerDisclosureImageView = playerDisclosureImageView;
        this.playerDisclosureTextView = playerDisclosureTextView;
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, widened to View.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @NonNull
    public static PsdkBeamRaoDisclosureItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and never attaches, so the caller must add getRoot() to a hierarchy
        // itself.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static PsdkBeamRaoDisclosureItemViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, even when attachToParent is true. Attaching is done by
        // the explicit addView below.
        View root = inflater.inflate(R.layout.psdk_beam_rao_disclosure_item_view, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static PsdkBeamRaoDisclosureItemViewBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when the nested checks fall through it holds the
        // first ID that was not found; if the image view is missing, the text view is never
        // searched for.
        int id = R.id.player_disclosure_anchor_bar;
        View playerDisclosureAnchorBar = (View)ViewBindings.findChildViewById(rootView, id);
        if (playerDisclosureAnchorBar != null) {
            id = R.id.player_disclosure_image_view;
            ImageView playerDisclosureImageView = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (playerDisclosureImageView != null) {
                id = R.id.player_disclosure_text_view;
                TextView playerDisclosureTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (playerDisclosureTextView != null) {
                    // The root is cast to LinearLayout, so binding a root of another view type
                    // fails with ClassCastException.
                    return new PsdkBeamRaoDisclosureItemViewBinding((LinearLayout)rootView, playerDisclosureAnchorBar, playerDisclosureImageView, playerDisclosureTextView);
                }
            }
        }

        // The resource name of the failed ID is looked up only to build the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
