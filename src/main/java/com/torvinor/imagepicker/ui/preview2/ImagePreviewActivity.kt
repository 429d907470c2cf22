/*
 * Shows a list of image strings (urls or file paths) as swipeable full-screen pages. start copies
 * the list into the intent's "list" extra, and onCreate reads it back and gives it to an anonymous
 * PagerAdapter. Each page is inflated straight into the pager and loads its image with Glide. The
 * page's crv view is shown when the load starts and hidden when it ends, on success or failure.
 */
package com.torvinor.imagepicker.ui.preview2

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torvinor.imagepicker.databinding.ActivityImagePreviewV2Binding
import com.torvinor.imagepicker.databinding.FragmentImagePreviewV2Binding

/**
 * Full-screen pages of images (urls or file paths); a tap closes it.
 */
class ImagePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityImagePreviewV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives an empty list, so getCount returns 0 and the pager has no pages.
        val images = intent.getStringArrayListExtra(EXTRA_LIST) ?: arrayListOf()
        binding.viewpager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // The key of each page is its own root view (see instantiateItem), so identity
            // comparison is enough.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Passing true attaches the page to the container here, and destroyItem removes it
                // again.
                val page = FragmentImagePreviewV2Binding.inflate(layoutInflater, container, true)
                page.crv.visibility = View.VISIBLE
                // A tap on the image closes the activity.
                page.ivNormal.setOnClickListener { finish() }
                Glide.with(this@ImagePreviewActivity).load(images[position]).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        page.crv.visibility = View.GONE
                        // Returning false lets Glide go on with its usual failure handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        page.crv.visibility = View.GONE
                        // Returning false lets Glide still set the drawable into ivNormal itself.
                        return false
                    }
                }).into(page.ivNormal)
                return page.root
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    companion object {
        private const val EXTRA_LIST = "list"

        /**
         * The list is copied into an ArrayList because putStringArrayListExtra takes only that
         * type.
         */
        fun start(activity: Activity, list: List<String>) {
            activity.startActivity(Intent(activity, ImagePreviewActivity::class.java).putStringArrayListExtra(EXTRA_LIST, ArrayList(list)))
        }
    }
}
