package com.zalmevik.connect_life.core.multilingual

/**
 *@Description :LanguageEntity
 */
data class LanguageEntity(
    val languageName: String,//语言名称
    val languageType: String,//语言类别
    val languageCode: String,//语言文字编码
    var isSelected: Boolean = false//是否被选择
)
