/*
 * Loads the device's images from the MediaStore off the main thread, newest first, and shows them
 * in a four-column grid behind a camera cell, grouped into folders chosen from a dialog. Picking a
 * picture, or taking a photo into the picker's cache folder, puts that one file in
 * ImageStaticHolder and starts ImageCropActivity with this screen's own extras, so the crop sees
 * the same options. When the crop returns OK, the holder is cleared and the crop's result, holding
 * the saved path, becomes this screen's result. The coroutine scope lives as long as the screen
 * and is cancelled in onDestroy.
 */
package com.torvinor.imagepicker.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.torvinor.imagepicker.ImageStaticHolder
import com.torvinor.imagepicker.R
import com.torvinor.imagepicker.databinding.ActivityImageselectorBinding
import com.torvinor.imagepicker.databinding.DialogFolderBinding
import com.torvinor.imagepicker.databinding.ListItemCameraBinding
import com.torvinor.imagepicker.databinding.ListItemFolderBinding
import com.torvinor.imagepicker.databinding.ListItemPictureBinding
import com.torvinor.imagepicker.model.MedialFile
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference

/**
 * The device's pictures, newest first, in a grid after a camera cell; the folder name at the
 * bottom opens the list of folders. A picked picture (or photo) goes on to the crop screen, whose
 * result is this screen's result.
 */
class ImageSelectorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityImageselectorBinding
    private val adapter by lazy { PictureAdapter(this) }

    /**
     * The folders by name, the first one holding every picture.
     */
    private var folders: List<Pair<String, List<MedialFile>>> = emptyList()
    /**
     * This is the index into folders of the list on show, and the folder dialog marks that row.
     */
    private var folderIndex = 0
    /**
     * The camera's target file is kept here until the camera result comes back to be cropped.
     */
    private var photo: File? = null
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageselectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.mToolBar.activityReference = WeakReference(this)
        binding.mToolBar.configTitle { it.setText(R.string.choose) }
        binding.folderList.layoutManager = GridLayoutManager(this, 4)
        binding.folderList.adapter = adapter
        adapter.setOnItemClick { file, _ -> crop(file) }
        binding.tvFolderName.setOnClickListener { showFolders() }
        binding.mProgressBar.visibility = View.VISIBLE
        // The label's text from the layout is read before showFolder replaces it, and it names the
        // folder that holds all the pictures.
        val allName = binding.tvFolderName.text.toString()
        scope.launch {
            val images = withContext(Dispatchers.IO) { queryImages() }
            // groupBy keeps the folders in the order in which each one's newest picture appears,
            // with the pictures inside each folder newest first, because the query is already
            // sorted.
            folders = listOf(allName to images) + images.groupBy { it.folder }.toList()
            binding.mProgressBar.visibility = View.GONE
            showFolder(0)
        }
    }

    /**
     * Reads the pictures through the MediaStore.
     */
    private fun queryImages(): List<MedialFile> {
        val images = ArrayList<MedialFile>()
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // The columns are read by their place in projection: 0 is the file path and 1 the
                // folder name. A row without a path is skipped, and a missing folder name becomes
                // empty.
                val path = cursor.getString(0) ?: continue
                images.add(MedialFile(path, cursor.getString(1) ?: ""))
            }
        }
        return images
    }

    private fun showFolder(index: Int) {
        folderIndex = index
        binding.tvFolderName.text = folders[index].first
        adapter.setDataToAdapter(folders[index].second)
    }

    private fun showFolders() {
        // Until the query finishes there are no folders, so a tap on the name does nothing.
        if (folders.isEmpty()) return
        val dialog = Dialog(this)
        val folderBinding = DialogFolderBinding.inflate(layoutInflater)
        val folderAdapter = FolderAdapter(this, folderIndex)
        folderBinding.recyFolder.layoutManager = LinearLayoutManager(this)
        folderBinding.recyFolder.adapter = folderAdapter
        folderAdapter.setDataToAdapter(folders)
        folderAdapter.setOnItemClick { _, index ->
            dialog.dismiss()
            showFolder(index)
        }
        dialog.setContentView(folderBinding.root)
        dialog.show()
    }

    private fun takePhoto() {
        val file = File(pickerCacheDir(this), "${System.currentTimeMillis()}.jpg")
        photo = file
        // The camera writes through a content uri from the FileProvider with the authority
        // "$packageName.fileprovider", with write access granted on the intent.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    private fun crop(file: MedialFile) {
        ImageStaticHolder.setChooseImages(listOf(file))
        // putExtras(intent) copies circle, width, height, aspectX and aspectY on to the crop
        // screen.
        startActivityForResult(Intent(this, ImageCropActivity::class.java).putExtras(intent), REQUEST_CROP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera or crop leaves this screen open for another pick.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The photo's folder is the name of the directory that holds it.
            REQUEST_CAMERA -> photo?.let { crop(MedialFile(it.path, it.parentFile?.name ?: "")) }
            REQUEST_CROP -> {
                ImageStaticHolder.clearImages()
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops a query that is still running, so that it cannot touch the views after
        // the screen is gone.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * The camera cell first, then the pictures.
     */
    private inner class PictureAdapter(context: Context) : BaseRecyclerAdapter<Any, MedialFile>(context) {

        override fun getHeaderLayoutRes(): Int = R.layout.list_item_camera

        override fun getItemLayoutRes(): Int = R.layout.list_item_picture

        override fun headerViewChange(holder: BaseRecyclerViewHolder) {
            // The camera cell is the adapter's header, so a tap on it opens the camera.
            ListItemCameraBinding.bind(holder.itemView).camera.setOnClickListener { takePhoto() }
        }

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val cell = ListItemPictureBinding.bind(holder.itemView)
            // One picture is picked at a time: no check mark.
            cell.ivCheckCircle.visibility = View.GONE
            // Glide loads the file off the main thread and crops it to fill the square cell.
            Glide.with(mContext).load(File(dataList[position].path)).centerCrop().into(cell.picture)
        }
    }

    private class FolderAdapter(context: Context, val selected: Int) :
        BaseRecyclerAdapter<Any, Pair<String, List<MedialFile>>>(context) {

        override fun getItemLayoutRes(): Int = R.layout.list_item_folder

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val row = ListItemFolderBinding.bind(holder.itemView)
            val (name, images) = dataList[position]
            row.folderName.text = name
            row.imageNum.text = images.size.toString()
            // Only the row of the folder on show gets the mark; INVISIBLE keeps every row's layout
            // the same.
            row.isSelected.visibility = if (position == selected) View.VISIBLE else View.INVISIBLE
            // The folder's thumbnail is its first picture, which is its newest.
            images.firstOrNull()?.let { Glide.with(mContext).load(File(it.path)).centerCrop().into(row.firstImage) }
        }
    }

    companion object {
        /**
         * These request codes belong to this screen's own calls and are separate from
         * ImagePicker.REQUEST_IMAGE.
         */
        private const val REQUEST_CAMERA = 1
        private const val REQUEST_CROP = 2

        /**
         * Where photos and crops are written.
         */
        fun pickerCacheDir(context: Context): File =
            File(context.externalCacheDir ?: context.cacheDir, "imagePickerDiskCache").apply { mkdirs() }
    }
}
