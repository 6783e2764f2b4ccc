/*
 * Builds a context whose resources follow the app's chosen languageType instead of the system
 * locale; activities wrap their base context with it.
 */
package com.zalmevik.connect_life.core.multilingual

import android.content.Context
import android.content.res.Configuration
import com.zalmevik.connect_life.core.global.languageType
import java.util.Locale

/**
 *@Description :MultiLanguageUtil 按所选语言切换Context
 */
object MultiLanguageUtil {

    /**
     * A context whose resources use the locale of the chosen languageType.
     */
    fun attachBaseContext(context: Context): Context {
        // Works on a copy, so the configuration of the context passed in is left unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(getLocale(languageType))
        return context.createConfigurationContext(configuration)
    }

    /**
     * The two Chinese types map to fixed script locales; any other type is passed to Locale as a
     * bare language.
     */
    private fun getLocale(type: String): Locale = when (type) {
        zh_CN -> Locale.SIMPLIFIED_CHINESE
        zh_TW_HK -> Locale.TRADITIONAL_CHINESE
        else -> Locale(type)
    }
}
