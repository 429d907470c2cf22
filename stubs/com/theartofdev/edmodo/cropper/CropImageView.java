// Stand-in for the android-image-cropper's CropImageView (not served): the crop screen's binding holds it as a plain
// image view; no crop frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
