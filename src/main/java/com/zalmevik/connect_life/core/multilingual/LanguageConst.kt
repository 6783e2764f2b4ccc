package com.zalmevik.connect_life.core.multilingual

/**
 *@Description :LanguageConst 为保证type值不变，请勿修改
 */

// 英语
const val en = "en"

// 中文(简体)
const val zh_CN = "zh_cn"

// 中文(繁体)
const val zh_TW_HK = "zh_tw"

// 法语
const val fr = "fr"

// 西班牙
const val es = "es"

// 意大利语
const val it = "it"

// 德语
const val de = "de"

// 捷克
const val cs = "cs"

// 斯洛伐克
const val sk = "sk"

// 波兰
const val pl = "pl"

// 保加利亚语
const val bg = "bg"

// 葡萄牙语
const val pt = "pt"

// 阿拉伯
const val ar = "ar"

// 俄语
const val ru = "ru"

// 日本
const val ja = "ja"

// 韩语
const val ko = "ko"

// 荷兰
const val nl = "nl"

// 瑞典
const val sv = "sv"

// 挪威
const val no = "no"

// 丹麦
const val da = "da"

// 芬兰
const val fi = "fi"

// 克罗地亚
const val hr = "hr"

// 塞尔维亚
const val sr = "sr"

// 斯洛文尼亚
const val sl = "sl"

// 希伯来语
const val iw = "iw"

// 乌克兰
const val uk = "uk"
