/*
 * Binds the camera list-item layout to a typed field. Both inflate overloads build the view from
 * the layout resource and pass it to bind. bind looks up the single ImageView by id and pairs it
 * with the root, or throws a NullPointerException naming the missing id.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torvinor.imagepicker.R;
import com.torvinor.ui.widget.SquareRelativeLayout;

/**
 * @Description : 列表Item--拍照
 */
public final class ListItemCameraBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView camera;

  private ListItemCameraBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView camera) {
    this.rootView = rootView;
    this.camera = camera;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the root is added to it directly.
   */
  @NonNull
  public static ListItemCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's LayoutParams without
    // attaching it. Inflating with attachToRoot true would return the parent instead of the layout
    // root.
    View root = inflater.inflate(R.layout.list_item_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCameraBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, which
    // the code after the block reports.
    missingId: {
      id = R.id.camera;
      ImageView camera = (ImageView) rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      // The root must itself be a SquareRelativeLayout, or this cast throws a ClassCastException.
      return new ListItemCameraBinding((SquareRelativeLayout) rootView, camera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
