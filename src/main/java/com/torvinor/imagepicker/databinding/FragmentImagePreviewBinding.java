/*
 * Binds fragment_image_preview, a ConstraintLayout root holding a select TextView and a PhotoView.
 * inflate creates the tree and bind resolves the two children, throwing if either is absent, so
 * both fields are non-null once built.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.torvinor.imagepicker.R;

public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView mTvSelect;

  @NonNull
  public final PhotoView photoView;

  private FragmentImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView mTvSelect,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.container = container;
    this.mTvSelect = mTvSelect;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with attachToParent true the root is added to parent here, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout throws ClassCastException before any lookup.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // After a break, id holds the ID of the first view not found in the root's subtree.
    missingId: {
      id = R.id.mTvSelect;
      TextView mTvSelect = rootView.findViewById(id);
      if (mTvSelect == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      return new FragmentImagePreviewBinding((ConstraintLayout) rootView, container, mTvSelect,
          photoView);
    }
    // For example, photo_view missing with mTvSelect present puts the resource name of
    // R.id.photo_view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
