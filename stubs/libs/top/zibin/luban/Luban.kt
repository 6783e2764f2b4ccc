// Stand-in for Luban: no registry serves it; compresses an image file off the main thread. A file of at
// most ignoreBy KB is returned as it is; a larger one is decoded at the power-of-two sample size that
// brings its long side to 1280 px or less and written as a JPEG (quality 60) into the target directory.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class Luban private constructor(private val context: Context) {
    private var path: String? = null
    private var ignoreSize = 100
    private var targetDir: String? = null
    private var compressListener: OnCompressListener? = null

    fun load(path: String?) = apply { this.path = path }

    /** size in KB. */
    fun ignoreBy(size: Int) = apply { ignoreSize = size }

    fun setTargetDir(targetDir: String?) = apply { this.targetDir = targetDir }

    fun setCompressListener(listener: OnCompressListener?) = apply { compressListener = listener }

    fun launch() {
        val mainThread = Handler(Looper.getMainLooper())
        compressListener?.onStart()
        Thread {
            val result = runCatching { compress(File(path ?: throw FileNotFoundException("no image given"))) }
            mainThread.post {
                result.onSuccess { compressListener?.onSuccess(it) }.onFailure { compressListener?.onError(it) }
            }
        }.start()
    }

    private fun compress(source: File): File {
        if (!source.isFile) throw FileNotFoundException(source.path)
        if (source.length() <= ignoreSize * 1024L) return source
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(source.path, bounds)
        val sampled = BitmapFactory.Options()
        sampled.inSampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampled.inSampleSize > 1280) sampled.inSampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, sampled) ?: throw IOException("not an image: ${source.path}")
        val target = File(targetDir ?: context.cacheDir.path, "${System.currentTimeMillis()}${(Math.random() * 1000).toInt()}.jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        bitmap.recycle()
        return target
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = Luban(context)
    }
}
