/*
 * Shows the first image held in ImageStaticHolder in one of two crop views, oval or rectangular as
 * the circle extra says, with the aspectX:aspectY ratio from the intent. The image is decoded at a
 * reduced sample size so that a large photo fits in memory. The toolbar's OK action scales the
 * crop to the width and height extras, writes it as a JPEG to the picker's cache folder and
 * returns its path as a one-item list. With no image, or one that cannot be decoded, the screen
 * closes without setting a result.
 */
package com.torvinor.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.imagepicker.ImageStaticHolder
import com.torvinor.imagepicker.R
import com.torvinor.imagepicker.databinding.ActivityImageCropBinding
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * Crops the chosen image (ImageStaticHolder) with the picker's options and returns the saved
 * crop's path in ImagePicker.REQUEST_OUTPUT.
 */
class ImageCropActivity : AppCompatActivity() {

    private lateinit var binding: ActivityImageCropBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The oval frame is the second crop view.
        val circle = intent.getBooleanExtra("circle", false)
        val cropView = if (circle) binding.cropImageView1 else binding.cropImageView0
        binding.cropImageView0.visibility = if (circle) View.GONE else View.VISIBLE
        binding.cropImageView1.visibility = if (circle) View.VISIBLE else View.GONE
        cropView.setAspectRatio(intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0))
        val path = ImageStaticHolder.getChooseImages().firstOrNull()?.path
        val bitmap = path?.let { decode(it) }
        // Finishing without setResult leaves the result cancelled, so the selector ignores it and
        // stays open.
        if (bitmap == null) {
            finish()
            return
        }
        cropView.setImageBitmap(bitmap)
        binding.mToolBar.activityReference = WeakReference(this)
        binding.mToolBar.configMenu {
            it.setText(R.string.dialog_action_ok)
            it.setOnClickListener { save(cropView.croppedImage) }
        }
    }

    /**
     * Decodes the file at no more than twice the largest side asked for (or 2048 pixels).
     */
    private fun decode(path: String): Bitmap? {
        // The first pass reads only the file's size and decodes no pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val largest = maxOf(intent.getIntExtra("width", 0), intent.getIntExtra("height", 0))
        val limit = if (largest > 0) 2 * largest else 2048
        var sample = 1
        // The sample is halved until one more halving would fall below the limit. For a 4000x3000
        // file with a 500 by 500 request the limit is 1000: 4000/2=2000 and 4000/4=1000 pass,
        // 4000/8=500 stops, so a sample of 4 gives about 1000x750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= limit) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    private fun save(crop: Bitmap) {
        val width = intent.getIntExtra("width", 0)
        val height = intent.getIntExtra("height", 0)
        // Scaled down, keeping its shape, to fit width x height when those are given.
        var scale = 1f
        // For a 1000x750 crop with 500 by 500 asked, the scale is min(1, 0.5, 0.667)=0.5, so the
        // crop is saved as 500x375. A crop smaller than both limits is kept as it is.
        if (width > 0) scale = minOf(scale, width.toFloat() / crop.width)
        if (height > 0) scale = minOf(scale, height.toFloat() / crop.height)
        val output = if (scale < 1f) {
            Bitmap.createScaledBitmap(crop, (crop.width * scale).toInt().coerceAtLeast(1), (crop.height * scale).toInt().coerceAtLeast(1), true)
        } else crop
        // The timestamp in the name keeps each crop a separate file in the shared cache folder.
        val file = File(ImageSelectorActivity.pickerCacheDir(this), "crop_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { output.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(Activity.RESULT_OK, Intent().putExtra(ImagePicker.REQUEST_OUTPUT, arrayListOf(file.path)))
        finish()
    }
}
