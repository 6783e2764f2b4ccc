package com.zalmevik.connect_life.app_account.util

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.UriUtils

/**
 * FileUtil
 */
object FileUtil {
    /**
     * The file path behind a file or content Uri; null when it has none.
     */
    fun getRealFilePathFromUri(context: Context, uri: Uri): String? = UriUtils.uri2File(uri)?.absolutePath
}
