/*
 * Gives typed access to a ConstraintLayout-rooted layout made of a header text, four column header
 * texts and a RecyclerView. bind resolves all six children by ID in a fixed order and throws as
 * soon as one is missing, naming that ID. inflate creates
 * R.layout.psdk_beam_pdo_instrumentation_container and hands it to bind. Callers get the views
 * through the public fields, and the root through getRoot or getRootLayout, which both return the
 * same stored object.
 */
package com.ralranex.player.overlay.beam.playerdebug.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralranex.player.overlay.beam.playerdebug.R;

public final class PsdkBeamPdoInstrumentationContainerBinding {
    @NonNull
    public final TextView instrumentationHeaderText;
    /**
     * The only non-text child in this binding. bind casts it to RecyclerView, so the layout must
     * declare a RecyclerView or a subclass of it under this ID.
     */
    @NonNull
    public final RecyclerView instrumentationRecyclerView;
    @NonNull
    public final TextView instrumentationTableHeaderDuration;
    @NonNull
    public final TextView instrumentationTableHeaderFlowUri;
    @NonNull
    public final TextView instrumentationTableHeaderStatus;
    @NonNull
    public final TextView instrumentationTableHeaderTimestamp;
    /**
     * This is the root handed to bind, stored after the cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor is private, so instances exist only after bind has found all six children.
     */
    private PsdkBeamPdoInstrumentationContainerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView instrumentationHeaderText, @NonNull RecyclerView instrumentationRecyclerView, @NonNull TextView instrumentationTableHeaderDuration, @NonNull TextView instrumentationTableHeaderFlowUri, @NonNull TextView instrumentationTableHeaderStatus, @NonNull TextView instrumentationTableHeaderTimestamp) {
        this.rootView = rootView;
        this.instrumentationHeaderText = instrumentationHeaderText;
        this.instrumentationRecyclerView = instrumentationRecyclerView;
        this.instrumentationTableHeaderDuration = instrumentationTableHeaderDuration;
        this.instrumentationTableHeaderFlowUri = instrumentationTableHeaderFlowUri;
        this.instrumentationTableHeaderStatus = instrumentationTableHeaderStatus;
        this.instrumentationTableHeaderTimestamp = instrumentationTableHeaderTimestamp;
    }

    @NonNull
    public static PsdkBeamPdoInstrumentationContainerBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so when a lookup fails, the throw below reports that
        // ID. For example, if instrumentation_table_header_flow_uri is missing, the header text,
        // list and duration lookups have already succeeded, and the message names flow_uri. Only
        // the first missing child is ever reported.
        int id = R.id.instrumentation_header_text;
        // findChildViewById looks through the children of rootView and their subtrees but does not
        // match rootView itself.
        TextView instrumentationHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (instrumentationHeaderText != null) {
            id = R.id.instrumentation_recycler_view;
            // A view under this ID that is not a RecyclerView makes this cast throw
            // ClassCastException, not the missing-view exception.
            RecyclerView instrumentationRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (instrumentationRecyclerView != null) {
                id = R.id.instrumentation_table_header_duration;
                TextView instrumentationTableHeaderDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (instrumentationTableHeaderDuration != null) {
                    id = R.id.instrumentation_table_header_flow_uri;
                    TextView instrumentationTableHeaderFlowUri = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (instrumentationTableHeaderFlowUri != null) {
                        id = R.id.instrumentation_table_header_status;
                        TextView instrumentationTableHeaderStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (instrumentationTableHeaderStatus != null) {
                            id = R.id.instrumentation_table_header_timestamp;
                            TextView instrumentationTableHeaderTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (instrumentationTableHeaderTimestamp != null) {
                                // rootView is cast to ConstraintLayout only at this point. A root
                                // of another type passes every lookup and then fails here with
                                // ClassCastException.
                                return new PsdkBeamPdoInstrumentationContainerBinding((ConstraintLayout) rootView, instrumentationHeaderText, instrumentationRecyclerView, instrumentationTableHeaderDuration, instrumentationTableHeaderFlowUri, instrumentationTableHeaderStatus, instrumentationTableHeaderTimestamp);
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. getResourceName converts the
        // stored integer ID into a readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static PsdkBeamPdoInstrumentationContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no parent-derived layout params, and
        // attaching it is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PsdkBeamPdoInstrumentationContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the layout root that bind expects.
        // parent only contributes layout params.
        View root = inflater.inflate(R.layout.psdk_beam_pdo_instrumentation_container, parent, false);
        if (attachToParent) {
            // Manual attachment follows inflation. Passing attachToParent as true with a null
            // parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
