/*
 * Binds the layout psdk_beam_pdo_view, which has eight section containers and a Guideline, all
 * children of a ConstraintLayout root. For each container, bind finds the child view by ID and
 * immediately binds it with that section's own binding class. The result is one object that gives
 * access to every section's fields. The section bindings do not own separate views; they reference
 * views inside this root's tree. As with the section bindings, an instance is built only through
 * bind, called directly or through inflate.
 */
package com.ralranex.player.overlay.beam.playerdebug.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ralranex.player.overlay.beam.playerdebug.R;

/**
 * Stores one binding object per section instead of the raw section views, so callers reach a
 * section's TextViews through two field accesses.
 */
public final class PsdkBeamPdoViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PsdkBeamPdoAudioContainerBinding contentAudioContainer;

  @NonNull
  public final PsdkBeamPdoErrorContainerBinding contentErrorContainer;

  @NonNull
  public final PsdkBeamPdoGeneralContainerBinding contentGeneralContainer;

  @NonNull
  public final PsdkBeamPdoInstrumentationContainerBinding contentInstrumentationContainer;

  @NonNull
  public final PsdkBeamPdoPlayheadContainerBinding contentPlayheadContainer;

  @NonNull
  public final PsdkBeamPdoStreaminfoContainerBinding contentStreaminfoContainer;

  @NonNull
  public final PsdkBeamPdoTextContainerBinding contentTextContainer;

  @NonNull
  public final PsdkBeamPdoVideoContainerBinding contentVideoContainer;

  /**
   * The Guideline is the one child kept as a plain view rather than wrapped in a binding.
   */
  @NonNull
  public final Guideline guide;

  private PsdkBeamPdoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PsdkBeamPdoAudioContainerBinding contentAudioContainer,
      @NonNull PsdkBeamPdoErrorContainerBinding contentErrorContainer,
      @NonNull PsdkBeamPdoGeneralContainerBinding contentGeneralContainer,
      @NonNull PsdkBeamPdoInstrumentationContainerBinding contentInstrumentationContainer,
      @NonNull PsdkBeamPdoPlayheadContainerBinding contentPlayheadContainer,
      @NonNull PsdkBeamPdoStreaminfoContainerBinding contentStreaminfoContainer,
      @NonNull PsdkBeamPdoTextContainerBinding contentTextContainer,
      @NonNull PsdkBeamPdoVideoContainerBinding contentVideoContainer, @NonNull Guideline guide) {
    this.rootView = rootView;
    this.contentAudioContainer = contentAudioContainer;
    this.contentErrorContainer = contentErrorContainer;
    this.contentGeneralContainer = contentGeneralContainer;
    this.contentInstrumentationContainer = contentInstrumentationContainer;
    this.contentPlayheadContainer = contentPlayheadContainer;
    this.contentStreaminfoContainer = contentStreaminfoContainer;
    this.contentTextContainer = contentTextContainer;
    this.contentVideoContainer = contentVideoContainer;
    this.guide = guide;
  }

  /**
   * Returns the same object as getRootLayout, only typed as View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PsdkBeamPdoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the section bindings: the parent is passed to the inflater only for layout
   * params, and the view is attached by hand if asked. If attachToParent is true, parent must not
   * be null.
   */
  @NonNull
  public static PsdkBeamPdoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psdk_beam_pdo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsdkBeamPdoViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in alphabetical order of their IDs, from audio first to guide last.
    // Each section view is found and bound before the next lookup starts, so a failing section
    // stops all later lookups.
    missingId: {
      id = R.id.content_audio_container;
      View contentAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentAudioContainer == null) {
        break missingId;
      }
      // The section view found just above becomes the root that the nested bind searches, so the
      // section's inner IDs only need to be unique within that container.
      PsdkBeamPdoAudioContainerBinding binding_contentAudioContainer = PsdkBeamPdoAudioContainerBinding.bind(contentAudioContainer);

      id = R.id.content_error_container;
      View contentErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentErrorContainer == null) {
        break missingId;
      }
      PsdkBeamPdoErrorContainerBinding binding_contentErrorContainer = PsdkBeamPdoErrorContainerBinding.bind(contentErrorContainer);

      id = R.id.content_general_container;
      View contentGeneralContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentGeneralContainer == null) {
        break missingId;
      }
      PsdkBeamPdoGeneralContainerBinding binding_contentGeneralContainer = PsdkBeamPdoGeneralContainerBinding.bind(contentGeneralContainer);

      id = R.id.content_instrumentation_container;
      View contentInstrumentationContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentInstrumentationContainer == null) {
        break missingId;
      }
      PsdkBeamPdoInstrumentationContainerBinding binding_contentInstrumentationContainer = PsdkBeamPdoInstrumentationContainerBinding.bind(contentInstrumentationContainer);

      id = R.id.content_playhead_container;
      View contentPlayheadContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentPlayheadContainer == null) {
        break missingId;
      }
      PsdkBeamPdoPlayheadContainerBinding binding_contentPlayheadContainer = PsdkBeamPdoPlayheadContainerBinding.bind(contentPlayheadContainer);

      id = R.id.content_streaminfo_container;
      View contentStreaminfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentStreaminfoContainer == null) {
        break missingId;
      }
      // This nested bind throws its own NullPointerException when one of its five TextViews is
      // absent. That exception leaves this method unchanged, so the message names the inner view,
      // for example stream_type_label_text, and not content_streaminfo_container.
      PsdkBeamPdoStreaminfoContainerBinding binding_contentStreaminfoContainer = PsdkBeamPdoStreaminfoContainerBinding.bind(contentStreaminfoContainer);

      id = R.id.content_text_container;
      View contentTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentTextContainer == null) {
        break missingId;
      }
      PsdkBeamPdoTextContainerBinding binding_contentTextContainer = PsdkBeamPdoTextContainerBinding.bind(contentTextContainer);

      id = R.id.content_video_container;
      View contentVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentVideoContainer == null) {
        break missingId;
      }
      PsdkBeamPdoVideoContainerBinding binding_contentVideoContainer = PsdkBeamPdoVideoContainerBinding.bind(contentVideoContainer);

      id = R.id.guide;
      // Cast to Guideline, so a view of another type under this ID throws ClassCastException
      // instead of the missing-view error.
      Guideline guide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      // Built only after all nine lookups succeed, so no partly bound object is ever returned.
      return new PsdkBeamPdoViewBinding((ConstraintLayout) rootView, binding_contentAudioContainer,
          binding_contentErrorContainer, binding_contentGeneralContainer,
          binding_contentInstrumentationContainer, binding_contentPlayheadContainer,
          binding_contentStreaminfoContainer, binding_contentTextContainer,
          binding_contentVideoContainer, guide);
    }
    // Only a missing direct child reaches this point, since id is updated only for the nine
    // top-level IDs. A failure inside a section throws from that section's bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
