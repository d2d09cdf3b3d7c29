/*
 * Binds the inflated content discovery error layout to typed fields. inflate builds the layout
 * without attaching it, adds it to the parent only when asked, then passes it to bind. bind looks
 * up the single required text view and wraps it together with the root. If that child is missing,
 * bind throws instead of returning a partial binding.
 */
package com.ralranex.player.overlay.beam.contentdiscovery.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralranex.player.overlay.beam.contentdiscovery.R;

/*
 * ViewBinding class used for showing error in Content Discovery overlay
 */
public final class PsdkBeamCdoErrorViewBinding {
    @NonNull
    public final AppCompatTextView psdkBeamCdoErrorViewText;
    @NonNull
    private final LinearLayout rootView;

    private PsdkBeamCdoErrorViewBinding(
            @NonNull LinearLayout linearLayout,
            @NonNull AppCompatTextView appCompatTextView
    ) {
        this.rootView = linearLayout;
        this.psdkBeamCdoErrorViewText = appCompatTextView;
    }

    @NonNull
    public static PsdkBeamCdoErrorViewBinding bind(@NonNull View view) {
        int i = R.id.psdk_beam_cdo_error_view_text;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
        if (appCompatTextView != null) {
            // The root passed to bind must itself be a LinearLayout; any other root type fails
            // here with ClassCastException.
            return new PsdkBeamCdoErrorViewBinding(
                    (LinearLayout) view,
                    appCompatTextView
            );
        }
        // Reached only when the text view lookup returned null; the message shows the resource
        // name of the id held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PsdkBeamCdoErrorViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PsdkBeamCdoErrorViewBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToParent
    ) {
        // Inflating with attach set to false lets the parent supply layout params without adding
        // the view. Adding is done separately below, so viewGroup must be non-null whenever
        // attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.psdk_beam_cdo_error_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
