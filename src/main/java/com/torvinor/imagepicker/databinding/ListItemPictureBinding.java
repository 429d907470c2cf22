/*
 * Binds the picture list-item layout to typed fields for two ImageViews and a SquareRelativeLayout
 * root. Both inflate overloads build the view from the layout resource and pass it to bind. bind
 * finds each child by id within the root and returns the binding only when both are present.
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
 * @Description : 列表Item--图片
 */
public final class ListItemPictureBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckCircle;

  @NonNull
  public final ImageView picture;

  private ListItemPictureBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView ivCheckCircle, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.ivCheckCircle = ivCheckCircle;
    this.picture = picture;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root, not the parent.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPictureBinding bind(@NonNull View rootView) {
    int id;
    // iv_check_circle is looked up before picture. The id of whichever lookup returns null first
    // is left in id for the error message.
    missingId: {
      id = R.id.iv_check_circle;
      ImageView ivCheckCircle = (ImageView) rootView.findViewById(id);
      if (ivCheckCircle == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = (ImageView) rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      // The root is cast to SquareRelativeLayout only after both children are found, so a missing
      // child is reported before a wrong root type would be.
      return new ListItemPictureBinding((SquareRelativeLayout) rootView, ivCheckCircle, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
