/*
 * Loads images into an ImageView through Glide. Each public method picks a RequestOptions: plain,
 * rounded corners or circle crop. The remote variants add optional placeholder and error drawables
 * through holders. All of them end in load, which binds the request to the ImageView and its
 * host's lifecycle.
 */
package com.zalmevik.connect_life.core.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 *@Description :GlideUtils 图片加载
 *
 * A source is a file path or URL (String) or a drawable resource ID (Int); a holder is a drawable
 * resource ID (Int) or a Drawable.
 */
object GlideUtils {

    fun loadLocalImage(imageView: ImageView, source: Any) =
        load(imageView, source, RequestOptions())

    /**
     * radius is in pixels, as RoundedCorners takes it.
     */
    fun loadLocalRoundImage(imageView: ImageView, source: Any, radius: Int) =
        load(imageView, source, RequestOptions.bitmapTransform(RoundedCorners(radius)))

    fun loadLocalCircleImage(imageView: ImageView, source: Any) =
        load(imageView, source, RequestOptions.circleCropTransform())

    /**
     * The remote variants differ from the local ones only by the holders; load accepts the same
     * kinds of source for both.
     */
    fun loadRemoteImage(imageView: ImageView, urlImage: String, placeHolder: Any? = null, errorHolder: Any? = null) =
        load(imageView, urlImage, holders(RequestOptions(), placeHolder, errorHolder))

    fun loadRemoteRoundImage(
        imageView: ImageView,
        urlImage: String,
        radius: Int,
        placeHolder: Any? = null,
        errorHolder: Any? = null
    ) = load(imageView, urlImage, holders(RequestOptions.bitmapTransform(RoundedCorners(radius)), placeHolder, errorHolder))

    fun loadRemoteCircleImage(imageView: ImageView, urlImage: String, placeHolder: Any? = null, errorHolder: Any? = null) =
        load(imageView, urlImage, holders(RequestOptions.circleCropTransform(), placeHolder, errorHolder))

    /**
     * Options from RequestOptions' factories are locked: each call returns a changed copy.
     */
    private fun holders(options: RequestOptions, placeHolder: Any?, errorHolder: Any?): RequestOptions {
        // A holder that is neither an Int nor a Drawable, null included, is ignored rather than
        // rejected. For example, a String placeholder leaves the options unchanged.
        val withPlaceHolder = when (placeHolder) {
            is Int -> options.placeholder(placeHolder)
            is Drawable -> options.placeholder(placeHolder)
            else -> options
        }
        // The error holder is applied to the options that already carry the placeholder, so both
        // are kept.
        return when (errorHolder) {
            is Int -> withPlaceHolder.error(errorHolder)
            is Drawable -> withPlaceHolder.error(errorHolder)
            else -> withPlaceHolder
        }
    }

    private fun load(imageView: ImageView, source: Any, options: RequestOptions) {
        Glide.with(imageView).load(source).apply(options).into(imageView)
    }
}
