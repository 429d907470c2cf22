/*
 * Glide bitmap transformation that center-crops the source to the requested size and redraws it
 * into an ARGB_8888 bitmap with rounded corners. The corner radius is given in dp, 6 by default,
 * and is converted to pixels once using the system display density. The pixel radius also feeds
 * the disk cache key, equality and hash, so transformations with equal pixel radii share cached
 * results.
 */
package app.ui.image

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class CircleCrop(dp: Int): BitmapTransformation() {
    constructor():this(6)

    private val cacheId: String = CircleCrop::class.java.name
    private val idBytes: ByteArray = cacheId.toByteArray(Key.CHARSET )
    /**
     * For example, 6 dp at density 3.0 gives 18 px, while the same dp on a device with a different
     * density produces a different cache key.
     */
    private val radius: Float = Resources.getSystem().displayMetrics.density * dp

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The cache key and equality depend on the class name and the radius.
        messageDigest.update(idBytes)
        messageDigest.update(radius.toString().toByteArray(Key.CHARSET))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)

        var result: Bitmap? = pool.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888);
        }

        val canvas = Canvas(result)

        val paint = Paint()
        // The shader supplies the cropped pixels. The drawn rectangle matches the bitmap exactly,
        // so CLAMP never stretches an edge and only the corners are cut away.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        canvas.drawRoundRect(
            RectF(
                0f,
                0f,
                bitmap.width.toFloat(),
                bitmap.height.toFloat()
            ),
            radius,
            radius,
            paint
        )
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleCrop && other.radius == radius
    }

    override fun hashCode(): Int {
        return 31 * cacheId.hashCode() + radius.hashCode()
    }

}
