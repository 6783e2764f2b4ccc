/*
 * Maps the device language to the language code the cloud expects, using a fixed list of sixteen
 * supported languages.
 */
package com.zalmevik.connect_life.core.multilingual

import java.util.Locale

/**
 *@Description :LanguageListManager 支持的语言及其在云端的语言编码
 */
object LanguageListManager {

    /**
     * Each entry holds the display name, the app's language type and the cloud code; only the
     * first entry that matches a language is ever used.
     */
    private val languageList = listOf(
        LanguageEntity("中文", zh_CN, "0"),
        LanguageEntity("English", en, "1"),
        LanguageEntity("Русский", ru, "5"),
        LanguageEntity("Français", fr, "6"),
        LanguageEntity("Español", es, "7"),
        LanguageEntity("Italiano", it, "9"),
        LanguageEntity("Nederlands", nl, "10"),
        LanguageEntity("Deutsch", de, "11"),
        LanguageEntity("Norsk", no, "18"),
        LanguageEntity("Svenska", sv, "19"),
        LanguageEntity("Suomi", fi, "20"),
        LanguageEntity("Dansk", da, "21"),
        LanguageEntity("Slovenščina", sl, "25"),
        LanguageEntity("Hrvatski", hr, "26"),
        LanguageEntity("Srpski", sr, "28"),
        LanguageEntity("Українська", uk, "34")
    )

    /**
     * The code of the device language; English when the language is not in the list.
     */
    fun getLanguageCode(): String {
        val language = Locale.getDefault().language
        // The device language is compared with the part of each languageType before '_' (the whole
        // type if it has none). If a type were "pt_BR", a device set to "pt" would match it. With
        // no match, the result is "1".
        return languageList.firstOrNull { entity -> entity.languageType.substringBefore('_') == language }
            ?.languageCode ?: "1"
    }
}
