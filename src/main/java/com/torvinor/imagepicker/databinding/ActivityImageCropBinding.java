/*
 * Holds typed references to the views of the activity_image_crop layout, whose root is a
 * LinearLayout with two CropImageView instances and a ToolBarPro. The inflate overloads build the
 * view tree and hand it to bind, which looks up each child by ID and constructs the binding only
 * when all three are found, so every public field is non-null after construction.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torvinor.imagepicker.R;
import com.torvinor.ui.widget.ToolBarPro;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ActivityImageCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CropImageView cropImageView0;

  @NonNull
  public final CropImageView cropImageView1;

  @NonNull
  public final ToolBarPro mToolBar;

  private ActivityImageCropBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull CropImageView cropImageView0, @NonNull CropImageView cropImageView1,
      @NonNull ToolBarPro mToolBar) {
    this.rootView = rootView;
    this.container = container;
    this.cropImageView0 = cropImageView0;
    this.cropImageView1 = cropImageView1;
    this.mToolBar = mToolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches manually below, so the returned root
    // is the layout root; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, before any ID lookup.
    LinearLayout container = (LinearLayout) rootView;

    // id keeps the last ID tried, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.cropImageView0;
      CropImageView cropImageView0 = rootView.findViewById(id);
      if (cropImageView0 == null) {
        break missingId;
      }

      id = R.id.cropImageView1;
      CropImageView cropImageView1 = rootView.findViewById(id);
      if (cropImageView1 == null) {
        break missingId;
      }

      id = R.id.mToolBar;
      ToolBarPro mToolBar = rootView.findViewById(id);
      if (mToolBar == null) {
        break missingId;
      }

      return new ActivityImageCropBinding((LinearLayout) rootView, container, cropImageView0,
          cropImageView1, mToolBar);
    }
    // Reached only through a break, so the first missing view in lookup order is reported; e.g. a
    // layout lacking both crop views reports cropImageView0.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
