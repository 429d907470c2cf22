/*
 * Small theme, permission and image helpers: resolving a theme attribute to a drawable, checking
 * that runtime permissions are all granted, and loading a remote picture into an ImageView with
 * Glide.
 */
package common.android.ktx

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/** The drawable that the theme gives [attr]. */
fun Context.getAttrDrawable(@AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    // resolveRefs is true, so an attribute that points at another reference is followed and
    // resourceId names the final drawable.
    theme.resolveAttribute(attr, value, true)
    return ContextCompat.getDrawable(this, value.resourceId)
}

/**
 * all() stops at the first permission not granted, and with no permissions passed it returns true.
 */
fun Context.hasPermissions(vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/** Shows the picture at [url] (or [placeholder] until it arrives). */
fun ImageView.loadImage(url: String, @DrawableRes placeholder: Int) {
    // Glide.with(this) scopes the load to the view's host, and into(this) replaces any earlier
    // request made for the same ImageView.
    Glide.with(this).load(url).placeholder(placeholder).into(this)
}
