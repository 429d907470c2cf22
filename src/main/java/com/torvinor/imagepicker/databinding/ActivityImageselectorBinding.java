/*
 * Binds activity_imageselector, a LinearLayout root with seven required children: a folder
 * LinearLayout, a folder RecyclerView, a ProgressBar, a ToolBarPro, a RelativeLayout navigator and
 * two TextViews. inflate creates the tree and passes it to bind, which fetches the seven views in
 * a fixed order and constructs the binding only if all are present. Otherwise it throws, so no
 * field of a built instance is null.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torvinor.imagepicker.R;
import com.torvinor.ui.widget.ToolBarPro;

public final class ActivityImageselectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout folderLayout;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final ToolBarPro mToolBar;

  @NonNull
  public final RelativeLayout rlNavigator;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvOrigin;

  private ActivityImageselectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout folderLayout,
      @NonNull RecyclerView folderList, @NonNull ProgressBar mProgressBar,
      @NonNull ToolBarPro mToolBar, @NonNull RelativeLayout rlNavigator,
      @NonNull TextView tvFolderName, @NonNull TextView tvOrigin) {
    this.rootView = rootView;
    this.container = container;
    this.folderLayout = folderLayout;
    this.folderList = folderList;
    this.mProgressBar = mProgressBar;
    this.mToolBar = mToolBar;
    this.rlNavigator = rlNavigator;
    this.tvFolderName = tvFolderName;
    this.tvOrigin = tvOrigin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageselectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageselectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the layout root rather than the parent; addView
    // below does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_imageselector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageselectorBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the inflated root is not a LinearLayout.
    LinearLayout container = (LinearLayout) rootView;

    // Updated before each lookup so that after a break it identifies the absent view.
    int id;
    missingId: {
      id = R.id.folder_layout;
      // Lookups run as folder_layout, folder_list, mProgressBar, mToolBar, rl_navigator,
      // tvFolderName, tvOrigin, and only the first missing one is reported.
      LinearLayout folderLayout = rootView.findViewById(id);
      if (folderLayout == null) {
        break missingId;
      }

      id = R.id.folder_list;
      RecyclerView folderList = rootView.findViewById(id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = rootView.findViewById(id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.mToolBar;
      ToolBarPro mToolBar = rootView.findViewById(id);
      if (mToolBar == null) {
        break missingId;
      }

      id = R.id.rl_navigator;
      RelativeLayout rlNavigator = rootView.findViewById(id);
      if (rlNavigator == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = rootView.findViewById(id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tvOrigin;
      TextView tvOrigin = rootView.findViewById(id);
      if (tvOrigin == null) {
        break missingId;
      }

      return new ActivityImageselectorBinding((LinearLayout) rootView, container, folderLayout,
          folderList, mProgressBar, mToolBar, rlNavigator, tvFolderName, tvOrigin);
    }
    // For example, if tvFolderName and tvOrigin are both missing, id is still R.id.tvFolderName
    // here, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
