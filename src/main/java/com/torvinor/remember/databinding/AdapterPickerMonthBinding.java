/*
 * Implements ViewBinding with just getRoot, keeping no view fields and offering no inflate or bind
 * methods.
 */
package com.torvinor.remember.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 视图绑定类
 */
public final class AdapterPickerMonthBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
