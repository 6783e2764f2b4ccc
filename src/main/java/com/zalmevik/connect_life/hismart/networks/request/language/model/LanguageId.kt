package com.zalmevik.connect_life.hismart.networks.request.language.model

/**
 * The account's default language, as setDefaultLanguage writes it.
 */
data class LanguageId(
    val defaultLanguageId: String
)
