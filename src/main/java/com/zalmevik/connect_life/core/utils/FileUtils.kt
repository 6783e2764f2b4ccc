package com.zalmevik.connect_life.core.utils

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.PathUtils
import java.io.File
import okhttp3.ResponseBody

/**
 *@Description :FileUtils
 */
object FileUtils {
    /**
     * Writes the body into the app's external files folder; false when the write fails.
     */
    fun writeFileToSDCard(fileName: String, body: ResponseBody): Boolean =
        FileIOUtils.writeFileFromIS(File(PathUtils.getExternalAppFilesPath(), fileName), body.byteStream())
}
