/*
 * Binds the folder list-item layout to typed fields for its root, an image, two text views and a
 * second image. Both inflate overloads build the view from the layout resource and pass it to
 * bind. bind looks up each child by id in a fixed order and either returns a complete binding or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torvinor.imagepicker.R;

/**
 * @Description : 列表Item--文件夹
 */
public final class ListItemFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, reached through the cast in bind, not a separate child
   * view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final TextView imageNum;

  @NonNull
  public final ImageView isSelected;

  private ListItemFolderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView firstImage, @NonNull TextView folderName, @NonNull TextView imageNum,
      @NonNull ImageView isSelected) {
    this.rootView = rootView;
    this.container = container;
    this.firstImage = firstImage;
    this.folderName = folderName;
    this.imageNum = imageNum;
    this.isSelected = isSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's LayoutParams but returns the
    // layout root itself. The caller must pass a non-null parent when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order first_image, folder_name, image_num, is_selected. When one fails,
    // id keeps that view's id, so the error names only the first missing view, even if later ones
    // are also absent.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException before any missing-id check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.first_image;
      ImageView firstImage = (ImageView) rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = (TextView) rootView.findViewById(id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.image_num;
      TextView imageNum = (TextView) rootView.findViewById(id);
      if (imageNum == null) {
        break missingId;
      }

      id = R.id.is_selected;
      ImageView isSelected = (ImageView) rootView.findViewById(id);
      if (isSelected == null) {
        break missingId;
      }

      return new ListItemFolderBinding((LinearLayout) rootView, container, firstImage, folderName,
          imageNum, isSelected);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
