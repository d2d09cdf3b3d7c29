/*
 * Binds the feed-box layout's six child views to typed fields, so callers reach them without
 * repeated lookups. Callers either pass an existing view to bind, or call inflate, which inflates
 * the layout into a parent and then binds against that parent. bind looks up each required id in
 * turn and stops at the first one that is missing, so a returned binding always holds all six
 * views non-null.
 */
package com.ralranex.player.overlay.beam.multiview.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralranex.player.overlay.beam.multiview.R;

public final class PsdkBeamMvoFeedboxViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView mvoFeedboxAudioIcon;
    @NonNull
    public final FrameLayout mvoFeedboxBackground;
    @NonNull
    public final TextView mvoFeedboxLiveBadge;
    @NonNull
    public final FrameLayout mvoFeedboxSelectedBorder;
    @NonNull
    public final TextView mvoFeedboxSubtitle;
    @NonNull
    public final TextView mvoFeedboxTitle;

    private PsdkBeamMvoFeedboxViewBinding(@NonNull View view, @NonNull ImageView imageView, @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull FrameLayout frameLayout2, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = view;
        this.mvoFeedboxAudioIcon = imageView;
        this.mvoFeedboxBackground = frameLayout;
        this.mvoFeedboxLiveBadge = textView;
        this.mvoFeedboxSelectedBorder = frameLayout2;
        this.mvoFeedboxSubtitle = textView2;
        this.mvoFeedboxTitle = textView3;
    }

    @NonNull
    public static PsdkBeamMvoFeedboxViewBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so when a lookup returns null the
        // exception below names exactly that view. For example, if the audio icon is found but the
        // background is not, i still holds mvo_feedbox_background.
        int i = R.id.mvo_feedbox_audio_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.mvo_feedbox_background;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (frameLayout != null) {
                i = R.id.mvo_feedbox_live_badge;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.mvo_feedbox_selected_border;
                    FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                    if (frameLayout2 != null) {
                        i = R.id.mvo_feedbox_subtitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = R.id.mvo_feedbox_title;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                return new PsdkBeamMvoFeedboxViewBinding(view, imageView, frameLayout, textView, frameLayout2, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the int id into its
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PsdkBeamMvoFeedboxViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // This explicit check, despite the annotation, turns a null parent into a
        // NullPointerException with the message "parent".
        if (viewGroup != null) {
            // The two-argument inflate attaches the layout's views to viewGroup, so bind then
            // searches viewGroup itself and the binding's root is the parent, not a new view.
            layoutInflater.inflate(R.layout.psdk_beam_mvo_feedbox_view, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
