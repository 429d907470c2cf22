/*
 * Binds the activity_image_preview layout, a ConstraintLayout root containing a HackyViewPager, a
 * ConstraintLayout select bar, a ToolBarPro and a TextView. inflate builds the tree and delegates
 * to bind, which resolves the four children in a fixed order and throws on the first that is
 * absent, so a constructed binding holds no null view references.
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

import com.torvinor.imagepicker.R;
import com.torvinor.imagepicker.ui.preview.HackyViewPager;
import com.torvinor.ui.widget.ToolBarPro;

public final class ActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final HackyViewPager dragViewPager;

  @NonNull
  public final ConstraintLayout mSelectBarLayout;

  @NonNull
  public final ToolBarPro mToolBar;

  @NonNull
  public final TextView mTvSelect;

  private ActivityImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull HackyViewPager dragViewPager,
      @NonNull ConstraintLayout mSelectBarLayout, @NonNull ToolBarPro mToolBar,
      @NonNull TextView mTvSelect) {
    this.rootView = rootView;
    this.container = container;
    this.dragViewPager = dragViewPager;
    this.mSelectBarLayout = mSelectBarLayout;
    this.mToolBar = mToolBar;
    this.mTvSelect = mTvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true; attaching is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // Each lookup sets id first, so a break leaves id at the missing view's ID; findViewById
    // searches the root's whole subtree.
    missingId: {
      id = R.id.drag_viewPager;
      HackyViewPager dragViewPager = rootView.findViewById(id);
      if (dragViewPager == null) {
        break missingId;
      }

      id = R.id.mSelectBarLayout;
      ConstraintLayout mSelectBarLayout = rootView.findViewById(id);
      if (mSelectBarLayout == null) {
        break missingId;
      }

      id = R.id.mToolBar;
      ToolBarPro mToolBar = rootView.findViewById(id);
      if (mToolBar == null) {
        break missingId;
      }

      id = R.id.mTvSelect;
      TextView mTvSelect = rootView.findViewById(id);
      if (mTvSelect == null) {
        break missingId;
      }

      return new ActivityImagePreviewBinding((ConstraintLayout) rootView, container, dragViewPager,
          mSelectBarLayout, mToolBar, mTvSelect);
    }
    // getResourceName turns the numeric ID into a package:type/entry name for the message; e.g.
    // with the select bar absent, the message ends in id/mSelectBarLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
