/*
 * Gives typed access to a ConstraintLayout-rooted layout with four value texts, plus a nested
 * ConstraintLayout that holds an error header and error content. bind looks up all seven children
 * by ID in a fixed order and throws on the first one missing, naming that ID. inflate creates
 * R.layout.psdk_beam_pdo_instrumentation_item_container and then binds it. The root is held
 * privately and returned by getRoot and getRootLayout.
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

public final class PsdkBeamPdoInstrumentationItemContainerBinding {
    @NonNull
    public final TextView flowDurationValueText;
    /**
     * Unlike the root, this nested ConstraintLayout is found by ID. It must be a ConstraintLayout,
     * or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout flowErrorContainer;
    @NonNull
    public final TextView flowErrorContent;
    @NonNull
    public final TextView flowErrorHeader;
    @NonNull
    public final TextView flowStatusValueText;
    @NonNull
    public final TextView flowTimestampValueText;
    @NonNull
    public final TextView flowUriValueText;
    /**
     * This is the root passed to bind, cast to ConstraintLayout. Both root accessors return this
     * same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor is private, so every instance has come through bind with all seven views
     * present.
     */
    private PsdkBeamPdoInstrumentationItemContainerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView flowDurationValueText, @NonNull ConstraintLayout flowErrorContainer, @NonNull TextView flowErrorContent, @NonNull TextView flowErrorHeader, @NonNull TextView flowStatusValueText, @NonNull TextView flowTimestampValueText, @NonNull TextView flowUriValueText) {
        this.rootView = rootView;
        this.flowDurationValueText = flowDurationValueText;
        this.flowErrorContainer = flowErrorContainer;
        this.flowErrorContent = flowErrorContent;
        this.flowErrorHeader = flowErrorHeader;
        this.flowStatusValueText = flowStatusValueText;
        this.flowTimestampValueText = flowTimestampValueText;
        this.flowUriValueText = flowUriValueText;
    }

    @NonNull
    public static PsdkBeamPdoInstrumentationItemContainerBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the final throw names the first child that is
        // missing. For example, if flow_error_header is absent, the duration, error container and
        // error content lookups have succeeded, and the message names flow_error_header.
        int id = R.id.flow_duration_value_text;
        // findChildViewById searches the subtrees under rootView's children, not rootView itself.
        // The cast throws ClassCastException if the matched view is not a TextView.
        TextView flowDurationValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (flowDurationValueText != null) {
            id = R.id.flow_error_container;
            ConstraintLayout flowErrorContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (flowErrorContainer != null) {
                id = R.id.flow_error_content;
                // The search covers whole subtrees, so the error content and header resolve
                // whether they sit directly under the root or inside flowErrorContainer.
                TextView flowErrorContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (flowErrorContent != null) {
                    id = R.id.flow_error_header;
                    TextView flowErrorHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (flowErrorHeader != null) {
                        id = R.id.flow_status_value_text;
                        TextView flowStatusValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (flowStatusValueText != null) {
                            id = R.id.flow_timestamp_value_text;
                            TextView flowTimestampValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (flowTimestampValueText != null) {
                                id = R.id.flow_uri_value_text;
                                TextView flowUriValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (flowUriValueText != null) {
                                    // The root cast runs only after every child is found. A root
                                    // that is not a ConstraintLayout fails here with
                                    // ClassCastException.
                                    return new PsdkBeamPdoInstrumentationItemContainerBinding((ConstraintLayout) rootView, flowDurationValueText, flowErrorContainer, flowErrorContent, flowErrorHeader, flowStatusValueText, flowTimestampValueText, flowUriValueText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only after a null lookup. getResourceName turns the integer in id
        // into its readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static PsdkBeamPdoInstrumentationItemContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PsdkBeamPdoInstrumentationItemContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind always receives the layout root. parent is used only
        // to build layout params.
        View root = inflater.inflate(R.layout.psdk_beam_pdo_instrumentation_item_container, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
