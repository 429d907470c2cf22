/*
 * Binds activity_image_preview_v2, a ConstraintLayout root with a PageIndicatorView and a
 * DragViewPager. bind checks the indicator first, then the pager, and builds the binding only when
 * both exist, so neither field is null on a constructed instance.
 */
package com.torvinor.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torvinor.imagepicker.R;
import com.torvinor.imagepicker.ui.preview2.DragViewPager;
import com.rd.PageIndicatorView;

public final class ActivityImagePreviewV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final DragViewPager viewpager;

  private ActivityImagePreviewV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull PageIndicatorView pageIndicatorView,
      @NonNull DragViewPager viewpager) {
    this.rootView = rootView;
    this.container = container;
    this.pageIndicatorView = pageIndicatorView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the root view itself is returned, then added to parent
    // on request; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_image_preview_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewV2Binding bind(@NonNull View rootView) {
    // A root of another type fails here with ClassCastException.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // The block is left by break when a view is missing, and id then holds that view's ID.
    missingId: {
      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = rootView.findViewById(id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      DragViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityImagePreviewV2Binding((ConstraintLayout) rootView, container,
          pageIndicatorView, viewpager);
    }
    // If only the pager is missing, id is R.id.viewpager and its resource name appears in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
