/*
 * Binds a rating and advisory layout whose views are inflated straight into a caller-supplied
 * parent. That parent becomes the binding's root. inflate attaches the layout to the parent and
 * then calls bind on the parent, and bind looks up seven required views by ID in a fixed order.
 * The lookup order decides which missing ID the exception reports. Unlike the disclosure item
 * binding, the root here is never cast, so any View is accepted.
 */
package com.ralranex.player.overlay.beam.rating.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralranex.player.overlay.beam.rating.R;

public final class PsdkBeamRaoViewBinding {
    /**
     * Holds exactly the view given to bind; after inflate this is the caller's parent, so getRoot
     * returns the caller's own container, not a new view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout clientProvidedDisclosureViewHolder;

    @NonNull
    public final ConstraintLayout clientProvidedRatingViewHolder;

    @NonNull
    public final ConstraintLayout playerDescriptorItems;

    @NonNull
    public final RecyclerView playerDisclosureItems;

    @NonNull
    public final ConstraintLayout playerRatingAdvisoriesViewRoot;

    @NonNull
    public final View playerRatingAdvisoryAnchorBar;

    @NonNull
    public final ConstraintLayout playerRatingItems;

    private PsdkBeamRaoViewBinding(@NonNull View rootView, @NonNull ConstraintLayout clientProvidedDisclosureViewHolder, @NonNull ConstraintLayout clientProvidedRatingViewHolder, @NonNull ConstraintLayout playerDescriptorItems, @NonNull RecyclerView playerDisclosureItems, @NonNull ConstraintLayout playerRatingAdvisoriesViewRoot, @NonNull View playerRatingAdvisoryAnchorBar, @NonNull ConstraintLayout playerRatingItems) {
        this.rootView = rootView;
        this.clientProvidedDisclosureViewHolder = clientProvidedDisclosureViewHolder;
        this.clientProvidedRatingViewHolder = clientProvidedRatingViewHolder;
        this.playerDescriptorItems = playerDescriptorItems;
        this.playerDisclosureItems = playerDisclosureItems;
        this.playerRatingAdvisoriesViewRoot = playerRatingAdvisoriesViewRoot;
        this.playerRatingAdvisoryAnchorBar = playerRatingAdvisoryAnchorBar;
        this.playerRatingItems = playerRatingItems;
    }

    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PsdkBeamRaoViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checks at runtime, because the NonNull annotation does not stop a null from being
        // passed; the exception message is just "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // The two-argument inflate with a non-null parent attaches the inflated views to it,
            // so no addView step is needed.
            inflater.inflate(R.layout.psdk_beam_rao_view, parent);
            // Binding the parent means lookups search everything under it, including children it
            // held before this call, so an earlier child with a matching ID can be found instead
            // of the new one.
            return bind(parent);
        }
    }

    @NonNull
    public static PsdkBeamRaoViewBinding bind(@NonNull View rootView) {
        // Each lookup runs only if the one before it succeeded. For example, if
        // player_descriptor_items is absent, id still holds that ID when control falls out of the
        // nesting, and the message names it. The last four views are never searched for.
        int id = R.id.client_provided_disclosure_view_holder;
        ConstraintLayout clientProvidedDisclosureViewHolder = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
        if (clientProvidedDisclosureViewHolder != null) {
            id = R.id.client_provided_rating_view_holder;
            ConstraintLayout clientProvidedRatingViewHolder = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (clientProvidedRatingViewHolder != null) {
                id = R.id.player_descriptor_items;
                ConstraintLayout playerDescriptorItems = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                if (playerDescriptorItems != null) {
                    id = R.id.player_disclosure_items;
                    RecyclerView playerDisclosureItems = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                    if (playerDisclosureItems != null) {
                        id = R.id.player_rating_advisories_view_root;
                        ConstraintLayout playerRatingAdvisoriesViewRoot = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                        if (playerRatingAdvisoriesViewRoot != null) {
                            id = R.id.player_rating_advisory_anchor_bar;
                            View playerRatingAdvisoryAnchorBar = (View)ViewBindings.findChildViewById(rootView, id);
                            if (playerRatingAdvisoryAnchorBar != null) {
                                id = R.id.player_rating_items;
                                ConstraintLayout playerRatingItems = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                if (playerRatingItems != null) {
                                    // Reached only when all seven lookups returned non-null, so
                                    // every public field of the binding is set.
                                    return new PsdkBeamRaoViewBinding(rootView, clientProvidedDisclosureViewHolder, clientProvidedRatingViewHolder, playerDescriptorItems, playerDisclosureItems, playerRatingAdvisoriesViewRoot, playerRatingAdvisoryAnchorBar, playerRatingItems);
                                }
                            }
                        }
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException rather than a binding with empty fields, so a layout
        // missing a required view fails at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
