package com.zalmevik.connect_life.core.extentions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.zalmevik.connect_life.core.glide.GlideUtils

/**
 * 加载本地图片
 *
 */
fun ImageView.loadLocalImage(path: String) {
    // All loading goes through GlideUtils. The String overload takes a file path, and the Int
    // overload takes a drawable resource ID; the argument type picks which one runs.
    GlideUtils.loadLocalImage(
        this,
        path
    )
}

/**
 * 加载本地圆角图片
 *
 * @param radius 圆角像素
 */
fun ImageView.loadLocalRoundImage(path: String, radius: Int) {
    // radius is in pixels and is passed through unchanged.
    GlideUtils.loadLocalRoundImage(
        this,
        path,
        radius
    )
}

/**
 * 加载本地圆形图片
 */
fun ImageView.loadLocalCircleImage(path: String) {
    GlideUtils.loadLocalCircleImage(
        this,
        path
    )
}

/**
 * 加载本地图片
 *
 * @param imgRes 本地图片资源ID
 */
fun ImageView.loadLocalImage(@DrawableRes imgRes: Int) {
    GlideUtils.loadLocalImage(
        this,
        imgRes
    )
}

/**
 * 加载本地圆角图片
 *
 * @param imgRes 本地图片资源ID
 * @param radius 圆角像素
 */
fun ImageView.loadLocalRoundImage(@DrawableRes imgRes: Int, radius: Int) {
    GlideUtils.loadLocalRoundImage(
        this,
        imgRes,
        radius
    )
}

/**
 * 加载本地圆形图片
 *
 * @param imgRes 本地图片资源ID
 */
fun ImageView.loadLocalCircleImage(@DrawableRes imgRes: Int) {
    GlideUtils.loadLocalCircleImage(
        this,
        imgRes
    )
}

/**
 * 加载网络图片
 *
 * @param urlImage 网络图片地址
 */
fun ImageView.loadRemoteImage(urlImage: String) {
    GlideUtils.loadRemoteImage(
        this,
        urlImage
    )
}

/**
 * 加载网络图片
 *
 * @param urlImage    网络图片地址
 * @param placeHolder 占位图
 * @param errorHolder 错误占位图
 */
fun ImageView.loadRemoteImage(urlImage: String, placeHolder: Int, errorHolder: Int) {
    GlideUtils.loadRemoteImage(
        this,
        urlImage,
        placeHolder,
        errorHolder
    )
}

/**
 * 加载网络图片
 *
 * @param urlImage    网络图片地址
 * @param placeholder 占位图
 * @param error       错误占位图
 */
fun ImageView.loadRemoteImage(
    urlImage: String,
    placeholder: Drawable,
    error: Drawable
) {
    GlideUtils.loadRemoteImage(
        this,
        urlImage,
        placeholder,
        error
    )
}

/**
 * 加载网络圆角图片
 *
 * @param urlImage 网络图片地址
 * @param radius   圆角像素
 */
fun ImageView.loadRemoteRoundImage(urlImage: String, radius: Int) {
    GlideUtils.loadRemoteRoundImage(
        this,
        urlImage,
        radius
    )
}

/**
 * 加载网络圆角图片
 *
 * @param urlImage    网络图片地址
 * @param radius      圆角像素
 * @param placeHolder 占位图
 * @param errorHolder 错误占位图
 */
fun ImageView.loadRemoteRoundImage(
    urlImage: String,
    radius: Int,
    placeHolder: Int,
    errorHolder: Int
) {
    GlideUtils.loadRemoteRoundImage(
        this,
        urlImage,
        radius,
        placeHolder,
        errorHolder
    )
}


/**
 * 加载网络圆角图片
 *
 * @param urlImage    网络图片地址
 * @param radius      圆角像素
 * @param placeHolder 占位图
 * @param errorHolder 错误占位图
 */
fun ImageView.loadRemoteRoundImage(
    urlImage: String,
    radius: Int,
    placeHolder: Drawable,
    errorHolder: Drawable
) {
    GlideUtils.loadRemoteRoundImage(
        this,
        urlImage,
        radius,
        placeHolder,
        errorHolder
    )
}

/**
 * 加载网络圆形图片
 *
 * @param urlImage 网络图片地址
 */
fun ImageView.loadRemoteCircleImage(urlImage: String) {
    GlideUtils.loadRemoteCircleImage(
        this,
        urlImage
    )
}

/**
 * 加载网络圆形图片
 *
 * @param urlImage    网络图片地址
 * @param placeHolder 占位图
 * @param errorHolder 错误占位图
 */
fun ImageView.loadRemoteCircleImage(
    urlImage: String,
    placeHolder: Int,
    errorHolder: Int
) {
    GlideUtils.loadRemoteCircleImage(
        this,
        urlImage,
        placeHolder,
        errorHolder
    )
}

/**
 * 加载网络圆形图片
 *
 * @param urlImage    网络图片地址
 * @param placeHolder 占位图
 * @param errorHolder 错误占位图
 */
fun ImageView.loadRemoteCircleImage(
    urlImage: String,
    placeHolder: Drawable,
    errorHolder: Drawable
) {
    GlideUtils.loadRemoteCircleImage(
        this,
        urlImage,
        placeHolder,
        errorHolder
    )
}


/**
 * Passes placeHolder twice, so the same image shows while loading and on failure. This resolves to
 * the Int, Int overload above.
 */
fun ImageView.loadRemoteImage(
    urlImage: String,
    @DrawableRes placeHolder: Int
) {
    loadRemoteImage(
        urlImage,
        placeHolder,
        placeHolder
    )
}

/**
 * Drawable form of the overload above, with one image for both states.
 */
fun ImageView.loadRemoteImage(urlImage: String, placeHolder: Drawable) {
    loadRemoteImage(
        urlImage,
        placeHolder,
        placeHolder
    )
}

/**
 * 加载网络圆角图片
 *
 * @param urlImage    网络图片地址
 * @param radius      圆角像素
 * @param placeHolder 占位图
 */
fun ImageView.loadRemoteRoundImage(
    urlImage: String,
    radius: Int,
    placeHolder: Int
) {
    // Uses placeHolder for both the loading and the error image.
    loadRemoteRoundImage(
        urlImage,
        radius,
        placeHolder,
        placeHolder
    )
}


/**
 * 加载网络圆角图片
 *
 * @param urlImage    网络图片地址
 * @param radius      圆角像素
 * @param placeHolder 占位图
 */
fun ImageView.loadRemoteRoundImage(
    urlImage: String,
    radius: Int,
    placeHolder: Drawable
) {
    // Drawable form of the overload above, with one image for both states.
    loadRemoteRoundImage(
        urlImage,
        radius,
        placeHolder,
        placeHolder
    )
}

/**
 * 加载网络圆形图片
 *
 * @param urlImage    网络图片地址
 * @param placeHolder 占位图
 */
fun ImageView.loadRemoteCircleImage(
    urlImage: String,
    placeHolder: Int
) {
    // Delegates to the three-argument Int overload, with placeHolder as the error image too.
    loadRemoteCircleImage(
        urlImage,
        placeHolder,
        placeHolder
    )
}

/**
 * 加载网络圆形图片
 *
 * @param urlImage    网络图片地址
 * @param placeHolder 占位图
 */
fun ImageView.oadRemoteCircleImage(
    urlImage: String,
    placeHolder: Drawable
) {
    // Calls loadRemoteCircleImage, not oadRemoteCircleImage itself, with placeHolder for both
    // loading and error.
    loadRemoteCircleImage(
        urlImage,
        placeHolder,
        placeHolder
    )
}
