/*
 * Binds the video container layout by checking that six TextViews exist under a ConstraintLayout
 * root: five labels and one header. There are two entry points. inflate creates the view from
 * R.layout.psdk_beam_pdo_video_container and passes the result to bind, while bind alone works on
 * a view the caller already has. The resulting object only stores references, so reading or
 * updating the TextViews goes through its public fields.
 */
package com.ralranex.player.overlay.beam.playerdebug.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralranex.player.overlay.beam.playerdebug.R;

/**
 * Fields are set once in the private constructor, and each one points to a view inside rootView's
 * tree.
 */
public final class PsdkBeamPdoVideoContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView videoBitrateLabelText;

  @NonNull
  public final TextView videoCodecLabelText;

  @NonNull
  public final TextView videoDynamicRangeLabelText;

  @NonNull
  public final TextView videoFrameRateLabelText;

  @NonNull
  public final TextView videoHeaderText;

  @NonNull
  public final TextView videoResolutionLabelText;

  private PsdkBeamPdoVideoContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView videoBitrateLabelText, @NonNull TextView videoCodecLabelText,
      @NonNull TextView videoDynamicRangeLabelText, @NonNull TextView videoFrameRateLabelText,
      @NonNull TextView videoHeaderText, @NonNull TextView videoResolutionLabelText) {
    this.rootView = rootView;
    this.videoBitrateLabelText = videoBitrateLabelText;
    this.videoCodecLabelText = videoCodecLabelText;
    this.videoDynamicRangeLabelText = videoDynamicRangeLabelText;
    this.videoFrameRateLabelText = videoFrameRateLabelText;
    this.videoHeaderText = videoHeaderText;
    this.videoResolutionLabelText = videoResolutionLabelText;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static PsdkBeamPdoVideoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated with attachToRoot false and is added with parent.addView only when
   * requested. Either way, the returned binding is for the new root and never for parent.
   */
  @NonNull
  public static PsdkBeamPdoVideoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psdk_beam_pdo_video_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsdkBeamPdoVideoContainerBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path can report which ID was last tried.
    int id;
    // Lookups run in the same order as the fields: bitrate, codec, dynamic range, frame rate,
    // header, resolution. If both the codec and header views are absent, the exception names codec
    // because it is checked first.
    missingId: {
      id = R.id.video_bitrate_label_text;
      TextView videoBitrateLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoBitrateLabelText == null) {
        break missingId;
      }

      id = R.id.video_codec_label_text;
      TextView videoCodecLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoCodecLabelText == null) {
        break missingId;
      }

      id = R.id.video_dynamic_range_label_text;
      TextView videoDynamicRangeLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoDynamicRangeLabelText == null) {
        break missingId;
      }

      id = R.id.video_frame_rate_label_text;
      TextView videoFrameRateLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoFrameRateLabelText == null) {
        break missingId;
      }

      id = R.id.video_header_text;
      TextView videoHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoHeaderText == null) {
        break missingId;
      }

      id = R.id.video_resolution_label_text;
      TextView videoResolutionLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionLabelText == null) {
        break missingId;
      }

      // Every argument here is non-null, because each lookup above breaks out on null before this
      // point. The root cast succeeds only for a ConstraintLayout.
      return new PsdkBeamPdoVideoContainerBinding((ConstraintLayout) rootView,
          videoBitrateLabelText, videoCodecLabelText, videoDynamicRangeLabelText,
          videoFrameRateLabelText, videoHeaderText, videoResolutionLabelText);
    }
    // getResourceName can itself throw Resources.NotFoundException if the ID does not resolve in
    // rootView's resources. In that case the NullPointerException below is never built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
