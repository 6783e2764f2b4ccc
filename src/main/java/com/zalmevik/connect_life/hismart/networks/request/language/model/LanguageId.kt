package com.zalmevik.connect_life.hismart.networks.request.language.model

/**
 * The account's default language; callers only log it.
 */
class LanguageId
