package com.zalmevik.connect_life.core.utils

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The application context, and the app's preferences file "sp_wine_cooler".
 */
object SPUtils {
    @get:JvmName("context")
    val context: Context
        get() = Utils.getApp()

    fun getContext() = context

    fun put(key: String, value: String) = com.blankj.utilcode.util.SPUtils.getInstance("sp_wine_cooler").put(key, value)
}
