// Stand-in for shizhefei's LargeImageView (not served): the image preview binds it as a plain image view; no tiling.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LargeImageView extends AppCompatImageView {
    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
