/*
 * Binds fragment_image_preview_v2, a ConstraintLayout root with a ProgressBar, a LargeImageView
 * and two PhotoView instances. inflate builds the tree and hands it to bind, which requires all
 * four children and throws on the first missing one, so a constructed binding has no null view
 * fields. The two PhotoView fields are separate views found under separate IDs.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.torvinor.imagepicker.R;
import com.shizhefei.view.largeimage.LargeImageView;

public final class FragmentImagePreviewV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar crv;

  @NonNull
  public final LargeImageView ivLarge;

  @NonNull
  public final PhotoView ivLargeThumbnail;

  @NonNull
  public final PhotoView ivNormal;

  private FragmentImagePreviewV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ProgressBar crv, @NonNull LargeImageView ivLarge,
      @NonNull PhotoView ivLargeThumbnail, @NonNull PhotoView ivNormal) {
    this.rootView = rootView;
    this.container = container;
    this.crv = crv;
    this.ivLarge = ivLarge;
    this.ivLargeThumbnail = ivLargeThumbnail;
    this.ivNormal = ivNormal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true the root is added below, so parent
    // must be non-null then.
    View root = inflater.inflate(R.layout.fragment_image_preview_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewV2Binding bind(@NonNull View rootView) {
    // Throws ClassCastException here if the root is not a ConstraintLayout.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // id is overwritten before each findViewById, so on a break it names the missing view; checks
    // run crv, iv_large, iv_large_thumbnail, iv_normal.
    missingId: {
      id = R.id.crv;
      ProgressBar crv = rootView.findViewById(id);
      if (crv == null) {
        break missingId;
      }

      id = R.id.iv_large;
      LargeImageView ivLarge = rootView.findViewById(id);
      if (ivLarge == null) {
        break missingId;
      }

      id = R.id.iv_large_thumbnail;
      PhotoView ivLargeThumbnail = rootView.findViewById(id);
      if (ivLargeThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_normal;
      PhotoView ivNormal = rootView.findViewById(id);
      if (ivNormal == null) {
        break missingId;
      }

      return new FragmentImagePreviewV2Binding((ConstraintLayout) rootView, container, crv, ivLarge,
          ivLargeThumbnail, ivNormal);
    }
    // For example, with both PhotoViews missing, id is R.id.iv_large_thumbnail, the earlier check,
    // and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
