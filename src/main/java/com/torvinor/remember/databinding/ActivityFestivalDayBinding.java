/*
 * ViewBinding implementation whose only member is getRoot; it holds no views and has no factories.
 */
package com.torvinor.remember.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFestivalDayBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
