/*
 * Binds the inflated content discovery overlay layout, a ConstraintLayout root, to typed fields
 * for the dismiss button, the tabs RecyclerView and the tab content container. inflate builds the
 * layout detached, optionally adds it to the parent, then calls bind. bind looks up each required
 * child in turn and either returns a complete binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.ralranex.player.overlay.beam.contentdiscovery.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralranex.player.overlay.beam.contentdiscovery.R;

/*
 * ViewBinding class used for Content Discovery overlay
 */
public final class PsdkBeamCdoViewBinding {
    @NonNull
    public final ImageView contentDiscoveryOverlayDismissButton;
    @NonNull
    public final RecyclerView contentDiscoveryOverlayTabsContainer;
    /**
     * Refers to the same object as rootView, because bind passes the root view for both
     * constructor arguments.
     */
    @NonNull
    public final ConstraintLayout psdkBeamCdoRootViewHolder;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout tabContentViewContainer;

    private PsdkBeamCdoViewBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView imageView,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull LinearLayout linearLayout
    ) {
        this.rootView = constraintLayout;
        this.contentDiscoveryOverlayDismissButton = imageView;
        this.contentDiscoveryOverlayTabsContainer = recyclerView;
        this.psdkBeamCdoRootViewHolder = constraintLayout2;
        this.tabContentViewContainer = linearLayout;
    }

    @NonNull
    public static PsdkBeamCdoViewBinding bind(@NonNull View view) {
        // i is reassigned before every lookup, so it always holds the id of the lookup that just
        // failed. For example, if the dismiss button exists but the tabs container does not, the
        // exception names the tabs container id.
        int i = R.id.content_discovery_overlay_dismiss_button;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.content_discovery_overlay_tabs_container;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                // The root is used directly as the view holder rather than looked up, so a root
                // that is not a ConstraintLayout throws ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = R.id.tab_content_view_container;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    return new PsdkBeamCdoViewBinding(
                            constraintLayout,
                            imageView,
                            recyclerView,
                            constraintLayout,
                            linearLayout
                    );
                }
            }
        }
        // Shared failure exit for all three nested null checks; only the value of i distinguishes
        // which child was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PsdkBeamCdoViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PsdkBeamCdoViewBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToParent
    ) {
        // Inflates detached, so the parent's layout params apply; the view is attached only by the
        // explicit addView call below when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.psdk_beam_cdo_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
