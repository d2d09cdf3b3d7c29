/*
 * Gives callers direct handles to the six text views of a ConstraintLayout-rooted layout: a header
 * text and five label texts. bind looks up each child by ID in a fixed order and stops with an
 * exception naming the first one that is missing. inflate creates
 * R.layout.psdk_beam_pdo_general_container and hands its root to bind. The root is held privately
 * and returned by both getRoot and getRootLayout.
 */
package com.ralranex.player.overlay.beam.playerdebug.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.playerdebug.R;

public final class PsdkBeamPdoGeneralContainerBinding {
    @NonNull
    public final TextView cdnLabelText;
    @NonNull
    public final TextView contentIdLabelText;
    @NonNull
    public final TextView drmLabelText;
    @NonNull
    public final TextView generalHeaderText;
    @NonNull
    public final TextView playerDimensionsLabelText;
    @NonNull
    public final TextView sessionIdLabelText;
    /**
     * This is the view given to bind, stored after the ConstraintLayout cast. Both root accessors
     * return this same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor is private, so every instance has passed through bind's null checks.
     */
    private PsdkBeamPdoGeneralContainerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cdnLabelText, @NonNull TextView contentIdLabelText, @NonNull TextView drmLabelText, @NonNull TextView generalHeaderText, @NonNull TextView playerDimensionsLabelText, @NonNull TextView sessionIdLabelText) {
        this.rootView = rootView;
        this.cdnLabelText = cdnLabelText;
        this.contentIdLabelText = contentIdLabelText;
        this.drmLabelText = drmLabelText;
        this.generalHeaderText = generalHeaderText;
        this.playerDimensionsLabelText = playerDimensionsLabelText;
        this.sessionIdLabelText = sessionIdLabelText;
    }

    @NonNull
    public static PsdkBeamPdoGeneralContainerBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the final throw can name it. For example, if
        // drm_label_text is absent, the cdn and content ID lookups have already succeeded, the
        // nested checks stop there, and the message names drm_label_text.
        int id = R.id.cdn_label_text;
        // findChildViewById searches beneath rootView, not rootView itself. The cast throws
        // ClassCastException if the matched view is not a TextView.
        TextView cdnLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (cdnLabelText != null) {
            id = R.id.content_id_label_text;
            TextView contentIdLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contentIdLabelText != null) {
                id = R.id.drm_label_text;
                TextView drmLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (drmLabelText != null) {
                    id = R.id.general_header_text;
                    TextView generalHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (generalHeaderText != null) {
                        id = R.id.player_dimensions_label_text;
                        TextView playerDimensionsLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (playerDimensionsLabelText != null) {
                            id = R.id.session_id_label_text;
                            TextView sessionIdLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (sessionIdLabelText != null) {
                                // The root is cast only once all six children are found. A root of
                                // another type fails here with ClassCastException rather than with
                                // the missing-view message.
                                return new PsdkBeamPdoGeneralContainerBinding((ConstraintLayout) rootView, cdnLabelText, contentIdLabelText, drmLabelText, generalHeaderText, playerDimensionsLabelText, sessionIdLabelText);
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only after a null lookup. getResourceName converts the integer ID
        // stored in id into its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static PsdkBeamPdoGeneralContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is supplied, so the returned root is detached and has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PsdkBeamPdoGeneralContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that inflate returns the layout root itself. parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.psdk_beam_pdo_general_container, parent, false);
        if (attachToParent) {
            // Adding the view manually keeps the bound view the layout root. Passing
            // attachToParent as true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
