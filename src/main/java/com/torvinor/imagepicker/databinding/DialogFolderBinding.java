/*
 * Binds dialog_folder, a ConstraintLayout root with a LinearLayout menu wrapper and a RecyclerView
 * of folders. bind requires both children and throws NullPointerException naming the first missing
 * one, so a built binding has only non-null references.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torvinor.imagepicker.R;

public final class DialogFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout mMenuWrap;

  @NonNull
  public final RecyclerView recyFolder;

  private DialogFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout mMenuWrap,
      @NonNull RecyclerView recyFolder) {
    this.rootView = rootView;
    this.container = container;
    this.mMenuWrap = mMenuWrap;
    this.recyFolder = recyFolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attachment happens through addView, so
    // this method still returns the layout root and needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.dialog_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFolderBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout root is not a ConstraintLayout.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // id is set before each lookup, so a break leaves it pointing at the view that was not found.
    missingId: {
      id = R.id.mMenuWrap;
      LinearLayout mMenuWrap = rootView.findViewById(id);
      if (mMenuWrap == null) {
        break missingId;
      }

      id = R.id.recyFolder;
      RecyclerView recyFolder = rootView.findViewById(id);
      if (recyFolder == null) {
        break missingId;
      }

      return new DialogFolderBinding((ConstraintLayout) rootView, container, mMenuWrap, recyFolder);
    }
    // For example, a layout with recyFolder but no mMenuWrap fails at the first check and reports
    // mMenuWrap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
