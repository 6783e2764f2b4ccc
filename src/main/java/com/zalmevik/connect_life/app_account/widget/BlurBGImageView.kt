/*
 * Shows a blurred copy of the part of another view that lies behind this image view. refreshBG
 * crops that view's drawing cache to this view's screen rectangle. The crop is shrunk by
 * scaleFactor, blurred with RenderScript at radius, and set as the image. The bitmap in overlay is
 * recycled on the next refresh.
 */
package com.zalmevik.connect_life.app_account.widget

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class BlurBGImageView : ImageView {
    var overlay: Bitmap? = null
    /**
     * Divisor applied to the crop size before blurring, so 2 turns a 300x200 crop into 150x100. It
     * must not be 0.
     */
    var scaleFactor = 1
    /**
     * ScriptIntrinsicBlur accepts only radii above 0 and up to 25.
     */
    var radius = 8


    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun refreshBG(bgView: View) {
        // The cache has to be enabled and built before getBitmap reads view.drawingCache.
        bgView.isDrawingCacheEnabled = true
        bgView.buildDrawingCache()
        var mDrawable: Bitmap? = null
        try {
            mDrawable =
                getBitmap(bgView)
        } catch (e: Exception) {
            // A failure while cropping, such as a rectangle reaching past the cache edges, is only
            // printed and leaves mDrawable null.
            e.printStackTrace()
        }

        if (null != mDrawable) {
            blur(mDrawable, this, radius.toFloat())
            mDrawable.recycle()
        }
        bgView.isDrawingCacheEnabled = false
    }

    private fun blur(bkg: Bitmap, view: ImageView, radius: Float) {
        // The old overlay is recycled before it is replaced.
        if (null != overlay) {
            overlay!!.recycle()
        }
        overlay = Bitmap.createScaledBitmap(
            bkg, bkg.width / scaleFactor,
            bkg.height / scaleFactor, false
        )
        // The inner blur recycles the scaled bitmap, so overlay must take the returned bitmap.
        overlay = blur(context, overlay!!, radius)
        view.setImageBitmap(overlay)
    }

    private fun blur(context: Context, image: Bitmap, radius: Float): Bitmap {
        // A new RenderScript context is created for each blur and destroyed before returning.
        val rs = RenderScript.create(context)
        // ARGB_8888 matches the four-byte U8_4 element used by the blur script.
        val outBitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        val inAlloc = Allocation.createFromBitmap(rs, image)
        val outAlloc = Allocation.createFromBitmap(rs, outBitmap)
        val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        blur.setRadius(radius)
        blur.setInput(inAlloc)
        blur.forEach(outAlloc)
        outAlloc.copyTo(outBitmap)
        // The input is recycled here, so callers must not use it afterwards.
        image.recycle()
        rs.destroy()
        return outBitmap
    }

    // Crops the background view's drawing cache to the area this view covers on screen.
    private fun getBitmap(view: View): Bitmap? {
        // If the background view has no cache, null is returned.
        var mDrawable = view.drawingCache
        if (null != mDrawable) {
            val width = this.width
            val height = this.height
            val location = IntArray(2)
            this.getLocationOnScreen(location)
            val location2 = IntArray(2)
            view.getLocationOnScreen(location2)
            // The offset is this view's screen position minus the background's. For example, this
            // view at (40,300) over a background at (0,100) is cropped from (40,200).
            mDrawable = Bitmap.createBitmap(
                mDrawable,
                location[0] - location2[0], location[1] - location2[1], width, height
            )
        }
        return mDrawable
    }
}
